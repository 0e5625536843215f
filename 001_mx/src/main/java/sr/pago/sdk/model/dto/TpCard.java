/*
 * Holds a payment's card details as a Gson data object. Each field is marked @Expose and mapped by
 * @SerializedName to a lowercase or snake_case JSON key, so a Gson instance that honours those
 * annotations reads and writes this shape. All values are kept as strings, including month, year
 * and cvv. The constructor fills every field at once, and plain setters change them later. The
 * authentication method can instead be set from an enum. A hand-built toString renders a separate
 * JSON-like text with its own key names.
 */
package sr.pago.sdk.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TpCard {

    @Expose
    @SerializedName("holder_name")
    private String holderName;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("number")
    private String number;
    @Expose
    @SerializedName("cvv")
    private String cvv;
    @Expose
    @SerializedName("month")
    private String month;
    @Expose
    @SerializedName("year")
    private String year;
    @Expose
    @SerializedName("zipcode")
    private String zipcode;
    @Expose
    @SerializedName("method")
    private String method;
    /**
     * Has no getter. It is written only by the constructor, as a raw string, or by
     * setAuthenticationMethod, as the lower-cased enum constant name.
     */
    @Expose
    @SerializedName("authentication_method")
    private String authenticationMethod;

    public TpCard(String holderName, String type, String number, String cvv, String month, String year,
                  String zipcode, String method, String authenticationMethod) {

        this.holderName = holderName;
        this.type = type;
        this.number = number;
        this.cvv = cvv;
        this.month = month;
        this.year = year;
        this.zipcode = zipcode;
        this.method = method;
        this.authenticationMethod = authenticationMethod;

    }

    /**
     * Stores the constant's name() lower-cased with the default locale, so a constant named ABC is
     * stored as "abc". A null argument throws NullPointerException when name() is called.
     */
    public void setAuthenticationMethod(AuthenticationMethod method){

        this.authenticationMethod = method.name().toLowerCase();
    }

    /**
     * Builds the text by plain concatenation. A non-null value is wrapped in double quotes exactly
     * as given, and a null value prints as the bare word null. Keys here are camelCase (holderName
     * rather than the serialized holder_name), and authenticationMethod is not included, so this
     * text differs from the JSON that Gson produces.
     */
    @Override
    public String toString() {
        return "{\"holderName\" : " + (this.holderName == null ? null : "\"" + this.holderName + "\"") + "," +
                "\"type\" : " + (this.type == null ? null : "\"" + this.type + "\"") + "," +
                "\"number\" : " + (this.number == null ? null : "\"" + this.number + "\"") + "," +
                "\"cvv\" : " + (this.cvv == null ? null : "\"" + this.cvv + "\"") + "," +
                "\"month\" : " + (this.month == null ? null : "\"" + this.month + "\"") + "," +
                "\"year\" : " + (this.year == null ? null : "\"" + this.year + "\"") + "," +
                "\"zipcode\" : " + (this.zipcode == null ? null : "\"" + this.zipcode + "\"") + "," +
                "\"method\" : " + (this.method != null ? "\"" + this.method + "\"" : null) +
                "}";
    }

    public String getCvv() {
        return cvv;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getMethod() {
        return method;
    }

    public String getMonth() {
        return month;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
