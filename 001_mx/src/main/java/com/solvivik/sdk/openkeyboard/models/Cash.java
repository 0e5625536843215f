/*
 * Holds the cash-payment terms of a promotion response: type, fixed and variable parts and a
 * detail as strings, plus an integer discount and loan id. Gson fills them, getters expose them,
 * and toString renders them.
 */
package com.solvivik.sdk.openkeyboard.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Cash {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("fixed")
    @Expose
    private String fixed;
    @SerializedName("variable")
    @Expose
    private String variable;
    @SerializedName("detail")
    @Expose
    private String detail;
    /**
     * discount and loanId are primitives, so a missing key leaves them 0, which looks the same as
     * a 0 that was sent.
     */
    @SerializedName("discount")
    @Expose
    private int discount;
    @SerializedName("loan_id")
    @Expose
    private int loanId;

    /**
     * No args constructor for use in serialization
     *
     */
    public Cash() {
    }

    public String getType() {
        return type;
    }

    public String getFixed() {
        return fixed;
    }

    public String getVariable() {
        return variable;
    }

    public String getDetail() {
        return detail;
    }

    public int getDiscount() {
        return discount;
    }

    public int getLoanId() {
        return loanId;
    }

    @Override
    public String toString() {
        // loanId prints before discount, the reverse of field order. For example, loanId 3 and
        // discount 0 end the text with ,"loanId" : 3,"discount" : 0}.
        return "{" +
                "\"type\" : " + (this.type == null ? null : "\"" + this.type + "\"") +
                ",\"fixed\" : " + (this.fixed == null ? null : "\"" + this.fixed + "\"") +
                ",\"variable\" : " + (this.variable == null ? null : "\"" + this.variable + "\"") +
                ",\"detail\" : " + (this.detail == null ? null : "\"" + this.detail + "\"") +
                ",\"loanId\" : " + this.loanId +
                ",\"discount\" : " + this.discount +
                "}";
    }
}
