/*
 * Route names for payment and configuration links, plus the configuration sections.
 */
package com.solvivik.sdkentities

class RoutingDefinitions {
    companion object {
        const val LINK_PAYMENT = "Payment"
        const val LINK_CONFIGURATION = "Configuration"
    }

    enum class Configuration {
        PROFILE, MONTHS, AUTOMATIC_TRANSFERS, DESCRIPTION, ACCOUNT, PROMOTIONAL_CODE
    }
}
