package com.android.pinpadspire.api.messages;

import com.android.pinpadspire.api.util.SpireCommands;

import java.util.Arrays;
import java.util.List;

/**
 * The host's answer to the pinpad's go-online request: result (SpireConstants.GOR_*), issuer
 * response (ISSUER_*) and the issuer's authorization response code (tag 8A).
 */
public class GoOnlineResponse extends AbstractResponse {

    private String result;
    private String issuerResponse;
    private String issuerAuthResponseCode;

    public GoOnlineResponse() {
        super(SpireCommands.GO_ONLINE_ID);
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setIssuerResponse(String issuerResponse) {
        this.issuerResponse = issuerResponse;
    }

    public void setIssuerAuthResponseCode(String issuerAuthResponseCode) {
        this.issuerAuthResponseCode = issuerAuthResponseCode;
    }

    @Override
    protected List<String> getResponseFields() {
        return Arrays.asList(result, issuerResponse, issuerAuthResponseCode);
    }
}
