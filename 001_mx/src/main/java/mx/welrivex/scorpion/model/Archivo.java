/*
 * DBFlow model pairing an integer sid, which Gson fills from the JSON "id" key, with a ubicacion
 * string; Archivo_Table maps it to SQL.
 */
package mx.welrivex.scorpion.model;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Archivo extends BaseModel {
  @SerializedName("id") public int sid;
  public String ubicacion;

  /**
   * Converts id with intValue, so 7.9 looks up 7, and id must not be null; rows with a null
   * ubicacion are skipped.
   */
  public static Archivo findBySid(Number id) {
    return SQLite.select()
        .from(Archivo.class)
        .where(Archivo_Table.sid.eq(id.intValue()))
        .and(Archivo_Table.ubicacion.isNotNull())
        .querySingle();
  }
}
