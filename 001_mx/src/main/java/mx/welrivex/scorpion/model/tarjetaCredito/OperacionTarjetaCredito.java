/*
 * Persists one card payment operation as a database row and offers static queries over the stored
 * operations. The lifecycle state lives in estado as the ordinal of the nested Estado enum, not as
 * its name. The queries for pending, successful and today's device operations filter on that
 * integer, or on devicetType and fecha. Every list they return is ordered newest first.
 */
package mx.welrivex.scorpion.model.tarjetaCredito;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.List;

import mx.welrivex.scorpion.smart.SmartDeviceType;
import mx.welrivex.util.DateUtil;

public class OperacionTarjetaCredito extends BaseModel {

    /**
     * Stored only through ordinal(), so inserting or reordering constants would change the meaning
     * of every saved estado value. For example, EXITOSA is 2, so a query for it matches rows
     * holding 2.
     */
    public enum Estado {

        SIN_CONFIRMAR("Sin Confirmar"),
        ERROR("Error"),
        EXITOSA("Exitosa"),
        CANCELADA("Cancelada"),
        REVERSO("Reverso");

        public String etiqueta;

        Estado(String etiqueta) {
            this.etiqueta = etiqueta;
        }

        /**
         * Returns the label, so string concatenation shows for example "Exitosa" instead of the
         * constant name EXITOSA.
         */
        @Override
        public String toString() {
            return this.etiqueta;
        }

    }

    public Long stan;

    public Date fecha;

    public Double monto;

    public String refSPNum;

    public String referencia;

    public String autorizacion;

    public String tipoTarjeta;

    public String tarjetahabiente;

    public String cardExpDate;

    public String encryptedTrack;

    public String ksn;

    public String dataEmv;

    public String cuenta;

    public String codigo;

    public String afiliacion;

    public String tipoOperacion;

    /**
     * New operations start in SIN_CONFIRMAR, which is stored as 0.
     */
    public int estado = Estado.SIN_CONFIRMAR.ordinal();

    public Boolean confirmada = false;

    public boolean unknown = false;

    public String leyenda1;

    public String leyenda2;

    public String moneda;

    public String aid;

    public String formatoIngreso;

    public String direccion;

    public String estatus;

    public String arqc;

    public String emisorProducto;

    public String producto;

    public String terminal;

    public String comercio;

    public boolean isPin;

    public int paymentType;

    public String promocion;

    public String descripcionRechazo;

    /**
     * Compared as a string against SmartDeviceType values in findSolviVikOperationsFromToday. The
     * column keeps this spelling, as added in Migration9.
     */
    public String devicetType = "4";

    /**
     * True only when fecha falls on the current calendar day, judged by comparing both dates after
     * DateUtil.getStartOfDay truncates them. An operation made yesterday at 23:59 is therefore no
     * longer cancelable at 00:01 today.
     */
    public boolean esCancelable() {
        return DateUtil.getStartOfDay(this.fecha).equals(DateUtil.getStartOfDay(new Date()));
    }

    public static List<OperacionTarjetaCredito> findAll() {
        return SQLite.select()
                .from(OperacionTarjetaCredito.class)
                .orderBy(OperacionTarjetaCredito_Table.fecha, false)
                .queryList();
    }

    /**
     * Returns the most recent operation still in SIN_CONFIRMAR, or null when there is none.
     * querySingle keeps only the first row of the descending date order.
     */
    public static OperacionTarjetaCredito findOperacionParaReverso() {
        return SQLite.select()
                .from(OperacionTarjetaCredito.class)
                .where(OperacionTarjetaCredito_Table.estado.eq(Estado.SIN_CONFIRMAR.ordinal()))
                .orderBy(OperacionTarjetaCredito_Table.fecha, false)
                .querySingle();
    }

    /**
     * The query has no ordering, so if several rows share a referencia the result is whichever row
     * the database yields first. Returns null when no row matches.
     */
    public static OperacionTarjetaCredito findByReferencia(String referencia) {
        return SQLite.select()
                .from(OperacionTarjetaCredito.class)
                .where(OperacionTarjetaCredito_Table.referencia.eq(referencia))
                .querySingle();
    }

    /**
     * Returns the newest operation whose estado equals EXITOSA's ordinal, or null when there is
     * none.
     */
    public static OperacionTarjetaCredito findLastSuccessful() {
        return SQLite.select()
                .from(OperacionTarjetaCredito.class)
                .where(OperacionTarjetaCredito_Table.estado.eq(Estado.EXITOSA.ordinal()))
                .orderBy(OperacionTarjetaCredito_Table.fecha, false)
                .querySingle();
    }

    /**
     * Lists today's operations whose devicetType text equals the toString of the SmartDeviceType
     * constant used in the query. BETWEEN includes both bounds, so rows stamped exactly at the
     * start or end of day are included.
     */
    public static List<OperacionTarjetaCredito> findSolviVikOperationsFromToday() {
        // Captured once so that both bounds come from the same instant, which keeps the window
        // from splitting across midnight.
        final Date today = new Date();
        return SQLite.select()
                .from(OperacionTarjetaCredito.class)
                .where(OperacionTarjetaCredito_Table.devicetType.eq(SmartDeviceType.SR_PAGO.toString()))
                .and(OperacionTarjetaCredito_Table.fecha.between(DateUtil.getStartOfDay(today)).and(DateUtil.getEndOfDay(today)))
                .orderBy(OperacionTarjetaCredito_Table.fecha, false)
                .queryList();
    }

}
