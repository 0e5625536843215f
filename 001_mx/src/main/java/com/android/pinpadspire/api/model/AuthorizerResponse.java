/*
 * Holds the host's authorization answer as two final values fixed at construction. Only the
 * message has a getter; the code appears only through toString.
 */
package com.android.pinpadspire.api.model;

/**
 * The host's answer to an authorization: its response code and message.
 */
public class AuthorizerResponse {

    private final String authorizerCode;
    private final String authorizerMessage;

    public AuthorizerResponse(String authorizerCode, String authorizerMessage) {
        this.authorizerCode = authorizerCode;
        this.authorizerMessage = authorizerMessage;
    }

    public String getAuthorizerMessage() {
        return authorizerMessage;
    }

    @Override
    public String toString() {
        // For logs, for example "AuthorizerResponse [code, message]"; null parts print as "null".
        return "AuthorizerResponse [" + authorizerCode + ", " + authorizerMessage + "]";
    }
}
