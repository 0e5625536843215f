/*
 * Pairs a reference number with its description, both as text. The constructor sets both, Gson
 * maps them to the number and description keys, and toString prints each as a quoted value or bare
 * null.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reference {

    @SerializedName("number")
    @Expose
    private String number;
    @SerializedName("description")
    @Expose
    private String description;

    public Reference(String number, String description) {
        this.number = number;
        this.description = description;
    }


    @Override
    public String toString() {
        return "{" +
                "\"number\" : " + (number == null ? null : "\""+number+"\"") + "" +
                ",\"description\" : " + (description == null ? null : "\""+description+"\"") + "" +
                "}";
    }


    public String getDescription() {
        return description;
    }

    public String getNumber() {
        return number;
    }
}
