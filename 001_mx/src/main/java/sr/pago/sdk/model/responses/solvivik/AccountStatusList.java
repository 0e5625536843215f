/*
 * Models a result that holds one monthly sales summary and a list of URL entries, each entry
 * carrying an id, year and month, all filled by Gson. The two nested classes can be passed between
 * Android components as Parcelables, while the outer holder implements neither Parcelable nor
 * Serializable.
 */
package sr.pago.sdk.model.responses.solvivik;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountStatusList {
    @SerializedName("monthlySales")
    @Expose
    private AccountStatusList.MonthlySales monthlySales;
    @SerializedName("urls")
    @Expose
    private List<AccountStatusList.Url> urls;

    /**
     * Nested objects print through their own toString and the list through List.toString; a
     * missing list prints as urls=null.
     */
    @Override
    public String toString() {
        return "{" +
                "monthlySales=" + monthlySales +
                ", urls=" + urls +
                '}';
    }

    /**
     * All four values are kept as strings, including sales and amount, so callers parse them
     * before doing any arithmetic.
     */
    public static class MonthlySales implements Parcelable {
        @SerializedName("year")
        @Expose
        private String year;

        @SerializedName("month")
        @Expose
        private String month;

        @SerializedName("sales")
        @Expose
        private String sales;

        @SerializedName("amount")
        @Expose
        private String amount;

        @Override
        public String toString() {
            return "{" +
                    "year='" + year + '\'' +
                    ", month='" + month + '\'' +
                    ", sales='" + sales + '\'' +
                    ", amount='" + amount + '\'' +
                    '}';
        }

        public String getAmount() {
            return amount;
        }

        public String getMonth() {
            return month;
        }

        public String getSales() {
            return sales;
        }

        public String getYear() {
            return year;
        }

        /**
         * The write order year, month, sales, amount must match the reads in the Parcel
         * constructor below. Because every slot is a string, swapping two writes without swapping
         * the reads silently puts values in the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(year);
            dest.writeString(month);
            dest.writeString(sales);
            dest.writeString(amount);
        }

        /**
         * This constructor is private, so instances are rebuilt from a parcel only through
         * CREATOR.
         */
        private MonthlySales(Parcel in) {
            year = in.readString();
            month = in.readString();
            sales = in.readString();
            amount = in.readString();
        }

        /**
         * Zero means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild MonthlySales
         * from a Parcel and to allocate typed arrays.
         */
        public static final Creator<MonthlySales> CREATOR = new Creator<MonthlySales>() {
            @Override
            public MonthlySales createFromParcel(Parcel source) {
                return new MonthlySales(source);
            }

            @Override
            public MonthlySales[] newArray(int size) {
                return new MonthlySales[size];
            }
        };
    }

    public static class Url implements Parcelable {
        @Expose
        @SerializedName("id")
        private String id;

        @SerializedName("year")
        @Expose
        private String year;

        @SerializedName("month")
        @Expose
        private String month;

        @SerializedName("url")
        @Expose
        private String url;

        /**
         * Each value is wrapped in single quotes, so a missing url prints as url='null'.
         */
        @Override
        public String toString() {
            return "{" +
                    "id='" + id + '\'' +
                    ", year='" + year + '\'' +
                    ", month='" + month + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        public String getId() {
            return id;
        }

        public String getMonth() {
            return month;
        }

        public String getUrl() {
            return url;
        }

        public String getYear() {
            return year;
        }

        /**
         * Writes id first, then year, month and url; the Parcel constructor reads them back in
         * that same order, and the two must stay in step.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(year);
            dest.writeString(month);
            dest.writeString(url);
        }

        private Url(Parcel in) {
            id = in.readString();
            year = in.readString();
            month = in.readString();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds Url instances from a Parcel and allocates Url arrays for Android.
         */
        public static final Creator<Url> CREATOR = new Creator<Url>() {
            @Override
            public Url createFromParcel(Parcel source) {
                return new Url(source);
            }

            @Override
            public Url[] newArray(int size) {
                return new Url[size];
            }
        };
    }

    public MonthlySales getMonthlySales() {
        return monthlySales;
    }

    public List<Url> getUrls() {
        return urls;
    }
}
