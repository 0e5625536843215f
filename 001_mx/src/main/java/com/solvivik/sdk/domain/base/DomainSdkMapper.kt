/*
 * Two-way conversion contract between data-layer and domain-layer models.
 */
package com.solvivik.sdk.domain.base

interface DomainSdkMapper<Data : Any?, Domain : Any?> {
    fun mapFromData(dataModel: Data): Domain
    fun mapFromDomain(domainModel: Domain): Data
}
