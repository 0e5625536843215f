/*
 * Stores one airtime top-up operation as a database row keyed by refClientNum and provides static
 * lookups over those rows. The list queries return rows with the newest fecha first.
 */
package mx.welrivex.scorpion.model.tiempoAire;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.List;

import mx.welrivex.util.DateUtil;

public class Operacion extends BaseModel {

    public String refClientNum;

    public float monto;

    public Boolean exitosa;

    public Date fecha;

    public String compania;

    public String telefono;

    public String codigo;

    public Boolean confirmada;

    /**
     * Defaults confirmada to false for operations built in code. Rows loaded from the database
     * overwrite it with the stored value, which can be null.
     */
    public Operacion() {
        this.confirmada = false;
    }

    public static List<Operacion> findAll() {
        return SQLite.select()
                .from(Operacion.class)
                .orderBy(Operacion_Table.fecha, false)
                .queryList();
    }

    /**
     * Returns operations dated from the start of today onward whose confirmada is stored as false.
     * Rows with a NULL confirmada fail the equality test and are left out, and the query sets no
     * upper time bound.
     */
    public static List<Operacion> findAllByNoConfirmadaHoy() {
        return SQLite.select()
                .from(Operacion.class)
                .where(Operacion_Table.confirmada.is(false))
                .and(Operacion_Table.fecha.greaterThanOrEq(DateUtil.getStartOfDay(new Date())))
                .orderBy(Operacion_Table.fecha, false)
                .queryList();
    }

    /**
     * codigo is not the key, so several rows may match and only the first one returned is kept.
     * Returns null when none match.
     */
    public static Operacion findByCodigo(String codigo) {
        return SQLite.select()
                .from(Operacion.class)
                .where(Operacion_Table.codigo.eq(codigo))
                .querySingle();
    }

    /**
     * refClientNum is the table's primary key, so at most one row can match.
     */
    public static Operacion findByRefClientNum(String refClientNum) {
        return SQLite.select()
                .from(Operacion.class)
                .where(Operacion_Table.refClientNum.eq(refClientNum))
                .querySingle();
    }

}
