/*
 * DBFlow model adapter that maps Archivo to the `Archivo` SQLite table, with an integer sid
 * primary key and a text ubicacion column. The static Property objects feed query building, such
 * as Archivo.findBySid. The bind methods fill statements whose placeholder positions must match
 * the SQL strings returned further down. Reads go through loadFromCursor, and existence checks,
 * updates and deletes all match rows on sid alone.
 */
package mx.welrivex.scorpion.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Archivo_Table extends ModelAdapter<Archivo> {
  public static final Property<Integer> sid = new Property<Integer>(Archivo.class, "sid");

  public static final Property<String> ubicacion = new Property<String>(Archivo.class, "ubicacion");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {sid, ubicacion};

  public Archivo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Archivo> getModelClass() {
    return Archivo.class;
  }

  @Override
  public final Archivo newInstance() {
    return new Archivo();
  }

  /**
   * Quotes the name with backticks when it is not already quoted, so "sid" and "`sid`" resolve to
   * the same Property; any other column name throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`ubicacion`": {
        return ubicacion;
      }
      case "`sid`": {
        return sid;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Archivo model) {
    values.put("`sid`", model.sid);
    values.put("`ubicacion`", model.ubicacion);
  }

  /**
   * Binds from 1 + start so these values can follow parameters already bound at lower positions;
   * sid comes first, then ubicacion, matching the INSERT column order, and a null ubicacion is
   * bound as SQL NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Archivo model, int start) {
    statement.bindLong(1 + start, model.sid);
    statement.bindStringOrNull(2 + start, model.ubicacion);
  }

  /**
   * Positions 1 and 2 fill the SET list and position 3 fills the WHERE, so the row is found by the
   * model's current sid and sid is rewritten with that same value.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Archivo model) {
    statement.bindLong(1, model.sid);
    statement.bindStringOrNull(2, model.ubicacion);
    statement.bindLong(3, model.sid);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Archivo model) {
    statement.bindLong(1, model.sid);
  }

  /**
   * Reads by column name; a missing or null column falls back to the cursor default, 0 for sid and
   * null for ubicacion.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, Archivo model) {
    model.sid = cursor.getIntOrDefault("sid");
    model.ubicacion = cursor.getStringOrDefault("ubicacion");
  }

  /**
   * True when at least one row has the model's sid, counted with the clause from
   * getPrimaryConditionClause.
   */
  @Override
  public final boolean exists(Archivo model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(Archivo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Archivo model) {
    final OperatorGroup clause = OperatorGroup.clause();
    clause.and(sid.eq(model.sid));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Archivo`(`sid`,`ubicacion`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Archivo`(`sid` INTEGER, `ubicacion` TEXT, PRIMARY KEY(`sid`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Archivo` WHERE `sid`=?";
  }

  @Override
  public final String getTableName() {
    return "`Archivo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Archivo` SET `sid`=?,`ubicacion`=? WHERE `sid`=?";
  }
}
