/*
 * Generic callback pair: onSuccess receives the parsed response, and onError receives an error
 * wrapped in BaseResponse.
 */
package com.solvivik.sdk.openkeyboard.models.interfaces;

import com.solvivik.sdk.openkeyboard.models.responses.BaseResponse;
import com.solvivik.sdk.openkeyboard.models.responses.ErrorRS;

public interface NetworkSuccessListener<Response> {
    void onSuccess(Response d);
    void onError(BaseResponse<ErrorRS> errorRS);
}
