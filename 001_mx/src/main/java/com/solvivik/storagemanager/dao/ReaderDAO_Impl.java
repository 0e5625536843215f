/*
 * Implements ReaderDAO on a Room database holding ReaderInfo rows. The constructor builds one
 * insert adapter, one update adapter and four shared statements, and each write method wraps its
 * statement in a transaction of its own. Reads run raw queries, and readReaderInfo maps their
 * Cursor back to a ReaderInfo by column name. The MAC and battery updates have no WHERE clause and
 * getReader takes a single row, so these methods act on the table as a whole rather than on a
 * chosen reader.
 */
package com.solvivik.storagemanager.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solvivik.sdkentities.reader.model.database.ReaderInfo;

public final class ReaderDAO_Impl implements ReaderDAO {
  /**
   * The one database that every adapter and statement is bound to; all transactions begin and end
   * on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReaderInfo> __insertionAdapterOfReaderInfo;

  private final EntityDeletionOrUpdateAdapter<ReaderInfo> __updateAdapterOfReaderInfo;

  /**
   * Shared statements are compiled once, handed out with acquire and given back with release, so
   * repeated calls reuse them instead of preparing the SQL again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteReaders;

  private final SharedSQLiteStatement __preparedStmtOfDeleteReaderInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMAC;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBatteryInfo;

  public ReaderDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReaderInfo = new EntityInsertionAdapter<ReaderInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a rowId of 0 into NULL, so an entity that was never saved does not
        // claim key 0. OR REPLACE means a row that breaks a uniqueness constraint is deleted and
        // the new one is written in its place.
        return "INSERT OR REPLACE INTO `ReaderInfo` (`rowId`,`battery`,`uid`,`firmware`,`type`,`extras`,`name`,`mac`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderInfo value) {
        // Parameter numbers 1 to 8 follow the column list above. bindString does not accept null,
        // so each nullable string goes through bindNull instead.
        stmt.bindLong(1, value.getRowId());
        if (value.getBattery() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBattery());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getFirmware() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirmware());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getExtras() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExtras());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getMac() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMac());
        }
      }
    };
    this.__updateAdapterOfReaderInfo = new EntityDeletionOrUpdateAdapter<ReaderInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops this statement and undoes its changes on a constraint failure. If no row
        // has the given rowId, nothing changes and no error is raised.
        return "UPDATE OR ABORT `ReaderInfo` SET `rowId` = ?,`battery` = ?,`uid` = ?,`firmware` = ?,`type` = ?,`extras` = ?,`name` = ?,`mac` = ? WHERE `rowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderInfo value) {
        stmt.bindLong(1, value.getRowId());
        if (value.getBattery() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBattery());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUid());
        }
        if (value.getFirmware() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirmware());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getExtras() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExtras());
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getMac() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMac());
        }
        // Parameter 9 is the WHERE key. Because SET also writes rowId from the same value, the key
        // itself stays as it was.
        stmt.bindLong(9, value.getRowId());
      }
    };
    this.__preparedStmtOfDeleteReaders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this removes every row.
        final String _query = "DELETE FROM readerinfo";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteReaderInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears every reader, as deleteReaders does. On an empty table it does nothing.
        final String _query = "DELETE FROM readerinfo";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMAC = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row gets the same MAC; with two rows, both end up holding
        // the new value.
        final String _query = "UPDATE readerinfo SET mac = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBatteryInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE readerinfo SET battery = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertReader(final ReaderInfo readerInfo) {
    // Room check that throws if this blocking call is made from a context tied to a suspending
    // Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the id of the row SQLite inserted.
      final long _result = __insertionAdapterOfReaderInfo.insertAndReturnId(readerInfo);
      // The transaction commits only if it is marked successful before the try block ends. If the
      // insert throws, the mark is skipped and endTransaction in finally rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateReader(final ReaderInfo readerInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows that handle returns is dropped, so updating a reader whose rowId
      // is absent passes silently.
      __updateAdapterOfReaderInfo.handle(readerInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteReaders() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReaders.acquire();
    __db.beginTransaction();
    try {
      // The number of removed rows is not kept.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteReaders.release(_stmt);
    }
  }

  @Override
  public void deleteReaderInfo() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReaderInfo.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteReaderInfo.release(_stmt);
    }
  }

  @Override
  public void updateMAC(final String mac) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMAC.acquire();
    // A null mac binds SQL NULL, which clears the column on every row; it is not skipped.
    if (mac == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, mac);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMAC.release(_stmt);
    }
  }

  @Override
  public void updateBatteryInfo(final String battery) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBatteryInfo.acquire();
    // Same null handling as updateMAC: a null value clears battery on every row.
    if (battery == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, battery);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBatteryInfo.release(_stmt);
    }
  }

  @Override
  public ReaderInfo getReader() {
    // LIMIT 1 has no ORDER BY, so when several rows exist the query does not fix which one comes
    // back.
    final String _sql = "SELECT * FROM readerinfo LIMIT 1";
    // Takes zero bind arguments. The pooled query object is given back with release in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ReaderInfo _result;
      // An empty table yields no row, so the result is null rather than an empty ReaderInfo.
      if (_cursor.moveToFirst()) {
        _result = readReaderInfo(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM readerinfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row, so the 0 fallback is only a guard; an empty table reads
      // as 0 from getInt.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up each column by name, so the column order of SELECT * does not matter. getColumnIndex
   * returns -1 for an absent column, and that field then keeps whatever new ReaderInfo() set.
   */
  private ReaderInfo readReaderInfo(Cursor cursor) {
    final int _cursorIndexOfRowId = cursor.getColumnIndex("rowId");
    final int _cursorIndexOfBattery = cursor.getColumnIndex("battery");
    final int _cursorIndexOfUid = cursor.getColumnIndex("uid");
    final int _cursorIndexOfFirmware = cursor.getColumnIndex("firmware");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfExtras = cursor.getColumnIndex("extras");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfMac = cursor.getColumnIndex("mac");
    final ReaderInfo _item = new ReaderInfo();
    final int _tmpRowId;
    if (_cursorIndexOfRowId != -1) {
      _tmpRowId = cursor.getInt(_cursorIndexOfRowId);
      _item.setRowId(_tmpRowId);
    }
    final String _tmpBattery;
    if (_cursorIndexOfBattery != -1) {
      _tmpBattery = cursor.getString(_cursorIndexOfBattery);
      _item.setBattery(_tmpBattery);
    }
    final String _tmpUid;
    if (_cursorIndexOfUid != -1) {
      _tmpUid = cursor.getString(_cursorIndexOfUid);
      _item.setUid(_tmpUid);
    }
    final String _tmpFirmware;
    if (_cursorIndexOfFirmware != -1) {
      _tmpFirmware = cursor.getString(_cursorIndexOfFirmware);
      _item.setFirmware(_tmpFirmware);
    }
    final String _tmpType;
    if (_cursorIndexOfType != -1) {
      _tmpType = cursor.getString(_cursorIndexOfType);
      _item.setType(_tmpType);
    }
    final String _tmpExtras;
    if (_cursorIndexOfExtras != -1) {
      _tmpExtras = cursor.getString(_cursorIndexOfExtras);
      _item.setExtras(_tmpExtras);
    }
    final String _tmpName;
    if (_cursorIndexOfName != -1) {
      _tmpName = cursor.getString(_cursorIndexOfName);
      _item.setName(_tmpName);
    }
    final String _tmpMac;
    if (_cursorIndexOfMac != -1) {
      _tmpMac = cursor.getString(_cursorIndexOfMac);
      _item.setMac(_tmpMac);
    }
    return _item;
  }
}
