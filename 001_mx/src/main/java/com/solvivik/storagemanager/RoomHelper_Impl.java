/*
 * Sets up the SQLite database behind RoomHelper with two tables, ReaderInfo and AccountInfo, and
 * hands out one data-access object for each. createOpenHelper wires a RoomOpenHelper delegate that
 * creates the tables on first use, checks the live schema against the expected column list on each
 * open, and forwards lifecycle events to the base class's mCallbacks. The table names must match
 * in four places: the CREATE statements, the validation maps, the invalidation tracker list and
 * the DELETE statements in clearAllTables. The DAO getters and clearAllTables rely on the base
 * class's open helper and transaction methods, so they work only after Room has built this
 * instance.
 */
package com.solvivik.storagemanager;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.solvivik.storagemanager.dao.AccountDAO;
import com.solvivik.storagemanager.dao.AccountDAO_Impl;
import com.solvivik.storagemanager.dao.ReaderDAO;
import com.solvivik.storagemanager.dao.ReaderDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room instantiates this subclass of RoomHelper and calls createOpenHelper and
 * createInvalidationTracker while building the database.
 */
public final class RoomHelper_Impl extends RoomHelper {
  /**
   * Declared volatile so the unlocked null check in getReaderDAO sees a fully constructed object
   * published by another thread.
   */
  private volatile ReaderDAO _readerDAO;

  /**
   * Lazily created and published the same way as _readerDAO, through getAccountDAO.
   */
  private volatile AccountDAO _accountDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 5 passed to the delegate is the schema version RoomOpenHelper compares with the stored
    // database version to decide whether to create, migrate or open. The two hash strings passed
    // at the end are checked against the value stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every ReaderInfo column except extras is NOT NULL without a default, so an insert must
        // supply all of them, while extras may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReaderInfo` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `battery` TEXT NOT NULL, `uid` TEXT NOT NULL, `firmware` TEXT NOT NULL, `type` TEXT NOT NULL, `extras` TEXT, `name` TEXT NOT NULL, `mac` TEXT NOT NULL)");
        // Most AccountInfo text columns default to an empty string, minMSIAmount to 500.0 and
        // businessId to -1, but tipAllowed, bandCardsAllowed and isOperator have no default, so
        // inserts must always set those three.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AccountInfo` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL DEFAULT '', `address` TEXT NOT NULL DEFAULT '', `firstName` TEXT NOT NULL DEFAULT '', `lastName` TEXT NOT NULL DEFAULT '', `surname` TEXT NOT NULL DEFAULT '', `street` TEXT NOT NULL DEFAULT '', `numberExt` TEXT NOT NULL DEFAULT '', `numberInt` TEXT NOT NULL DEFAULT '', `town` TEXT NOT NULL DEFAULT '', `zipCode` TEXT NOT NULL DEFAULT '', `city` TEXT NOT NULL DEFAULT '', `phone` TEXT NOT NULL DEFAULT '', `user` TEXT NOT NULL DEFAULT '', `token` TEXT NOT NULL DEFAULT '', `expirationDate` TEXT NOT NULL DEFAULT '', `mail` TEXT NOT NULL DEFAULT '', `tipAllowed` INTEGER NOT NULL, `bandCardsAllowed` INTEGER NOT NULL, `allowedMSI` TEXT NOT NULL DEFAULT '', `minMSIAmount` REAL NOT NULL DEFAULT 500.0, `isOperator` INTEGER NOT NULL, `operatorName` TEXT NOT NULL DEFAULT '', `operatorMail` TEXT NOT NULL DEFAULT '', `inventoryUUID` TEXT NOT NULL DEFAULT '', `businessName` TEXT NOT NULL DEFAULT '', `businessId` INTEGER NOT NULL DEFAULT -1)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash into the fixed row 42; it must equal the first hash literal
        // given to RoomOpenHelper, or a later open will treat the schema as changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b499afdf41b9b55eddcb671688a8b4d0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both tables and then notifies each registered callback through
        // onDestructiveMigration; createAllTables then builds the schema again.
        _db.execSQL("DROP TABLE IF EXISTS `ReaderInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `AccountInfo`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only when the database file is first created, after createAllTables; it relays the
      // event to each callback in registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be assigned before the invalidation tracker is initialised, because the
        // tracker and later queries use this handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, clearing triggers that DBUtil manages for full-text
        // tables so that migrations can alter tables freely.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Describes the expected ReaderInfo schema; the fourth argument is the primary-key
        // position (1 for rowId, 0 for all other columns), and the fifth is the default value
        // text, null here because no ReaderInfo column has a default.
        final HashMap<String, TableInfo.Column> _columnsReaderInfo = new HashMap<String, TableInfo.Column>(8);
        _columnsReaderInfo.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInfo.put("battery", new TableInfo.Column("battery", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInfo.put("firmware", new TableInfo.Column("firmware", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInfo.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInfo.put("extras", new TableInfo.Column("extras", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderInfo.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReaderInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReaderInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReaderInfo = new TableInfo("ReaderInfo", _columnsReaderInfo, _foreignKeysReaderInfo, _indicesReaderInfo);
        final TableInfo _existingReaderInfo = TableInfo.read(_db, "ReaderInfo");
        // TableInfo.read reflects the live table; any difference in columns, types, nullability,
        // key positions, defaults, foreign keys or indices makes the open fail with the Expected
        // and Found text below.
        if (! _infoReaderInfo.equals(_existingReaderInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ReaderInfo(com.solvivik.sdkentities.reader.model.database.ReaderInfo).\n"
                  + " Expected:\n" + _infoReaderInfo + "\n"
                  + " Found:\n" + _existingReaderInfo);
        }
        // The capacity of 27 equals the number of AccountInfo columns added next.
        final HashMap<String, TableInfo.Column> _columnsAccountInfo = new HashMap<String, TableInfo.Column>(27);
        _columnsAccountInfo.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Default strings must match the SQL text exactly, so "''" matches DEFAULT '' in the
        // CREATE statement, and "500.0" and "-1" match minMSIAmount and businessId.
        _columnsAccountInfo.put("username", new TableInfo.Column("username", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("address", new TableInfo.Column("address", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("surname", new TableInfo.Column("surname", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("street", new TableInfo.Column("street", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("numberExt", new TableInfo.Column("numberExt", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("numberInt", new TableInfo.Column("numberInt", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("town", new TableInfo.Column("town", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("zipCode", new TableInfo.Column("zipCode", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("city", new TableInfo.Column("city", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("user", new TableInfo.Column("user", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("token", new TableInfo.Column("token", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("expirationDate", new TableInfo.Column("expirationDate", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("mail", new TableInfo.Column("mail", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("tipAllowed", new TableInfo.Column("tipAllowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("bandCardsAllowed", new TableInfo.Column("bandCardsAllowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("allowedMSI", new TableInfo.Column("allowedMSI", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("minMSIAmount", new TableInfo.Column("minMSIAmount", "REAL", true, 0, "500.0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("isOperator", new TableInfo.Column("isOperator", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("operatorName", new TableInfo.Column("operatorName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("operatorMail", new TableInfo.Column("operatorMail", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("inventoryUUID", new TableInfo.Column("inventoryUUID", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("businessName", new TableInfo.Column("businessName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountInfo.put("businessId", new TableInfo.Column("businessId", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccountInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountInfo = new TableInfo("AccountInfo", _columnsAccountInfo, _foreignKeysAccountInfo, _indicesAccountInfo);
        final TableInfo _existingAccountInfo = TableInfo.read(_db, "AccountInfo");
        if (! _infoAccountInfo.equals(_existingAccountInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "AccountInfo(com.solvivik.sdkentities.services.model.database.AccountInfo).\n"
                  + " Expected:\n" + _infoAccountInfo + "\n"
                  + " Found:\n" + _existingAccountInfo);
        }
        // Reached only when both ReaderInfo and AccountInfo match their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b499afdf41b9b55eddcb671688a8b4d0", "46273081b86eae92a126a7c16f8d69a1");
    // The database file takes its name from configuration.name, and the factory in the
    // configuration chooses the concrete helper implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so the tracker observes only the two base
    // tables listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ReaderInfo","AccountInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since deleting, checkpointing and vacuuming may block
    // for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs run in one transaction, so either both tables are emptied or, if one fails,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ReaderInfo`");
      _db.execSQL("DELETE FROM `AccountInfo`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended in finally whether or not the deletes succeed; without
      // setTransactionSuccessful the changes roll back.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint and closes the cursor at once so it does not
      // leak. VACUUM is then issued only when no outer transaction is still open, because SQLite
      // rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ReaderDAO getReaderDAO() {
    // Fast path without locking once the DAO exists. The second null check inside the lock ensures
    // that two threads racing here still create only one ReaderDAO_Impl.
    if (_readerDAO != null) {
      return _readerDAO;
    } else {
      synchronized(this) {
        if(_readerDAO == null) {
          _readerDAO = new ReaderDAO_Impl(this);
        }
        return _readerDAO;
      }
    }
  }

  @Override
  public AccountDAO getAccountDAO() {
    // Same double-checked locking as getReaderDAO, sharing the instance's monitor, so the two
    // getters also serialize against each other during first creation.
    if (_accountDAO != null) {
      return _accountDAO;
    } else {
      synchronized(this) {
        if(_accountDAO == null) {
          _accountDAO = new AccountDAO_Impl(this);
        }
        return _accountDAO;
      }
    }
  }
}
