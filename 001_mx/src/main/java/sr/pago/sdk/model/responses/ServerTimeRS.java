/*
 * Response wrapper that holds one ServerTime, which Gson reads from the result key; toString shows
 * only that value, labelled serverTime.
 */
package sr.pago.sdk.model.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sr.pago.sdk.model.dto.ServerTime;

public class ServerTimeRS extends SerializableResponse {

    @Expose
    @SerializedName("result")
    private ServerTime serverTime;

    public ServerTimeRS() {
    }

    @Override
    public String toString() {
        return "{\"serverTime\" : " + serverTime + "}";
    }

    public ServerTime getServerTime() {
        return serverTime;
    }
}
