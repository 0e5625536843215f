/*
 * Registers the ScorpionDatabase schema with DBFlow: the constructor adds a model adapter for each
 * table and the schema migrations keyed by version, and the overrides fix the database name,
 * version 11, and switch off foreign keys, consistency checks and backups.
 */
package com.raizlabs.android.dbflow.config;

import mx.welrivex.scorpion.model.Archivo_Table;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.scorpion.model.Mensaje_Table;
import mx.welrivex.scorpion.model.Ubicacion_Table;
import mx.welrivex.scorpion.model.db.ScorpionDatabase;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito_Table;
import mx.welrivex.scorpion.model.tiempoAire.Operacion_Table;

public final class ScorpionDatabaseScorpionDatabase_Database extends DatabaseDefinition {
  /**
   * Each adapter is registered both on this definition and in the shared holder; all except the
   * file table adapter also receive the holder itself.
   */
  public ScorpionDatabaseScorpionDatabase_Database(DatabaseHolder holder) {
    addModelAdapter(new Archivo_Table(this), holder);
    addModelAdapter(new Mensaje_Table(holder,this), holder);
    addModelAdapter(new OperacionTarjetaCredito_Table(holder,this), holder);
    addModelAdapter(new Operacion_Table(holder,this), holder);
    addModelAdapter(new Ubicacion_Table(holder,this), holder);
    // Migrations are added in descending order, each keyed by the version it upgrades to; no keys
    // exist for 1 to 3 or 6 to 8, and the highest key equals the version returned below.
    addMigration(11, new ScorpionDatabase.Migration11(OperacionTarjetaCredito.class));
    addMigration(10, new ScorpionDatabase.Migration10(Mensaje.class));
    addMigration(9, new ScorpionDatabase.Migration9(OperacionTarjetaCredito.class));
    addMigration(5, new ScorpionDatabase.Migration5(OperacionTarjetaCredito.class));
    addMigration(4, new ScorpionDatabase.Migration4(OperacionTarjetaCredito.class));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return ScorpionDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return "ScorpionDatabase";
  }

  @Override
  public final int getDatabaseVersion() {
    return 11;
  }
}
