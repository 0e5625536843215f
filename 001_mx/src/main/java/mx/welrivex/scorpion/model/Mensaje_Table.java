/*
 * Maps Mensaje objects to and from the SQLite table `Mensaje` for DBFlow. It declares one query
 * property per column, holds the SQL for create, insert, update and delete, and copies fields into
 * statements and ContentValues and back out of cursors. Date and Boolean fields pass through the
 * DateConverter and BooleanConverter that the constructor fetches from the DatabaseHolder. The
 * column order is shared by ALL_COLUMN_PROPERTIES, the SQL strings and every bind method, so they
 * must change together. The sid column is the key used by update, delete, exists and
 * getPrimaryConditionClause.
 */
package mx.welrivex.scorpion.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class Mensaje_Table extends ModelAdapter<Mensaje> {

  /**
   * Primary Key
   */
  public static final Property<Integer> sid = new Property<Integer>(Mensaje.class, "sid");

  public static final Property<String> titulo = new Property<String>(Mensaje.class, "titulo");

  /**
   * Stored as an INTEGER (Long) and exposed as a Date. The getter casts the adapter that
   * FlowManager registers for the model class to Mensaje_Table to reach its converter, so it only
   * works once this adapter is registered for Mensaje.
   */
  public static final TypeConvertedProperty<Long, Date> fecha = new TypeConvertedProperty<Long, Date>(Mensaje.class, "fecha", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Mensaje_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
        }
      });

  public static final Property<String> mensaje = new Property<String>(Mensaje.class, "mensaje");

  /**
   * Boolean stored as an INTEGER through the shared BooleanConverter. The leido and conImagen
   * properties below use the same lookup.
   */
  public static final TypeConvertedProperty<Integer, Boolean> activo = new TypeConvertedProperty<Integer, Boolean>(Mensaje.class, "activo", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Mensaje_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
        }
      });

  public static final TypeConvertedProperty<Integer, Boolean> leido = new TypeConvertedProperty<Integer, Boolean>(Mensaje.class, "leido", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Mensaje_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
        }
      });

  public static final TypeConvertedProperty<Integer, Boolean> conImagen = new TypeConvertedProperty<Integer, Boolean>(Mensaje.class, "conImagen", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Mensaje_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
        }
      });

  public static final TypeConvertedProperty<Long, Date> vigenciaFin = new TypeConvertedProperty<Long, Date>(Mensaje.class, "vigenciaFin", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((Mensaje_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
        }
      });

  /**
   * Listed in table column order, which is the same order as the placeholders in the insert and
   * update SQL.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{sid, titulo, fecha, mensaje, activo, leido, conImagen, vigenciaFin};

  private final DateConverter global_typeConverterDateConverter;

  private final BooleanConverter global_typeConverterBooleanConverter;

  /**
   * Each converter is looked up by the Java class it handles. The casts assume the holder maps
   * Date to a DateConverter and Boolean to a BooleanConverter; any other registration throws
   * ClassCastException here.
   */
  public Mensaje_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    global_typeConverterBooleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<Mensaje> getModelClass() {
    return Mensaje.class;
  }

  @Override
  public final Mensaje newInstance() {
    return new Mensaje();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Wraps the name in backticks when it lacks them, so "titulo" and "`titulo`" both reach the
    // titulo case. Any name not in this table throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`sid`" : {
        return sid;
      }
      case "`titulo`" : {
        return titulo;
      }
      case "`fecha`" : {
        return fecha;
      }
      case "`mensaje`" : {
        return mensaje;
      }
      case "`activo`" : {
        return activo;
      }
      case "`leido`" : {
        return leido;
      }
      case "`conImagen`" : {
        return conImagen;
      }
      case "`vigenciaFin`" : {
        return vigenciaFin;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Mensaje model) {
    // A null Date or Boolean is stored as SQL NULL directly, without going through the converter.
    values.put("`sid`", model.sid);
    values.put("`titulo`", model.titulo);
    values.put("`fecha`", model.fecha != null ? global_typeConverterDateConverter.getDBValue(model.fecha) : null);
    values.put("`mensaje`", model.mensaje);
    values.put("`activo`", model.activo != null ? global_typeConverterBooleanConverter.getDBValue(model.activo) : null);
    values.put("`leido`", model.leido != null ? global_typeConverterBooleanConverter.getDBValue(model.leido) : null);
    values.put("`conImagen`", model.conImagen != null ? global_typeConverterBooleanConverter.getDBValue(model.conImagen) : null);
    values.put("`vigenciaFin`", model.vigenciaFin != null ? global_typeConverterDateConverter.getDBValue(model.vigenciaFin) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Mensaje model, int start) {
    // Positions are offset by start so these values can follow earlier arguments in a statement.
    // With start 0, sid fills placeholder 1 and vigenciaFin fills 8, which matches
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.sid);
    statement.bindStringOrNull(2 + start, model.titulo);
    statement.bindNumberOrNull(3 + start, model.fecha != null ? global_typeConverterDateConverter.getDBValue(model.fecha) : null);
    statement.bindStringOrNull(4 + start, model.mensaje);
    statement.bindNumberOrNull(5 + start, model.activo != null ? global_typeConverterBooleanConverter.getDBValue(model.activo) : null);
    statement.bindNumberOrNull(6 + start, model.leido != null ? global_typeConverterBooleanConverter.getDBValue(model.leido) : null);
    statement.bindNumberOrNull(7 + start, model.conImagen != null ? global_typeConverterBooleanConverter.getDBValue(model.conImagen) : null);
    statement.bindNumberOrNull(8 + start, model.vigenciaFin != null ? global_typeConverterDateConverter.getDBValue(model.vigenciaFin) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Mensaje model) {
    // Placeholders 1 to 8 fill the SET list in column order.
    statement.bindLong(1, model.sid);
    statement.bindStringOrNull(2, model.titulo);
    statement.bindNumberOrNull(3, model.fecha != null ? global_typeConverterDateConverter.getDBValue(model.fecha) : null);
    statement.bindStringOrNull(4, model.mensaje);
    statement.bindNumberOrNull(5, model.activo != null ? global_typeConverterBooleanConverter.getDBValue(model.activo) : null);
    statement.bindNumberOrNull(6, model.leido != null ? global_typeConverterBooleanConverter.getDBValue(model.leido) : null);
    statement.bindNumberOrNull(7, model.conImagen != null ? global_typeConverterBooleanConverter.getDBValue(model.conImagen) : null);
    statement.bindNumberOrNull(8, model.vigenciaFin != null ? global_typeConverterDateConverter.getDBValue(model.vigenciaFin) : null);
    // Fills the ninth placeholder, in WHERE `sid`=?. It is the same value as placeholder 1, so
    // this statement never changes a row's key.
    statement.bindLong(9, model.sid);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Mensaje model) {
    // Fills the only placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.sid);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Mensaje model) {
    // When a column is missing from the cursor or is NULL, the get...OrDefault calls fall back to
    // the library's default value.
    model.sid = cursor.getIntOrDefault("sid");
    model.titulo = cursor.getStringOrDefault("titulo");
    // getColumnIndex returns -1 when the cursor does not include the column. Both that case and a
    // NULL value pass null to the converter instead of reading the column.
    int index_fecha= cursor.getColumnIndex("fecha");
    if(index_fecha != -1 && !cursor.isNull(index_fecha)) {
      model.fecha = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_fecha));
    } else {
      // The DBFlow converters return null for a null input, so an absent date stays null on the
      // model.
      model.fecha = global_typeConverterDateConverter.getModelValue(null);
    }
    model.mensaje = cursor.getStringOrDefault("mensaje");
    int index_activo= cursor.getColumnIndex("activo");
    if(index_activo != -1 && !cursor.isNull(index_activo)) {
      model.activo = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_activo));
    } else {
      model.activo = global_typeConverterBooleanConverter.getModelValue(null);
    }
    int index_leido= cursor.getColumnIndex("leido");
    if(index_leido != -1 && !cursor.isNull(index_leido)) {
      model.leido = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_leido));
    } else {
      model.leido = global_typeConverterBooleanConverter.getModelValue(null);
    }
    int index_conImagen= cursor.getColumnIndex("conImagen");
    if(index_conImagen != -1 && !cursor.isNull(index_conImagen)) {
      model.conImagen = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_conImagen));
    } else {
      model.conImagen = global_typeConverterBooleanConverter.getModelValue(null);
    }
    int index_vigenciaFin= cursor.getColumnIndex("vigenciaFin");
    if(index_vigenciaFin != -1 && !cursor.isNull(index_vigenciaFin)) {
      model.vigenciaFin = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_vigenciaFin));
    } else {
      model.vigenciaFin = global_typeConverterDateConverter.getModelValue(null);
    }
  }

  @Override
  public final boolean exists(Mensaje model, DatabaseWrapper wrapper) {
    // Runs a count query restricted to the model's sid; the result is true when a matching row is
    // found.
    return SQLite.selectCountOf()
        .from(Mensaje.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Mensaje model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key condition is the sid equality alone.
    clause.and(sid.eq(model.sid));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The placeholder order matches the positions used by bindToInsertStatement.
    return "INSERT INTO `Mensaje`(`sid`,`titulo`,`fecha`,`mensaje`,`activo`,`leido`,`conImagen`,`vigenciaFin`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets table creation run again without error. Dates and booleans have INTEGER
    // storage, matching the converters.
    return "CREATE TABLE IF NOT EXISTS `Mensaje`(`sid` INTEGER, `titulo` TEXT, `fecha` INTEGER, `mensaje` TEXT, `activo` INTEGER, `leido` INTEGER, `conImagen` INTEGER, `vigenciaFin` INTEGER, PRIMARY KEY(`sid`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Mensaje` WHERE `sid`=?";
  }

  @Override
  public final String getTableName() {
    return "`Mensaje`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has nine placeholders: eight for SET and a ninth for the WHERE key, matching
    // bindToUpdateStatement.
    return "UPDATE `Mensaje` SET `sid`=?,`titulo`=?,`fecha`=?,`mensaje`=?,`activo`=?,`leido`=?,`conImagen`=?,`vigenciaFin`=? WHERE `sid`=?";
  }
}
