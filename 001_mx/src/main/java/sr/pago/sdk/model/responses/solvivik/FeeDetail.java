/*
 * Bean for one fee line: an amount, a percentage, a description, a type and a canceled flag,
 * filled by Gson from same-named keys or through the setters.
 */
package sr.pago.sdk.model.responses.solvivik;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeeDetail implements Serializable {

    /**
     * Amount and percentage are primitive doubles, so a reply that lacks either yields 0.0, which
     * cannot be told apart from an explicit zero.
     */
    @Expose
    @SerializedName("amount")
    private double amount;
    /**
     * Defaults to false when the key is absent.
     */
    @Expose
    @SerializedName("canceled")
    private boolean canceled;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("percentage")
    private double percentage;
    @Expose
    @SerializedName("type")
    private String type;

    public FeeDetail() {
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public double getPercentage() {
        return percentage;
    }

    public String getType() {
        return type;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public void setType(String type) {
        this.type = type;
    }
}
