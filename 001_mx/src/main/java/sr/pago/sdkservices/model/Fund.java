/*
 * Carries fund figures for an account: an available amount kept as a String, a total kept as a
 * double, a currency, a timestamp string and a list of further PixzelleClass results.
 */
package sr.pago.sdkservices.model;

import java.util.ArrayList;

import com.solvivik.sdkentities.reader.model.PixzelleClass;

public class Fund extends PixzelleClass {

    public String availableFounds;
    public String currency;
    public String timestamp;
    public double totalFounds;
    /**
     * Starts as an empty list, so getResult returns a list before any set; setResult stores the
     * caller's own list, so later changes to that list show here.
     */
    public ArrayList<PixzelleClass> result = new ArrayList<>();

    public String getAvailableFounds() {
        return availableFounds;
    }

    public String getCurrency() {
        return currency;
    }

    public ArrayList<PixzelleClass> getResult() {
        return result;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public double getTotalFounds() {
        return totalFounds;
    }

    public void setAvailableFounds(String availableFounds) {
        this.availableFounds = availableFounds;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setResult(ArrayList<PixzelleClass> result) {
        this.result = result;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalFounds(double totalFounds) {
        this.totalFounds = totalFounds;
    }
}
