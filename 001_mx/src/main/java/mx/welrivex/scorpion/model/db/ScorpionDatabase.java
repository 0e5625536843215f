/*
 * Holds the database name and schema version plus several AlterTableMigration subclasses. Each one
 * queues ADD COLUMN statements against a single model's table in onPreMigrate, so existing
 * installs gain the columns the model classes now map. The library runs the queued statements
 * after onPreMigrate returns, so each column needs only its name and SQLite type here.
 */
package mx.welrivex.scorpion.model.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;

public class ScorpionDatabase {

    public static final String NAME = "ScorpionDatabase";

    /**
     * Schema version number that SQLite upgrade handling compares with the version already stored
     * on the device.
     */
    public static final int VERSION = 11;

    /**
     * Adds sixteen columns, leyenda1 through descripcionRechazo, to the OperacionTarjetaCredito
     * table. isPin (a Java boolean kept as 0 or 1) and paymentType (a Java int) go in as INTEGER,
     * and the rest go in as TEXT, matching the field types declared on the model.
     */
    public static class Migration11 extends AlterTableMigration<OperacionTarjetaCredito> {

        public Migration11(Class<OperacionTarjetaCredito> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "leyenda1");
            addColumn(SQLiteType.TEXT, "leyenda2");
            addColumn(SQLiteType.TEXT, "moneda");
            addColumn(SQLiteType.TEXT, "aid");
            addColumn(SQLiteType.TEXT, "formatoIngreso");
            addColumn(SQLiteType.TEXT, "direccion");
            addColumn(SQLiteType.TEXT, "estatus");
            addColumn(SQLiteType.TEXT, "arqc");
            addColumn(SQLiteType.TEXT, "emisorProducto");
            addColumn(SQLiteType.TEXT, "producto");
            addColumn(SQLiteType.TEXT, "terminal");
            addColumn(SQLiteType.TEXT, "comercio");
            addColumn(SQLiteType.INTEGER, "isPin");
            addColumn(SQLiteType.INTEGER, "paymentType");
            addColumn(SQLiteType.TEXT, "promocion");
            addColumn(SQLiteType.TEXT, "descripcionRechazo");
        }

    }

    /**
     * Adds one INTEGER column, vigenciaFin, to the Mensaje table.
     */
    public static class Migration10 extends AlterTableMigration<Mensaje> {

        public Migration10(Class<Mensaje> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "vigenciaFin");
        }

    }

    public static class Migration9 extends AlterTableMigration<OperacionTarjetaCredito> {

        public Migration9(Class<OperacionTarjetaCredito> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // The only migration here that calls the superclass hook before queuing its columns.
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "conImagen");
            addColumn(SQLiteType.TEXT, "devicetType");
        }

    }

    public static class Migration5 extends AlterTableMigration<OperacionTarjetaCredito> {

        public Migration5(Class<OperacionTarjetaCredito> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "conImagen");
        }

    }

    /**
     * Adds the INTEGER column backing the model's boolean unknown field, which holds 0 for false
     * and 1 for true.
     */
    public static class Migration4 extends AlterTableMigration<OperacionTarjetaCredito> {

        public Migration4(Class<OperacionTarjetaCredito> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "unknown");
        }

    }

}
