/*
 * Holds a numeric id plus eight text fields of name, address and contact data, mapped by Gson to
 * camelCase keys, with a getter and setter for each. It implements Serializable so an instance can
 * go through Java serialization, and toString renders all nine fields as a JSON-like text.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Seller implements Serializable {

    /**
     * id is a primitive int, so it is 0 until set or until Gson reads the id key; a JSON id that
     * is not a whole number within int range makes Gson fail.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("affiliationName")
    @Expose
    private String affiliationName;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("street")
    @Expose
    private String street;
    /**
     * postalCode and phoneNumber are text, so leading zeros are kept exactly as given.
     */
    @SerializedName("postalCode")
    @Expose
    private String postalCode;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("merchantType")
    @Expose
    private String merchantType;
    @SerializedName("prosaId")
    @Expose
    private String prosaId;


    /**
     * id goes in unquoted because it is a number, and every String is quoted unless null, so a
     * fresh instance prints {"id" : 0,"affiliationName" : null,... and so on.
     */
    @Override
    public String toString() {
        return "{" +
                "\"id\" : " + id + "" +
                ",\"affiliationName\" : " + (affiliationName == null ? null : "\""+affiliationName+"\"") + "" +
                ",\"name\" : " + (name == null ? null : "\""+name+"\"") + "" +
                ",\"street\" : " + (street == null ? null : "\""+street+"\"") + "" +
                ",\"postalCode\" : " + (postalCode == null ? null : "\""+postalCode+"\"") + "" +
                ",\"email\" : " + (email == null ? null : "\""+email+"\"") + "" +
                ",\"phoneNumber\" : " + (phoneNumber == null ? null : "\""+phoneNumber+"\"") + "" +
                ",\"merchantType\" : " + (merchantType == null ? null : "\""+merchantType+"\"") + "" +
                ",\"prosaId\" : " + (prosaId == null ? null : "\""+prosaId+"\"") + "" +
                "}";
    }

    public String getAffiliationName() {
        return affiliationName;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProsaId() {
        return prosaId;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Setters store the value as passed with no checks, so null or empty strings are accepted and
     * show as null or "" in toString.
     */
    public void setAffiliationName(String affiliationName) {
        this.affiliationName = affiliationName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setProsaId(String prosaId) {
        this.prosaId = prosaId;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
