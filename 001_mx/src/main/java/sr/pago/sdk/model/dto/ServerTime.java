/*
 * Holds the currentDate value exactly as text; nothing here parses it, so callers must handle its
 * format themselves.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerTime {

    @SerializedName("currentDate")
    @Expose
    private String currentDate;


    @Override
    public String toString() {
        return "{" +
                "\"currentDate\" : " + (currentDate == null ? null : "\""+currentDate+"\"") + "" +
                "}";
    }

    public String getCurrentDate() {
        return currentDate;
    }
}
