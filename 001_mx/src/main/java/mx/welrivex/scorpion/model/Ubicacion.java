/*
 * Location record with coordinates, a radius and an active flag, persisted through DBFlow by way
 * of BaseModel and the Ubicacion_Table adapter; the JSON "id" key maps to sid, the primary key.
 */
package mx.welrivex.scorpion.model;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class Ubicacion extends BaseModel {

    @SerializedName("id")
    public Long sid;
    public Double latitud;
    public Double longitud;
    public Long radio;
    public Boolean activo;

    /**
     *
     * @return Todas las ubicaciones que están activas
     */
    public static List<Ubicacion> findActivos() {
        // Only rows whose activo equals true match, so rows with a null activo are left out.
        return SQLite.select()
                .from(Ubicacion.class)
                .where(Ubicacion_Table.activo.eq(Boolean.TRUE))
                .queryList();
    }

    /**
     * Este método elimina todas las ubicaciones
     */
    public static void deleteAll() {
        // The DELETE has no where clause, so the table is emptied but kept.
        SQLite.delete(Ubicacion.class).query();
    }
}
