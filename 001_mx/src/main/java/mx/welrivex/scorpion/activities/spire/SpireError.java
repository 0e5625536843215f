/*
 * Holds an error as a reason code, a message and an optional authorizer response. Two static
 * factories build errors with the EMV transaction code, with or without a response. toString gives
 * a multi-line, brace-wrapped text that reads the authorizer message only when a response is
 * present.
 */
package mx.welrivex.scorpion.activities.spire;

import com.android.pinpadspire.api.model.AuthorizerResponse;

public class SpireError {

    /**
     * Public, static and not final. Both factories read its current value when they build an
     * error.
     */
    public static String EMV_TRANSACTION_ERROR = "10024";

    private String reasonCode;
    private String reasonMsg;
    private AuthorizerResponse response;

    public SpireError (String reasonCode, String reasonMsg, AuthorizerResponse response){
        this.reasonCode = reasonCode;
        this.reasonMsg = reasonMsg;
        this.response = response;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{\n")
                .append("reasonCode:" + this.reasonCode + "\n")
                .append("reasonMsg:" + this.reasonMsg + "\n");

        StringBuilder builder2 = new StringBuilder("AuthorizerMsg:");
        // A null response prints "N/A" in place of the authorizer message.
        builder2.append(response != null  ? response.getAuthorizerMessage() : "N/A");

        builder.append(builder2.toString() + "\n").append("}");
        return builder.toString();
    }

    /**
     * Example: getEmvTransactionErrorWithMessage("fallo") gives reasonCode "10024", reasonMsg
     * "fallo" and a null response, so toString shows "AuthorizerMsg:N/A".
     */
    public static SpireError getEmvTransactionErrorWithMessage(String message, AuthorizerResponse response) {
        return new SpireError(EMV_TRANSACTION_ERROR, message, response);
    }

    public static SpireError getEmvTransactionErrorWithMessage(String message) {
        return new SpireError(EMV_TRANSACTION_ERROR, message, null);
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public String getReasonMsg() {
        return reasonMsg;
    }

    public AuthorizerResponse getResponse() {
        return response;
    }
}
