/*
 * Bean for company details read by Gson, mixing camelCase keys (averagePrice, monthlySales) with a
 * snake_case one (bussines_id).
 */
package sr.pago.sdk.model.responses.solvivik;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Company implements Serializable {

    /**
     * Average price and monthly sales arrive as strings, not numbers, and are stored unparsed.
     */
    @Expose
    @SerializedName("averagePrice")
    private String averagePrice;
    /**
     * Gson matches bussines_id exactly as written, so editing the annotation changes which key
     * fills this field; an absent key leaves 0.
     */
    @Expose
    @SerializedName("bussines_id")
    private int bussinesId;
    @Expose
    @SerializedName("monthlySales")
    private String monthlySales;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("rfc")
    private String rfc;
    @Expose
    @SerializedName("web")
    private String web;

    public Company() {
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public int getBussinesId() {
        return bussinesId;
    }

    public String getMonthlySales() {
        return monthlySales;
    }

    public String getName() {
        return name;
    }

    public String getRfc() {
        return rfc;
    }

    public String getWeb() {
        return web;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setBussinesId(int bussinesId) {
        this.bussinesId = bussinesId;
    }

    public void setMonthlySales(String monthlySales) {
        this.monthlySales = monthlySales;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public void setWeb(String web) {
        this.web = web;
    }
}
