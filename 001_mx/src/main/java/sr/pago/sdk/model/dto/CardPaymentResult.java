/*
 * Holds the result of a card payment as read from JSON: authorization code, cryptogram, EMV
 * response, issuer script data, operation id, token and a nested Receipt. The class has getters
 * but no setters or constructor, so its fields are filled only by deserialization.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardPaymentResult {

    @Expose
    @SerializedName("autorization_code")
    private String autorizationCode;

    @Expose
    @SerializedName("card")
    private String card;

    @Expose
    @SerializedName("card_type")
    private String cardType;

    @Expose
    @SerializedName("cryptogram_type")
    private String cryptogramType;

    @Expose
    @SerializedName("cryptogram_value")
    private String cryptogramValue;

    @Expose
    @SerializedName("emv_response")
    private String emvResponse;

    @Expose
    @SerializedName("issuer_script_data")
    private String issuerScriptData;

    @Expose
    @SerializedName("method")
    private String method;

    @Expose
    @SerializedName("operation_id")
    private String operationId;

    /**
     * The receipt object arrives under the "recipe" key, not "receipt"; changing the key here
     * breaks matching with responses that use it.
     */
    @Expose
    @SerializedName("recipe")
    private Receipt receipt;

    /**
     * Primitive boolean, so a missing status key reads as false, the same as status false.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("tag8a")
    private String tag8a;

    @Expose
    @SerializedName("token")
    private String token;

    @Override
    public String toString() {
        return "{" +
                "\"token\" : " + (token == null ? null : "\"" + token + "\"") +
                ",\"status\" : " + status +
                ",\"method\" : " + (method == null ? null : "\"" + method + "\"") +
                ",\"autorizationCode\" : " + (autorizationCode == null ? null : "\"" + autorizationCode + "\"") +
                ",\"cryptogramType\" : " + (cryptogramType == null ? null : "\"" + cryptogramType + "\"") +
                ",\"cryptogramValue\" : " + (cryptogramValue == null ? null : "\"" + cryptogramValue + "\"") +
                ",\"card\" : " + (card == null ? null : "\"" + card + "\"") +
                ",\"receipt\" : " + receipt +
                ",\"cardType\" : " + (cardType == null ? null : "\"" + cardType + "\"") +
                ",\"emvResponse\" : " + (emvResponse == null ? null : "\"" + emvResponse + "\"") +
                ",\"issuerScriptData\" : " + (issuerScriptData == null ? null : "\"" + issuerScriptData + "\"") +
                ",\"operationId\" : " + (operationId == null ? null : "\"" + operationId + "\"") +
                "}";
    }

    public String getAutorizationCode() {
        return autorizationCode;
    }

    public String getCard() {
        return card;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCryptogramType() {
        return cryptogramType;
    }

    public String getCryptogramValue() {
        return cryptogramValue;
    }

    /**
     * Reads the emv_response key, unlike CardPaymentError.Detail, whose emvResponse comes from
     * issuer_authentication_data.
     */
    public String getEmvResponse() {
        return emvResponse;
    }

    public String getIssuerScriptData() {
        return issuerScriptData;
    }

    public String getMethod() {
        return method;
    }

    public String getOperationId() {
        return operationId;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    /**
     * Only this getter exposes tag8a, because toString leaves it out.
     */
    public String getTag8a() {
        return tag8a;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns false both when the payment reported false and when the key was absent.
     */
    public boolean isStatus() {
        return status;
    }
}
