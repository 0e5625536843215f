/*
 * Maps Operacion objects to and from the Operacion SQLite table. It exposes one typed column
 * property per field for building queries, and it binds field values into insert, update and
 * delete statements by position. It reads cursor rows back into models and identifies each row by
 * its refClientNum primary key. Boolean and Date fields pass through converters that the
 * constructor fetches from the database holder. The static properties reach those converters by
 * looking up the registered adapter instance.
 */
package mx.welrivex.scorpion.model.tiempoAire;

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

/**
 * Every bind method and SQL string below lists the columns in the same order: codigo,
 * refClientNum, monto, exitosa, fecha, compania, telefono, confirmada. Adding a column means
 * updating each of them in step.
 */
public final class Operacion_Table extends ModelAdapter<Operacion> {
  /**
   * Type Convertors
   **/
  private final DateConverter global_typeConverterDateConverter;

  /**
   * Shared by exitosa and confirmada, which both store Boolean values as INTEGER.
   */
  private final BooleanConverter global_typeConverterBooleanConverter;

  public static final Property<String> codigo = new Property<String>(Operacion.class, "codigo");

  public static final Property<String> refClientNum = new Property<String>(Operacion.class, "refClientNum");

  public static final Property<Float> monto = new Property<Float>(Operacion.class, "monto");

  /**
   * Static so that queries can use it without an adapter instance. The getter fetches the
   * converter from whichever adapter FlowManager holds for the model class, so the value passed to
   * a comparison such as eq is converted to the stored integer.
   */
  public static final TypeConvertedProperty<Integer, Boolean> exitosa = new TypeConvertedProperty<Integer, Boolean>(Operacion.class, "exitosa", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Operacion_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  /**
   * Date values are stored as a Long in an INTEGER column, using the shared DateConverter.
   */
  public static final TypeConvertedProperty<Long, Date> fecha = new TypeConvertedProperty<Long, Date>(Operacion.class, "fecha", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Operacion_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  public static final Property<String> compania = new Property<String>(Operacion.class, "compania");

  public static final Property<String> telefono = new Property<String>(Operacion.class, "telefono");

  public static final TypeConvertedProperty<Integer, Boolean> confirmada = new TypeConvertedProperty<Integer, Boolean>(Operacion.class, "confirmada", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Operacion_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  /**
   * Same order as the INSERT column list in getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{codigo,refClientNum,monto,exitosa,fecha,compania,telefono,confirmada};

  /**
   * The casts assume the holder registered a DateConverter for Date and a BooleanConverter for
   * Boolean. Any other converter type makes construction fail with ClassCastException.
   */
  public Operacion_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    global_typeConverterBooleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<Operacion> getModelClass() {
    return Operacion.class;
  }

  @Override
  public final String getTableName() {
    return "`Operacion`";
  }

  @Override
  public final Operacion newInstance() {
    return new Operacion();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both the plain and the backquoted form resolve. For example, "monto"
    // becomes "`monto`" and matches its case.
    String nameRef = QueryBuilder.quoteIfNeeded(name);
    switch (nameRef) {
      case "`codigo`": {
        return codigo;
      }
      case "`refClientNum`": {
        return refClientNum;
      }
      case "`monto`": {
        return monto;
      }
      case "`exitosa`": {
        return exitosa;
      }
      case "`fecha`": {
        return fecha;
      }
      case "`compania`": {
        return compania;
      }
      case "`telefono`": {
        return telefono;
      }
      case "`confirmada`": {
        return confirmada;
      }
      default: {
        // Any name outside the eight mapped columns is rejected rather than returned as null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Operacion model) {
    values.put("`codigo`", model.codigo);
    values.put("`refClientNum`", model.refClientNum);
    // monto is a primitive float, so it is always written and never null.
    values.put("`monto`", model.monto);
    // A null Boolean is stored as SQL NULL rather than passed to the converter.
    values.put("`exitosa`", model.exitosa != null ? global_typeConverterBooleanConverter.getDBValue(model.exitosa) : null);
    values.put("`fecha`", model.fecha != null ? global_typeConverterDateConverter.getDBValue(model.fecha) : null);
    values.put("`compania`", model.compania);
    values.put("`telefono`", model.telefono);
    values.put("`confirmada`", model.confirmada != null ? global_typeConverterBooleanConverter.getDBValue(model.confirmada) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Operacion model, int start) {
    // Positions 1+start through 8+start fill the eight placeholders of getCompiledStatementQuery
    // in column order. start shifts every position when the statement carries earlier parameters.
    statement.bindStringOrNull(1 + start, model.codigo);
    statement.bindStringOrNull(2 + start, model.refClientNum);
    // The float is widened to double, since the statement binds only doubles for REAL values.
    statement.bindDouble(3 + start, model.monto);
    statement.bindNumberOrNull(4 + start, model.exitosa != null ? global_typeConverterBooleanConverter.getDBValue(model.exitosa) : null);
    statement.bindNumberOrNull(5 + start, model.fecha != null ? global_typeConverterDateConverter.getDBValue(model.fecha) : null);
    statement.bindStringOrNull(6 + start, model.compania);
    statement.bindStringOrNull(7 + start, model.telefono);
    statement.bindNumberOrNull(8 + start, model.confirmada != null ? global_typeConverterBooleanConverter.getDBValue(model.confirmada) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Operacion model) {
    // Positions 1 to 8 fill the SET list of getUpdateStatementQuery.
    statement.bindStringOrNull(1, model.codigo);
    statement.bindStringOrNull(2, model.refClientNum);
    statement.bindDouble(3, model.monto);
    statement.bindNumberOrNull(4, model.exitosa != null ? global_typeConverterBooleanConverter.getDBValue(model.exitosa) : null);
    statement.bindNumberOrNull(5, model.fecha != null ? global_typeConverterDateConverter.getDBValue(model.fecha) : null);
    statement.bindStringOrNull(6, model.compania);
    statement.bindStringOrNull(7, model.telefono);
    statement.bindNumberOrNull(8, model.confirmada != null ? global_typeConverterBooleanConverter.getDBValue(model.confirmada) : null);
    // The ninth parameter feeds the WHERE clause. The row updated is the one whose key equals the
    // model's current refClientNum.
    statement.bindStringOrNull(9, model.refClientNum);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Operacion model) {
    // Fills the single placeholder of getDeleteStatementQuery, so deletion matches only by primary
    // key.
    statement.bindStringOrNull(1, model.refClientNum);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Operacion model) {
    // Missing or NULL text columns come back as null.
    model.codigo = cursor.getStringOrDefault("codigo");
    model.refClientNum = cursor.getStringOrDefault("refClientNum");
    // A missing or NULL monto reads as the cursor's float default instead of failing.
    model.monto = cursor.getFloatOrDefault("monto");
    // getColumnIndex returns -1 when the cursor lacks the column. In that case, or when the value
    // is NULL, the converter receives null.
    int index_exitosa = cursor.getColumnIndex("exitosa");
    if (index_exitosa != -1 && !cursor.isNull(index_exitosa)) {
      model.exitosa = global_typeConverterBooleanConverter.getModelValue((int) cursor.getInt(index_exitosa));
    } else {
      // A NULL column yields a null exitosa rather than false.
      model.exitosa = global_typeConverterBooleanConverter.getModelValue(null);}
    int index_fecha = cursor.getColumnIndex("fecha");
    if (index_fecha != -1 && !cursor.isNull(index_fecha)) {
      // The stored Long is handed to the converter to rebuild the Date.
      model.fecha = global_typeConverterDateConverter.getModelValue((Long) cursor.getLong(index_fecha));
    } else {
      model.fecha = global_typeConverterDateConverter.getModelValue(null);}
    model.compania = cursor.getStringOrDefault("compania");
    model.telefono = cursor.getStringOrDefault("telefono");
    int index_confirmada = cursor.getColumnIndex("confirmada");
    if (index_confirmada != -1 && !cursor.isNull(index_confirmada)) {
      model.confirmada = global_typeConverterBooleanConverter.getModelValue((int) cursor.getInt(index_confirmada));
    } else {
      // This branch replaces the false set by Operacion's constructor with the converter's result
      // for null.
      model.confirmada = global_typeConverterBooleanConverter.getModelValue(null);}
  }

  @Override
  public final boolean exists(Operacion model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary key clause, so it reports whether an insert would collide
    // with an existing row.
    return SQLite.selectCountOf()
    .from(Operacion.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Operacion model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause checks only refClientNum, since it is the sole primary key column.
    clause.and(refClientNum.eq(model.refClientNum));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched. Column changes to an installed table
    // therefore need a migration rather than an edit to this string.
    return "CREATE TABLE IF NOT EXISTS `Operacion`(`codigo` TEXT, `refClientNum` TEXT, `monto` REAL, `exitosa` INTEGER, `fecha` INTEGER, `compania` TEXT, `telefono` TEXT, `confirmada` INTEGER, PRIMARY KEY(`refClientNum`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The eight placeholders line up with bindToInsertStatement positions 1 to 8.
    return "INSERT INTO `Operacion`(`codigo`,`refClientNum`,`monto`,`exitosa`,`fecha`,`compania`,`telefono`,`confirmada`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Nine placeholders: eight SET values and the refClientNum key in the WHERE clause, matching
    // bindToUpdateStatement.
    return "UPDATE `Operacion` SET `codigo`=?,`refClientNum`=?,`monto`=?,`exitosa`=?,`fecha`=?,`compania`=?,`telefono`=?,`confirmada`=? WHERE `refClientNum`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // One placeholder, bound by bindToDeleteStatement to the model's refClientNum.
    return "DELETE FROM `Operacion` WHERE `refClientNum`=?";
  }
}
