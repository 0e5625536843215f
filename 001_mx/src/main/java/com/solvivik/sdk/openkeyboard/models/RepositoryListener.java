/*
 * Callback pair that delivers either a result object or an error code and message.
 */
package com.solvivik.sdk.openkeyboard.models;

public interface RepositoryListener<DTO> {

    void onSuccess(DTO dto);

    void onError(String errorCode, String errorMessage);
}
