/*
 * Packages a signature image with a token and an operation value for JSON under the keys token,
 * operation and image. All three are set once through the constructor, which performs no checks,
 * so nulls pass through and print as bare null in toString.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DigitalSignature {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("operation")
    private String operation;

    @Expose
    @SerializedName("image")
    private String image;

    public DigitalSignature(String token, String operation, String image) {
        this.token = token;
        this.operation = operation;
        this.image = image;
    }

    @Override
    public String toString() {
        return "{" +
                "\"token\" : " + (token == null ? null : "\"" + token + "\"") +
                ",\"operation\" : " + (operation == null ? null : "\"" + operation + "\"") +
                ",\"image\" : " + (image == null ? null : "\"" + image + "\"") +
                "}";
    }
}
