package mx.welrivex.scorpion.model.tiempoAire;

import android.os.Parcel;
import android.os.Parcelable;

public class Monto implements Parcelable {

    /**
     * Id del monto
     */
    public int id;

    /**
     * Monto de tiempo aire
     */
    public float monto;

    /**
     * Default constructor.
     */
    public Monto() {
    }

    public Monto(int id, float monto) {
        this.id = id;
        this.monto = monto;
    }

    /**
     * id stays 0 with this constructor.
     */
    public Monto(float monto) {
        this.monto = monto;
    }

    /**
     * Used to write Monto attributes into the Parcel.
     *
     * @param dest  Destination Parcel
     * @param flags Flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, then monto. The Parcel constructor must read the same types in this same
        // order.
        dest.writeInt(this.id);
        dest.writeFloat(this.monto);
    }

    /**
     * Used to read Monto attributes from Parcel.
     *
     * @param in Parcel
     */
    protected Monto(Parcel in) {
        this.id = in.readInt();
        this.monto = in.readFloat();
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     *
     * @return Bitmask describing the objects contained.
     */
    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Generates instances of Monto from Parcel
     */
    public static final Creator<Monto> CREATOR = new Creator<Monto>() {
        @Override
        public Monto createFromParcel(Parcel in) {
            return new Monto(in);
        }

        @Override
        public Monto[] newArray(int size) {
            return new Monto[size];
        }
    };

}
