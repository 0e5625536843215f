/*
 * Holds a funds total with its currency and a timestamp kept as an unparsed string.
 */
package sr.pago.sdkservices.model;

public class Balance {
    public double totalFunds;
    public String currency;
    public String timesStamp;


    /**
     * Leaves totalFunds at 0.0 and currency and timesStamp null until the setters run.
     */
    public Balance(){}

    public Balance(double totalFunds, String currency, String timesStamp) {
        this.totalFunds = totalFunds;
        this.currency = currency;
        this.timesStamp = timesStamp;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTimesStamp() {
        return timesStamp;
    }

    public double getTotalFunds() {
        return totalFunds;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTimesStamp(String timesStamp) {
        this.timesStamp = timesStamp;
    }

    public void setTotalFunds(double totalFunds) {
        this.totalFunds = totalFunds;
    }
}
