package mx.welrivex.scorpion.model.tiempoAire;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Compania implements Parcelable {

    /**
     * Montos disponibles de la compania
     */
    public List<Monto> montos;

    /**
     * Nombre de la compania
     */
    public String nombre;

    /**
     * Recurso de la imagen de la compania
     */
    public int imagen;

    /**
     * Recurso de la imagen grande de la compania
     */
    public int imagenGrande;

    /**
     * Id de la compania
     */
    public String id;

    /**
     * Used to write Compania attributes into the Parcel.
     *
     * @param dest  Destination Parcel
     * @param flags Flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in Compania(Parcel).
        dest.writeString(this.nombre);
        dest.writeInt(this.imagen);
        dest.writeInt(this.imagenGrande);
        dest.writeString(this.id);
        dest.writeList(this.montos);
    }

    /**
     * Empty constructor.
     */
    public Compania() {
    }

    /**
     * Used to read Compania attributes from Parcel.
     *
     * @param in Parcel
     */
    protected Compania(Parcel in) {
        // Reads in the same order that writeToParcel writes. Changing one side alone misaligns
        // every following field.
        this.nombre = in.readString();
        this.imagen = in.readInt();
        this.imagenGrande = in.readInt();
        this.id = in.readString();
        this.montos = new ArrayList<Monto>();
        in.readList(this.montos, Monto.class.getClassLoader());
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
     * Generates instances of Compania from Parcel
     */
    public static final Creator<Compania> CREATOR = new Creator<Compania>() {
        @Override
        public Compania createFromParcel(Parcel in) {
            return new Compania(in);
        }

        @Override
        public Compania[] newArray(int size) {
            return new Compania[size];
        }
    };

}
