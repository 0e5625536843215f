/*
 * Immutable holder for the three identifiers returned by a login, with a check that all three are
 * present.
 */
package mx.welrivex.scorpion.model.tarjetaCredito;

public class ZalvonexLoginResponse {

    private String idComercio;

    private String idUsuario;

    private String nombreComercio;

    public ZalvonexLoginResponse(String idComercio, String idUsuario, String nombreComercio) {
        this.idComercio = idComercio;
        this.idUsuario = idUsuario;
        this.nombreComercio = nombreComercio;
    }

    /**
     * Requires each field to be non-null and non-empty. A value made only of spaces still passes,
     * because isEmpty does not trim.
     */
    public boolean isValid() {
        return this.idComercio != null && !this.idComercio.isEmpty()
            && this.idUsuario != null && !this.idUsuario.isEmpty()
            && this.nombreComercio != null && !this.nombreComercio.isEmpty();
    }

    @Override
    public String toString() {
        return "ZalvonexLoginResponse{" +
                "idComercio='" + idComercio + '\'' +
                ", idUsuario='" + idUsuario + '\'' +
                ", nombreComercio='" + nombreComercio + '\'' +
                '}';
    }

    public String getIdComercio() {
        return idComercio;
    }

    public String getIdUsuario() {
        return idUsuario;
    }

    public String getNombreComercio() {
        return nombreComercio;
    }
}
