/*
 * Describes cash terms read from JSON: type, fixed and variable values held as strings, a detail
 * text, a loan id and a discount. Instances are built by deserialization and read only through
 * getters.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Cash {
    @Expose
    @SerializedName("detail")
    private String detail;
    /**
     * Primitive int, so a missing discount key gives 0.
     */
    @Expose
    @SerializedName("discount")
    private int discount;
    @Expose
    @SerializedName("fixed")
    private String fixed;
    @Expose
    @SerializedName("loan_id")
    private int loanId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("variable")
    private String variable;

    @Override
    public String toString() {
        return "{" +
                "\"type\" : " + (type == null ? null : "\"" + type + "\"") +
                ",\"fixed\" : " + (fixed == null ? null : "\"" + fixed + "\"") +
                ",\"variable\" : " + (variable == null ? null : "\"" + variable + "\"") +
                ",\"detail\" : " + (detail == null ? null : "\"" + detail + "\"") +
                ",\"loanId\" : " + loanId +
                ",\"discount\" : " + discount +
                "}";
    }

    public String getDetail() {
        return detail;
    }

    public int getDiscount() {
        return discount;
    }

    public String getFixed() {
        return fixed;
    }

    public int getLoanId() {
        return loanId;
    }

    public String getType() {
        return type;
    }

    public String getVariable() {
        return variable;
    }
}
