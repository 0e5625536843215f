/*
 * Describes an error reply from the server: code, message, description, HTTP status and an
 * optional nested Detail, all mapped from JSON by Gson. Detail has setters, so code can build or
 * adjust one and attach it through setDetail.
 */
package com.solvivik.sdk.openkeyboard.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Failure {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * An int, so it reads 0 when the key is missing. Detail maps the same key to an Integer, which
     * reads null instead.
     */
    @SerializedName("http_status_code")
    @Expose
    private int httpStatusCode;

    @SerializedName("detail")
    @Expose
    private Detail detail;

    /**
     * No args constructor for use in serialization
     *
     */
    public Failure() {
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        // Leaves detail out of the text, so a logged Failure shows only the four top-level values;
        // httpStatusCode prints as a bare number.
        return "{" +
                "\"code\" : " + (this.code == null ? null : "\"" + this.code + "\"") +
                ",\"message\" : " + (this.message == null ? null : "\"" + this.message + "\"") +
                ",\"description\" : " + (this.description == null ? null : "\"" + this.description + "\"") +
                ",\"httpStatusCode\" : " + this.httpStatusCode +
                "}";
    }



    /**
     * Uses the same message, code and status keys as its outer Failure, and all three can be set
     * after creation.
     */
    public class Detail{

        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("http_status_code")
        @Expose
        private Integer httpStatusCode;

        public String getMessage() {
            return message;
        }

        public String getCode() {
            return code;
        }

        public Integer getHttpStatusCode() {
            return httpStatusCode;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setHttpStatusCode(Integer httpStatusCode) {
            this.httpStatusCode = httpStatusCode;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }


}
