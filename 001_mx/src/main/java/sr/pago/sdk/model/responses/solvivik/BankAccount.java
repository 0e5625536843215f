/*
 * Bean for a bank account entry with three string fields mapped to snake_case keys. It has only a
 * no-argument constructor, so values arrive through Gson or the setters.
 */
package sr.pago.sdk.model.responses.solvivik;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankAccount implements Serializable {

    /**
     * Gson reads this field from account_number_suffix; only the naming style differs from the
     * Java name.
     */
    @Expose
    @SerializedName("account_number_suffix")
    private String accountNumberSuffix;
    @Expose
    @SerializedName("alias")
    private String alias;
    @Expose
    @SerializedName("bank_name")
    private String bankName;

    public BankAccount() {
    }

    public String getAccountNumberSuffix() {
        return accountNumberSuffix;
    }

    public String getAlias() {
        return alias;
    }

    public String getBankName() {
        return bankName;
    }

    public void setAccountNumberSuffix(String accountNumberSuffix) {
        this.accountNumberSuffix = accountNumberSuffix;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
