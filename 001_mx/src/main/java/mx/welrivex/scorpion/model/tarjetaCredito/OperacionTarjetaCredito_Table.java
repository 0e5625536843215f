/*
 * Maps OperacionTarjetaCredito objects to and from rows of one SQLite table through the DBFlow
 * ModelAdapter contract. Static Property objects name each of the 36 columns for typed queries,
 * and getProperty resolves a column name back to one of them. On writes, the model's fields are
 * copied into ContentValues or bound by position into the INSERT, UPDATE or DELETE statements
 * returned by the query methods. On reads, loadFromCursor fills the fields from a cursor row. The
 * column `referencia` is the primary key that UPDATE, DELETE and exists all match on. Date and
 * Boolean values pass through two converters held by each adapter instance.
 */
package mx.welrivex.scorpion.model.tarjetaCredito;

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

public final class OperacionTarjetaCredito_Table extends ModelAdapter<OperacionTarjetaCredito> {
  /**
   * Holds a reference to a {@link DateConverter} for use in serialization.
   */
  private final DateConverter global_typeConverterDateConverter;

  /**
   * Holds a reference to a {@link BooleanConverter} for use in serialization.
   */
  private final BooleanConverter global_typeConverterBooleanConverter;

  public static final Property<String> codigo = new Property<>(OperacionTarjetaCredito.class, "codigo");

  /**
   * A static field cannot reach the instance converter, so the getter finds it at query time: it
   * asks FlowManager for the adapter registered for the model class, casts it to this table and
   * returns its Date converter.
   */
  public static final TypeConvertedProperty<Long, Date> fecha = new TypeConvertedProperty<>(OperacionTarjetaCredito.class, "fecha", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(
        Class<?> modelClass) {
      // The cast only holds while FlowManager's adapter for OperacionTarjetaCredito is this class;
      // any other adapter type throws ClassCastException here.
      return ((OperacionTarjetaCredito_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
    }
  });

  public static final Property<Double> monto = new Property<>(OperacionTarjetaCredito.class, "monto");

  public static final Property<Integer> estado = new Property<>(OperacionTarjetaCredito.class, "estado");

  /**
   * Resolves the Boolean converter lazily, the same way as the `fecha` property, so typed queries
   * on `confirmada` compare against the stored Integer form.
   */
  public static final TypeConvertedProperty<Integer, Boolean> confirmada = new TypeConvertedProperty<>(OperacionTarjetaCredito.class, "confirmada", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(
        Class<?> modelClass) {
      return ((OperacionTarjetaCredito_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
    }
  });

  public static final Property<String> cuenta = new Property<>(OperacionTarjetaCredito.class, "cuenta");

  public static final Property<String> dataEmv = new Property<>(OperacionTarjetaCredito.class, "dataEmv");

  public static final Property<String> ksn = new Property<>(OperacionTarjetaCredito.class, "ksn");

  public static final Property<String> encryptedTrack = new Property<>(OperacionTarjetaCredito.class, "encryptedTrack");

  public static final Property<Long> stan = new Property<>(OperacionTarjetaCredito.class, "stan");

  public static final Property<String> refSPNum = new Property<>(OperacionTarjetaCredito.class, "refSPNum");

  public static final Property<String> autorizacion = new Property<>(OperacionTarjetaCredito.class, "autorizacion");

  public static final Property<String> tipoTarjeta = new Property<>(OperacionTarjetaCredito.class, "tipoTarjeta");

  public static final Property<String> referencia = new Property<>(OperacionTarjetaCredito.class, "referencia");

  public static final Property<String> tipoOperacion = new Property<>(OperacionTarjetaCredito.class, "tipoOperacion");

  public static final Property<String> afiliacion = new Property<>(OperacionTarjetaCredito.class, "afiliacion");

  public static final Property<String> cardExpDate = new Property<>(OperacionTarjetaCredito.class, "cardExpDate");

  public static final Property<String> tarjetahabiente = new Property<>(OperacionTarjetaCredito.class, "tarjetahabiente");

  /**
   * Plain Property<Boolean> with no converter; the bind methods write it as 1 or 0 and
   * loadFromCursor reads it with getBoolean.
   */
  public static final Property<Boolean> unknown = new Property<>(OperacionTarjetaCredito.class, "unknown");

  /**
   * The column keeps the spelling `devicetType`, and every query string and bind uses that exact
   * spelling, so renaming it in one place alone breaks the mapping.
   */
  public static final Property<String> devicetType = new Property<>(OperacionTarjetaCredito.class, "devicetType");

  public static final Property<String> leyenda1 = new Property<>(OperacionTarjetaCredito.class, "leyenda1");

  public static final Property<String> leyenda2 = new Property<>(OperacionTarjetaCredito.class, "leyenda2");

  public static final Property<String> moneda = new Property<>(OperacionTarjetaCredito.class, "moneda");

  public static final Property<String> aid = new Property<>(OperacionTarjetaCredito.class, "aid");

  public static final Property<String> formatoIngreso = new Property<>(OperacionTarjetaCredito.class, "formatoIngreso");

  public static final Property<String> direccion = new Property<>(OperacionTarjetaCredito.class, "direccion");

  public static final Property<String> estatus = new Property<>(OperacionTarjetaCredito.class, "estatus");

  public static final Property<String> arqc = new Property<>(OperacionTarjetaCredito.class, "arqc");

  public static final Property<String> emisorProducto = new Property<>(OperacionTarjetaCredito.class, "emisorProducto");

  public static final Property<String> producto = new Property<>(OperacionTarjetaCredito.class, "producto");

  public static final Property<String> terminal = new Property<>(OperacionTarjetaCredito.class, "terminal");

  public static final Property<String> comercio = new Property<>(OperacionTarjetaCredito.class, "comercio");

  /**
   * Stored like `unknown`, as 1 or 0 in an INTEGER column, and read back as false when the column
   * is absent or NULL.
   */
  public static final Property<Boolean> isPin = new Property<>(OperacionTarjetaCredito.class, "isPin");

  public static final Property<Integer> paymentType = new Property<>(OperacionTarjetaCredito.class, "paymentType");

  public static final Property<String> promocion = new Property<>(OperacionTarjetaCredito.class, "promocion");

  public static final Property<String> descripcionRechazo = new Property<>(OperacionTarjetaCredito.class, "descripcionRechazo");

  /**
   * Lists all 36 columns in the same order as the INSERT column list and the bind positions 1 to
   * 36, so a column added or moved here must be changed in every query string and bind method to
   * match.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {codigo,fecha,monto,estado,confirmada,cuenta,dataEmv,ksn,encryptedTrack,stan,refSPNum,autorizacion,tipoTarjeta,referencia,tipoOperacion,afiliacion,cardExpDate,tarjetahabiente,unknown,devicetType,leyenda1,leyenda2,moneda,aid,formatoIngreso,direccion,estatus,arqc,emisorProducto,producto,terminal,comercio,isPin,paymentType,promocion,descripcionRechazo};

  /**
   * Both converters come from the holder's registry keyed by Java class; if the converter
   * registered for Date or Boolean is not a DateConverter or BooleanConverter, the casts throw
   * ClassCastException while the adapter is built.
   */
  public OperacionTarjetaCredito_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
    global_typeConverterBooleanConverter = (BooleanConverter)holder.getTypeConverterForClass(Boolean.class);
  }

  @Override
  public final Class<OperacionTarjetaCredito> getModelClass() {
    return OperacionTarjetaCredito.class;
  }

  @Override
  public final OperacionTarjetaCredito newInstance() {
    return new OperacionTarjetaCredito();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so the switch matches either form: "monto" and
    // "`monto`" both become "`monto`" and return the monto property.
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`codigo`": {
        return codigo;
      }
      case "`fecha`": {
        return fecha;
      }
      case "`monto`": {
        return monto;
      }
      case "`estado`": {
        return estado;
      }
      case "`confirmada`": {
        return confirmada;
      }
      case "`cuenta`": {
        return cuenta;
      }
      case "`dataEmv`": {
        return dataEmv;
      }
      case "`ksn`": {
        return ksn;
      }
      case "`encryptedTrack`": {
        return encryptedTrack;
      }
      case "`stan`": {
        return stan;
      }
      case "`refSPNum`": {
        return refSPNum;
      }
      case "`autorizacion`": {
        return autorizacion;
      }
      case "`tipoTarjeta`": {
        return tipoTarjeta;
      }
      case "`referencia`": {
        return referencia;
      }
      case "`tipoOperacion`": {
        return tipoOperacion;
      }
      case "`afiliacion`": {
        return afiliacion;
      }
      case "`cardExpDate`": {
        return cardExpDate;
      }
      case "`tarjetahabiente`": {
        return tarjetahabiente;
      }
      case "`unknown`": {
        return unknown;
      }
      case "`devicetType`": {
        return devicetType;
      }
      case "`leyenda1`": {
        return leyenda1;
      }
      case "`leyenda2`": {
        return leyenda2;
      }
      case "`moneda`": {
        return moneda;
      }
      case "`aid`": {
        return aid;
      }
      case "`formatoIngreso`": {
        return formatoIngreso;
      }
      case "`direccion`": {
        return direccion;
      }
      case "`estatus`": {
        return estatus;
      }
      case "`arqc`": {
        return arqc;
      }
      case "`emisorProducto`": {
        return emisorProducto;
      }
      case "`producto`": {
        return producto;
      }
      case "`terminal`": {
        return terminal;
      }
      case "`comercio`": {
        return comercio;
      }
      case "`isPin`": {
        return isPin;
      }
      case "`paymentType`": {
        return paymentType;
      }
      case "`promocion`": {
        return promocion;
      }
      case "`descripcionRechazo`": {
        return descripcionRechazo;
      }
      // Any name outside the 36 columns, including one from another table, fails fast with
      // IllegalArgumentException rather than returning null.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      OperacionTarjetaCredito model) {
    values.put("`codigo`", model.codigo);
    // A null Date is stored as SQL NULL without calling the converter; otherwise it is stored as
    // the converter's Long value.
    values.put("`fecha`", model.fecha != null ? global_typeConverterDateConverter.getDBValue(model.fecha) : null);
    values.put("`monto`", model.monto);
    values.put("`estado`", model.estado);
    // Same null guard as `fecha`: a null Boolean stays NULL, and a non-null one is stored as the
    // converter's Integer.
    values.put("`confirmada`", model.confirmada != null ? global_typeConverterBooleanConverter.getDBValue(model.confirmada) : null);
    values.put("`cuenta`", model.cuenta);
    values.put("`dataEmv`", model.dataEmv);
    values.put("`ksn`", model.ksn);
    values.put("`encryptedTrack`", model.encryptedTrack);
    values.put("`stan`", model.stan);
    values.put("`refSPNum`", model.refSPNum);
    values.put("`autorizacion`", model.autorizacion);
    values.put("`tipoTarjeta`", model.tipoTarjeta);
    values.put("`referencia`", model.referencia);
    values.put("`tipoOperacion`", model.tipoOperacion);
    values.put("`afiliacion`", model.afiliacion);
    values.put("`cardExpDate`", model.cardExpDate);
    values.put("`tarjetahabiente`", model.tarjetahabiente);
    // Primitive-style flag written as 1 for true and 0 for false; this column is never NULL after
    // an insert through this method.
    values.put("`unknown`", model.unknown ? 1 : 0);
    // A null `devicetType` is replaced with the string "4", so the column is never NULL after this
    // insert; loadFromCursor uses the same "4" as its fallback.
    values.put("`devicetType`", model.devicetType != null ? model.devicetType : "4");
    values.put("`leyenda1`", model.leyenda1);
    values.put("`leyenda2`", model.leyenda2);
    values.put("`moneda`", model.moneda);
    values.put("`aid`", model.aid);
    values.put("`formatoIngreso`", model.formatoIngreso);
    values.put("`direccion`", model.direccion);
    values.put("`estatus`", model.estatus);
    values.put("`arqc`", model.arqc);
    values.put("`emisorProducto`", model.emisorProducto);
    values.put("`producto`", model.producto);
    values.put("`terminal`", model.terminal);
    values.put("`comercio`", model.comercio);
    values.put("`isPin`", model.isPin ? 1 : 0);
    values.put("`paymentType`", model.paymentType);
    values.put("`promocion`", model.promocion);
    values.put("`descripcionRechazo`", model.descripcionRechazo);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      OperacionTarjetaCredito model, int start) {
    statement.bindStringOrNull(1 + start, model.codigo);
    // Uses bindNumberOrNull so a null Date becomes SQL NULL; the converter is only called on a
    // non-null value.
    statement.bindNumberOrNull(2 + start, model.fecha != null ? global_typeConverterDateConverter.getDBValue(model.fecha) : null);
    statement.bindDoubleOrNull(3 + start, model.monto);
    // `estado` and `paymentType` are bound with bindLong and no null path, unlike the *OrNull
    // calls around them.
    statement.bindLong(4 + start, model.estado);
    statement.bindNumberOrNull(5 + start, model.confirmada != null ? global_typeConverterBooleanConverter.getDBValue(model.confirmada) : null);
    statement.bindStringOrNull(6 + start, model.cuenta);
    statement.bindStringOrNull(7 + start, model.dataEmv);
    statement.bindStringOrNull(8 + start, model.ksn);
    statement.bindStringOrNull(9 + start, model.encryptedTrack);
    statement.bindNumberOrNull(10 + start, model.stan);
    statement.bindStringOrNull(11 + start, model.refSPNum);
    statement.bindStringOrNull(12 + start, model.autorizacion);
    statement.bindStringOrNull(13 + start, model.tipoTarjeta);
    statement.bindStringOrNull(14 + start, model.referencia);
    statement.bindStringOrNull(15 + start, model.tipoOperacion);
    statement.bindStringOrNull(16 + start, model.afiliacion);
    statement.bindStringOrNull(17 + start, model.cardExpDate);
    statement.bindStringOrNull(18 + start, model.tarjetahabiente);
    statement.bindLong(19 + start, model.unknown ? 1L : 0L);
    // Mirrors the ContentValues path: the fallback "4" is bound instead of NULL, which keeps the
    // two insert routes giving the same stored row.
    if (model.devicetType != null) {
      statement.bindString(20 + start, model.devicetType);
    } else {
      statement.bindString(20 + start, "4");
    }
    statement.bindStringOrNull(21 + start, model.leyenda1);
    statement.bindStringOrNull(22 + start, model.leyenda2);
    statement.bindStringOrNull(23 + start, model.moneda);
    statement.bindStringOrNull(24 + start, model.aid);
    statement.bindStringOrNull(25 + start, model.formatoIngreso);
    statement.bindStringOrNull(26 + start, model.direccion);
    statement.bindStringOrNull(27 + start, model.estatus);
    statement.bindStringOrNull(28 + start, model.arqc);
    statement.bindStringOrNull(29 + start, model.emisorProducto);
    statement.bindStringOrNull(30 + start, model.producto);
    statement.bindStringOrNull(31 + start, model.terminal);
    statement.bindStringOrNull(32 + start, model.comercio);
    statement.bindLong(33 + start, model.isPin ? 1L : 0L);
    statement.bindLong(34 + start, model.paymentType);
    statement.bindStringOrNull(35 + start, model.promocion);
    statement.bindStringOrNull(36 + start, model.descripcionRechazo);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      OperacionTarjetaCredito model) {
    statement.bindStringOrNull(1, model.codigo);
    statement.bindNumberOrNull(2, model.fecha != null ? global_typeConverterDateConverter.getDBValue(model.fecha) : null);
    statement.bindDoubleOrNull(3, model.monto);
    statement.bindLong(4, model.estado);
    statement.bindNumberOrNull(5, model.confirmada != null ? global_typeConverterBooleanConverter.getDBValue(model.confirmada) : null);
    statement.bindStringOrNull(6, model.cuenta);
    statement.bindStringOrNull(7, model.dataEmv);
    statement.bindStringOrNull(8, model.ksn);
    statement.bindStringOrNull(9, model.encryptedTrack);
    statement.bindNumberOrNull(10, model.stan);
    statement.bindStringOrNull(11, model.refSPNum);
    statement.bindStringOrNull(12, model.autorizacion);
    statement.bindStringOrNull(13, model.tipoTarjeta);
    // `referencia` is written into the SET list as well as matched in the WHERE clause; both take
    // the same model value, so this update rewrites the row in place and leaves its key as it was.
    statement.bindStringOrNull(14, model.referencia);
    statement.bindStringOrNull(15, model.tipoOperacion);
    statement.bindStringOrNull(16, model.afiliacion);
    statement.bindStringOrNull(17, model.cardExpDate);
    statement.bindStringOrNull(18, model.tarjetahabiente);
    statement.bindLong(19, model.unknown ? 1L : 0L);
    // Same fallback as the insert path, so an update cannot turn `devicetType` into NULL.
    if (model.devicetType != null) {
      statement.bindString(20, model.devicetType);
    } else {
      statement.bindString(20, "4");
    }
    statement.bindStringOrNull(21, model.leyenda1);
    statement.bindStringOrNull(22, model.leyenda2);
    statement.bindStringOrNull(23, model.moneda);
    statement.bindStringOrNull(24, model.aid);
    statement.bindStringOrNull(25, model.formatoIngreso);
    statement.bindStringOrNull(26, model.direccion);
    statement.bindStringOrNull(27, model.estatus);
    statement.bindStringOrNull(28, model.arqc);
    statement.bindStringOrNull(29, model.emisorProducto);
    statement.bindStringOrNull(30, model.producto);
    statement.bindStringOrNull(31, model.terminal);
    statement.bindStringOrNull(32, model.comercio);
    statement.bindLong(33, model.isPin ? 1L : 0L);
    statement.bindLong(34, model.paymentType);
    statement.bindStringOrNull(35, model.promocion);
    statement.bindStringOrNull(36, model.descripcionRechazo);
    // Placeholder 37 is the WHERE `referencia`=? value; it must stay last because the SET list
    // already takes positions 1 to 36.
    statement.bindStringOrNull(37, model.referencia);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      OperacionTarjetaCredito model) {
    statement.bindStringOrNull(1, model.referencia);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      OperacionTarjetaCredito model) {
    // getStringOrDefault with no explicit default yields null when the column is missing or holds
    // NULL.
    model.codigo = cursor.getStringOrDefault("codigo");
    int index_fecha = cursor.getColumnIndex("fecha");
    // The index check covers a projection that omits `fecha` (index -1) as well as a NULL value;
    // both fall to the else branch.
    if(index_fecha != -1 && !cursor.isNull(index_fecha)) {
      model.fecha = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_fecha));
    } else {
      // In the missing or NULL case null is still passed through the converter, so the field is
      // always reassigned and never keeps a value from an earlier load.
      model.fecha = global_typeConverterDateConverter.getModelValue(null);
    }
    // A missing or NULL `monto` loads as null rather than 0.0 because the default is null.
    model.monto = cursor.getDoubleOrDefault("monto", null);
    // `estado` and `paymentType` use getIntOrDefault with no explicit default, unlike `monto` and
    // `stan`, which pass null.
    model.estado = cursor.getIntOrDefault("estado");
    int index_confirmada = cursor.getColumnIndex("confirmada");
    if(index_confirmada != -1 && !cursor.isNull(index_confirmada)) {
      // The stored Integer is turned back into a Boolean by the same converter that produced it on
      // write.
      model.confirmada = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_confirmada));
    } else {
      model.confirmada = global_typeConverterBooleanConverter.getModelValue(null);
    }
    model.cuenta = cursor.getStringOrDefault("cuenta");
    model.dataEmv = cursor.getStringOrDefault("dataEmv");
    model.ksn = cursor.getStringOrDefault("ksn");
    model.encryptedTrack = cursor.getStringOrDefault("encryptedTrack");
    // `stan` reads back as null when absent or NULL, matching the bindNumberOrNull used when it is
    // written.
    model.stan = cursor.getLongOrDefault("stan", null);
    model.refSPNum = cursor.getStringOrDefault("refSPNum");
    model.autorizacion = cursor.getStringOrDefault("autorizacion");
    model.tipoTarjeta = cursor.getStringOrDefault("tipoTarjeta");
    model.referencia = cursor.getStringOrDefault("referencia");
    model.tipoOperacion = cursor.getStringOrDefault("tipoOperacion");
    model.afiliacion = cursor.getStringOrDefault("afiliacion");
    model.cardExpDate = cursor.getStringOrDefault("cardExpDate");
    model.tarjetahabiente = cursor.getStringOrDefault("tarjetahabiente");
    int index_unknown = cursor.getColumnIndex("unknown");
    // Any non-NULL value goes through getBoolean; a missing column or NULL gives false, matching
    // the 1/0 written on insert and update.
    if(index_unknown != -1 && !cursor.isNull(index_unknown)) {
      model.unknown = cursor.getBoolean(index_unknown);
    } else {
      model.unknown = false;
    }
    // Uses "4" as the fallback here too, so a row with NULL or no `devicetType` column reads back
    // with the same value the writers store.
    model.devicetType = cursor.getStringOrDefault("devicetType", "4");
    model.leyenda1 = cursor.getStringOrDefault("leyenda1");
    model.leyenda2 = cursor.getStringOrDefault("leyenda2");
    model.moneda = cursor.getStringOrDefault("moneda");
    model.aid = cursor.getStringOrDefault("aid");
    model.formatoIngreso = cursor.getStringOrDefault("formatoIngreso");
    model.direccion = cursor.getStringOrDefault("direccion");
    model.estatus = cursor.getStringOrDefault("estatus");
    model.arqc = cursor.getStringOrDefault("arqc");
    model.emisorProducto = cursor.getStringOrDefault("emisorProducto");
    model.producto = cursor.getStringOrDefault("producto");
    model.terminal = cursor.getStringOrDefault("terminal");
    model.comercio = cursor.getStringOrDefault("comercio");
    int index_isPin = cursor.getColumnIndex("isPin");
    // Same NULL and missing-column handling as `unknown`, defaulting to false.
    if(index_isPin != -1 && !cursor.isNull(index_isPin)) {
      model.isPin = cursor.getBoolean(index_isPin);
    } else {
      model.isPin = false;
    }
    model.paymentType = cursor.getIntOrDefault("paymentType");
    model.promocion = cursor.getStringOrDefault("promocion");
    model.descripcionRechazo = cursor.getStringOrDefault("descripcionRechazo");
  }

  @Override
  public final boolean exists(OperacionTarjetaCredito model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(OperacionTarjetaCredito.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(OperacionTarjetaCredito model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(referencia.eq(model.referencia));
    return clause;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Its 36 placeholders follow the same column order as ALL_COLUMN_PROPERTIES;
    // bindToInsertStatement fills them at positions 1+start through 36+start.
    return "INSERT INTO `OperacionTarjetaCredito`(`codigo`,`fecha`,`monto`,`estado`,`confirmada`,`cuenta`,`dataEmv`,`ksn`,`encryptedTrack`,`stan`,`refSPNum`,`autorizacion`,`tipoTarjeta`,`referencia`,`tipoOperacion`,`afiliacion`,`cardExpDate`,`tarjetahabiente`,`unknown`,`devicetType`,`leyenda1`,`leyenda2`,`moneda`,`aid`,`formatoIngreso`,`direccion`,`estatus`,`arqc`,`emisorProducto`,`producto`,`terminal`,`comercio`,`isPin`,`paymentType`,`promocion`,`descripcionRechazo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Only `referencia` is constrained, as the PRIMARY KEY; every other column accepts NULL. IF
    // NOT EXISTS leaves an existing table as it is, so a column added here does not reach a table
    // created earlier.
    return "CREATE TABLE IF NOT EXISTS `OperacionTarjetaCredito`(`codigo` TEXT, `fecha` INTEGER, `monto` REAL, `estado` INTEGER, `confirmada` INTEGER, `cuenta` TEXT, `dataEmv` TEXT, `ksn` TEXT, `encryptedTrack` TEXT, `stan` INTEGER, `refSPNum` TEXT, `autorizacion` TEXT, `tipoTarjeta` TEXT, `referencia` TEXT, `tipoOperacion` TEXT, `afiliacion` TEXT, `cardExpDate` TEXT, `tarjetahabiente` TEXT, `unknown` INTEGER, `devicetType` TEXT, `leyenda1` TEXT, `leyenda2` TEXT, `moneda` TEXT, `aid` TEXT, `formatoIngreso` TEXT, `direccion` TEXT, `estatus` TEXT, `arqc` TEXT, `emisorProducto` TEXT, `producto` TEXT, `terminal` TEXT, `comercio` TEXT, `isPin` INTEGER, `paymentType` INTEGER, `promocion` TEXT, `descripcionRechazo` TEXT, PRIMARY KEY(`referencia`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its single placeholder is filled by bindToDeleteStatement with model.referencia.
    return "DELETE FROM `OperacionTarjetaCredito` WHERE `referencia`=?";
  }

  @Override
  public final String getTableName() {
    // Returned already wrapped in backticks, the same quoting used for the table name in every
    // query string here.
    return "`OperacionTarjetaCredito`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list runs in the same column order as the INSERT, and the trailing WHERE placeholder
    // is the 37th bound by bindToUpdateStatement.
    return "UPDATE `OperacionTarjetaCredito` SET `codigo`=?,`fecha`=?,`monto`=?,`estado`=?,`confirmada`=?,`cuenta`=?,`dataEmv`=?,`ksn`=?,`encryptedTrack`=?,`stan`=?,`refSPNum`=?,`autorizacion`=?,`tipoTarjeta`=?,`referencia`=?,`tipoOperacion`=?,`afiliacion`=?,`cardExpDate`=?,`tarjetahabiente`=?,`unknown`=?,`devicetType`=?,`leyenda1`=?,`leyenda2`=?,`moneda`=?,`aid`=?,`formatoIngreso`=?,`direccion`=?,`estatus`=?,`arqc`=?,`emisorProducto`=?,`producto`=?,`terminal`=?,`comercio`=?,`isPin`=?,`paymentType`=?,`promocion`=?,`descripcionRechazo`=? WHERE `referencia`=?";
  }
}
