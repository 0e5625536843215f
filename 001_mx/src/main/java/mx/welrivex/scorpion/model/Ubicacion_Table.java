/*
 * Maps Ubicacion to the `Ubicacion` SQLite table for DBFlow. Static Property objects name each
 * column for query building. The bind methods copy model fields into the insert, update and delete
 * statements in the column order fixed by the SQL strings at the end, and loadFromCursor copies a
 * row back into a model. activo is stored as INTEGER and converted through the Boolean converter
 * taken from the DatabaseHolder when the adapter is built.
 */
package mx.welrivex.scorpion.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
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

public final class Ubicacion_Table extends ModelAdapter<Ubicacion> {
  /**
   * Primary Key.
   */
  public static final Property<Long> sid = new Property<Long>(Ubicacion.class, "sid");

  public static final Property<Double> latitud = new Property<Double>(Ubicacion.class, "latitud");

  public static final Property<Double> longitud = new Property<Double>(Ubicacion.class, "longitud");

  public static final Property<Long> radio = new Property<Long>(Ubicacion.class, "radio");

  /**
   * The converter is per adapter instance, so this static property fetches it at use time from the
   * adapter FlowManager has registered for the model class.
   */
  public static final TypeConvertedProperty<Integer, Boolean> activo = new TypeConvertedProperty<Integer, Boolean>(Ubicacion.class, "activo", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(
          Class<?> modelClass) {
        Ubicacion_Table adapter = (Ubicacion_Table) FlowManager.getInstanceAdapter(modelClass);
        return adapter.global_typeConverterBooleanConverter;
      }
  });

  /**
   * Order matches the column order used in the creation and insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{sid,latitud,longitud,radio,activo};

  /**
   * Converts between the Boolean model value and the integer stored in the activo column; looked
   * up once in the constructor.
   */
  private final BooleanConverter global_typeConverterBooleanConverter;

  public Ubicacion_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder's converter for Boolean is cast to BooleanConverter, so a converter of another
    // class registered for Boolean would throw ClassCastException here.
    global_typeConverterBooleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<Ubicacion> getModelClass() {
    return Ubicacion.class;
  }

  @Override
  public final Ubicacion newInstance() {
    return new Ubicacion();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are backtick-quoted first, so "sid" and "`sid`" reach the same case; any other name
    // throws IllegalArgumentException.
    name = QueryBuilder.quoteIfNeeded(name);
    switch(name) {
      case "`sid`": {
        return sid;
      }
      case "`latitud`": {
        return latitud;
      }
      case "`longitud`": {
        return longitud;
      }
      case "`radio`": {
        return radio;
      }
      case "`activo`": {
        return activo;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Ubicacion model) {
    values.put("`sid`", model.sid);
    values.put("`latitud`", model.latitud);
    values.put("`longitud`", model.longitud);
    values.put("`radio`", model.radio);
    // A null activo is stored as SQL null without passing through the converter.
    values.put("`activo`", model.activo != null ? global_typeConverterBooleanConverter.getDBValue(model.activo) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Ubicacion model,
      int start) {
    // Positions are offset by start so these parameters can follow others; with start 0, sid binds
    // to placeholder 1 and activo to 5, matching the VALUES order of the insert query.
    statement.bindNumberOrNull(start + 1, model.sid);
    statement.bindDoubleOrNull(start + 2, model.latitud);
    statement.bindDoubleOrNull(start + 3, model.longitud);
    statement.bindNumberOrNull(start + 4, model.radio);
    statement.bindNumberOrNull(start + 5, model.activo != null ? global_typeConverterBooleanConverter.getDBValue(model.activo) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Ubicacion model) {
    // The first five placeholders fill the SET list; the sixth, bound to sid again, is the WHERE
    // key, so the row is found by the model's current sid.
    statement.bindNumberOrNull(1, model.sid);
    statement.bindDoubleOrNull(2, model.latitud);
    statement.bindDoubleOrNull(3, model.longitud);
    statement.bindNumberOrNull(4, model.radio);
    statement.bindNumberOrNull(5, model.activo != null ? global_typeConverterBooleanConverter.getDBValue(model.activo) : null);
    statement.bindNumberOrNull(6, model.sid);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Ubicacion model) {
    // The delete query's only placeholder is the sid primary key.
    statement.bindNumberOrNull(1, model.sid);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Ubicacion model) {
    // Missing or null columns load as null rather than as 0.
    model.sid = cursor.getLongOrDefault("sid", null);
    model.latitud = cursor.getDoubleOrDefault("latitud", null);
    model.longitud = cursor.getDoubleOrDefault("longitud", null);
    model.radio = cursor.getLongOrDefault("radio", null);
    // activo is read by index; an absent column (index -1) or an SQL null goes to the else branch,
    // which hands null to the converter.
    int index_activo = cursor.getColumnIndex("activo");
    if(index_activo != -1 && !cursor.isNull(index_activo)) {
      model.activo = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_activo));
    } else  {
      model.activo = global_typeConverterBooleanConverter.getModelValue(null);
    }
  }

  @Override
  public final boolean exists(Ubicacion model, DatabaseWrapper wrapper) {
    // Existence is decided by a count query limited to this model's primary key clause.
    return SQLite.selectCountOf().from(Ubicacion.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Ubicacion model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(sid.eq(model.sid));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // There is no boolean column type here; activo is kept as INTEGER and converted on every read
    // and write.
    return "CREATE TABLE IF NOT EXISTS `Ubicacion`(`sid` INTEGER, `latitud` REAL, `longitud` REAL, `radio` INTEGER, `activo` INTEGER, PRIMARY KEY(`sid`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Ubicacion`(`sid`,`latitud`,`longitud`,`radio`,`activo`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // sid is also rewritten in SET, which is why bindToUpdateStatement binds six parameters.
    return "UPDATE `Ubicacion` SET `sid`=?,`latitud`=?,`longitud`=?,`radio`=?,`activo`=? WHERE `sid`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Ubicacion` WHERE `sid`=?";
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted, matching the quoting inside the query strings.
    return "`Ubicacion`";
  }
}
