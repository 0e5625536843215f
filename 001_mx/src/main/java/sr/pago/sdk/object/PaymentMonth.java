package sr.pago.sdk.object;

import java.io.Serializable;

/**
 * One option of months without interest: the months (0 = single payment), the commission in
 * percent, the amount per month and the raw total.
 */
public class PaymentMonth implements Serializable {

    private int months;
    private double commission;
    private double perMonth;
    private double raw;

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getPerMonth() {
        return perMonth;
    }

    public void setPerMonth(double perMonth) {
        this.perMonth = perMonth;
    }

    public double getMoneyPerMonth() {
        return perMonth;
    }

    public double getRaw() {
        return raw;
    }

    public void setRaw(double raw) {
        this.raw = raw;
    }

    /**
     * What the merchant gets: the raw total less the commission, e.g. 1000 at 5% gives 950.
     */
    public double getNet() {
        return raw - raw * commission / 100;
    }
}
