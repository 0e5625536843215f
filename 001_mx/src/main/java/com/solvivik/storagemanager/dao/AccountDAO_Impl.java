/*
 * Stores and reads AccountInfo rows in a Room database table named AccountInfo (SQLite treats the
 * backticked and lower-case spellings as the same table), supporting whole-row insert-or-replace,
 * whole-row update by rowId, deleting everything, single-column updates, reading the first row and
 * counting rows. Every write follows one order: check for a suspending transaction, acquire or
 * build the statement, bind arguments, begin a transaction, execute, mark it successful, end it,
 * then release the statement. Reads build a RoomSQLiteQuery, open a cursor, and free both in a
 * finally block. cursorToAccountInfo maps columns to setters by name. All methods share the one
 * RoomDatabase and the statement objects created in the constructor.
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

import com.solvivik.sdkentities.services.model.database.AccountInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDAO_Impl implements AccountDAO {
  // Database all adapters and statements are bound to; each method runs its statements against it
  // and opens its own transactions on it.
  private final RoomDatabase __db;

  // Writes a full AccountInfo row with INSERT OR REPLACE, so a row that clashes on a unique key is
  // replaced rather than causing an error.
  private final EntityInsertionAdapter<AccountInfo> __insertionAdapterOfAccountInfo;

  // Rewrites every column of the row whose rowId matches the entity's rowId.
  private final EntityDeletionOrUpdateAdapter<AccountInfo> __updateAdapterOfAccountInfo;

  // Holds the reusable statements used by the bulk-write methods; each one is handed out by
  // acquire() and must be given back by release().
  private final SharedSQLiteStatement __preparedStmtOfDeleteAccounts;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTokenAndExpiration;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllowedMSI;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllowedBandCards;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllowedTip;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMinMSIAmount;

  // Only builds the adapters and statement holders here; their SQL text is supplied through
  // createQuery() when the statement is first needed.
  public AccountDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountInfo = new EntityInsertionAdapter<AccountInfo>(__db) {
      @Override
      public String createQuery() {
        // The 27 placeholders follow the column list in order, and bind() must fill them in that
        // same order. nullif(?, 0) turns a rowId of 0 into NULL before it is stored, so an entity
        // whose rowId is 0 is not written with the key 0.
        return "INSERT OR REPLACE INTO `AccountInfo` (`rowId`,`username`,`address`,`firstName`,`lastName`,`surname`,`street`,`numberExt`,`numberInt`,`town`,`zipCode`,`city`,`phone`,`user`,`token`,`expirationDate`,`mail`,`tipAllowed`,`bandCardsAllowed`,`allowedMSI`,`minMSIAmount`,`isOperator`,`operatorName`,`operatorMail`,`inventoryUUID`,`businessName`,`businessId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountInfo value) {
        // Placeholder 1 is rowId and is always bound as a long, even when it is 0, because the
        // nullif in the SQL handles that case.
        stmt.bindLong(1, value.getRowId());
        // Each nullable string column is bound as NULL when its getter returns null; otherwise it
        // is bound as text. Example: a null firstName makes placeholder 4 NULL.
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSurname());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStreet());
        }
        if (value.getNumberExt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNumberExt());
        }
        if (value.getNumberInt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNumberInt());
        }
        if (value.getTown() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTown());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getZipCode());
        }
        if (value.getCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCity());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPhone());
        }
        if (value.getUser() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUser());
        }
        if (value.getToken() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getToken());
        }
        if (value.getExpirationDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExpirationDate());
        }
        if (value.getMail() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMail());
        }
        // Booleans are stored as 1 or 0. cursorToAccountInfo reads them back as true for any
        // non-zero value.
        final int _tmp;
        _tmp = value.getTipAllowed() ? 1 : 0;
        stmt.bindLong(18, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getBandCardsAllowed() ? 1 : 0;
        stmt.bindLong(19, _tmp_1);
        if (value.getAllowedMSI() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAllowedMSI());
        }
        // minMSIAmount is a primitive double and has no null case, so it is always bound as a real
        // value.
        stmt.bindDouble(21, value.getMinMSIAmount());
        final int _tmp_2;
        _tmp_2 = value.isOperator() ? 1 : 0;
        stmt.bindLong(22, _tmp_2);
        if (value.getOperatorName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getOperatorName());
        }
        if (value.getOperatorMail() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getOperatorMail());
        }
        if (value.getInventoryUUID() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getInventoryUUID());
        }
        if (value.getBusinessName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getBusinessName());
        }
        // businessId is always bound as a long. This is the 27th and last placeholder, which
        // matches the count in the column list.
        stmt.bindLong(27, value.getBusinessId());
      }
    };
    // The SQL uses UPDATE OR ABORT, so a constraint violation stops the statement. The failure
    // then reaches the caller and the surrounding transaction is rolled back.
    this.__updateAdapterOfAccountInfo = new EntityDeletionOrUpdateAdapter<AccountInfo>(__db) {
      @Override
      public String createQuery() {
        // rowId appears twice, once in SET and once in WHERE. The row is found by its current
        // rowId and its rowId is written back with the same value.
        return "UPDATE OR ABORT `AccountInfo` SET `rowId` = ?,`username` = ?,`address` = ?,`firstName` = ?,`lastName` = ?,`surname` = ?,`street` = ?,`numberExt` = ?,`numberInt` = ?,`town` = ?,`zipCode` = ?,`city` = ?,`phone` = ?,`user` = ?,`token` = ?,`expirationDate` = ?,`mail` = ?,`tipAllowed` = ?,`bandCardsAllowed` = ?,`allowedMSI` = ?,`minMSIAmount` = ?,`isOperator` = ?,`operatorName` = ?,`operatorMail` = ?,`inventoryUUID` = ?,`businessName` = ?,`businessId` = ? WHERE `rowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountInfo value) {
        // Placeholders 1 to 27 mirror the insert binding. The extra placeholder 28 feeds the WHERE
        // clause.
        stmt.bindLong(1, value.getRowId());
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLastName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSurname());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStreet());
        }
        if (value.getNumberExt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNumberExt());
        }
        if (value.getNumberInt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNumberInt());
        }
        if (value.getTown() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTown());
        }
        if (value.getZipCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getZipCode());
        }
        if (value.getCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCity());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPhone());
        }
        if (value.getUser() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUser());
        }
        if (value.getToken() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getToken());
        }
        if (value.getExpirationDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExpirationDate());
        }
        if (value.getMail() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMail());
        }
        final int _tmp;
        _tmp = value.getTipAllowed() ? 1 : 0;
        stmt.bindLong(18, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getBandCardsAllowed() ? 1 : 0;
        stmt.bindLong(19, _tmp_1);
        if (value.getAllowedMSI() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAllowedMSI());
        }
        stmt.bindDouble(21, value.getMinMSIAmount());
        final int _tmp_2;
        _tmp_2 = value.isOperator() ? 1 : 0;
        stmt.bindLong(22, _tmp_2);
        if (value.getOperatorName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getOperatorName());
        }
        if (value.getOperatorMail() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getOperatorMail());
        }
        if (value.getInventoryUUID() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getInventoryUUID());
        }
        if (value.getBusinessName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getBusinessName());
        }
        stmt.bindLong(27, value.getBusinessId());
        // Binding rowId again for the WHERE clause means an entity with no matching row updates
        // nothing and raises no error.
        stmt.bindLong(28, value.getRowId());
      }
    };
    // The statement has no WHERE clause, so it removes every row in the table.
    this.__preparedStmtOfDeleteAccounts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from accountinfo";
        return _query;
      }
    };
    // Like the other single-column statements below, this one has no WHERE clause, so it changes
    // every row in the table at once.
    this.__preparedStmtOfUpdateTokenAndExpiration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE accountinfo SET token = ?, expirationDate = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllowedMSI = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE accountinfo SET allowedMSI = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllowedBandCards = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE accountinfo SET bandCardsAllowed = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllowedTip = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE accountinfo SET tipAllowed = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMinMSIAmount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE accountinfo SET minMSIAmount = ?";
        return _query;
      }
    };
  }

  // Returns the id reported for the inserted row. The insert runs in its own transaction, and that
  // transaction is committed only if the insert does not throw.
  @Override
  public long insertAccountInfo(final AccountInfo accountInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity through the insertion adapter's bind() and executes the
      // INSERT OR REPLACE.
      long _result = __insertionAdapterOfAccountInfo.insertAndReturnId(accountInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The update runs inside a transaction. handle() returns the number of rows changed, and this
  // method discards that count.
  @Override
  public void updateAccountInfo(final AccountInfo accountInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAccountInfo.handle(accountInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is acquired before the transaction begins. It is released only after
  // endTransaction, so it is not reused while still running.
  @Override
  public void deleteAccounts() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAccounts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in the finally block, so the shared statement is returned even when execution
      // throws.
      __preparedStmtOfDeleteAccounts.release(_stmt);
    }
  }

  // Both values replace the columns in every row. Passing null stores NULL, which clears the token
  // or the expirationDate.
  @Override
  public void updateTokenAndExpiration(final String token, final String expirationDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTokenAndExpiration.acquire();
    int _argIndex = 1;
    // A SupportSQLiteStatement cannot take a null through bindString, so a null is bound
    // explicitly as NULL.
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    _argIndex = 2;
    if (expirationDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, expirationDate);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTokenAndExpiration.release(_stmt);
    }
  }

  // A null allowedMSI is written as NULL into every row. Any other value is written as text.
  @Override
  public void updateAllowedMSI(final String allowedMSI) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllowedMSI.acquire();
    int _argIndex = 1;
    if (allowedMSI == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, allowedMSI);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllowedMSI.release(_stmt);
    }
  }

  // The flag is stored in every row as 1 for true or 0 for false.
  @Override
  public void updateAllowedBandCards(final boolean allowedBandCards) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllowedBandCards.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = allowedBandCards ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllowedBandCards.release(_stmt);
    }
  }

  @Override
  public void updateAllowedTip(final boolean allowedTip) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllowedTip.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = allowedTip ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllowedTip.release(_stmt);
    }
  }

  // Writes the same double into the minMSIAmount column of every row. Example: passing 500.0 sets
  // every row to 500.0.
  @Override
  public void updateMinMSIAmount(final double minMSIAmount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMinMSIAmount.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, minMSIAmount);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMinMSIAmount.release(_stmt);
    }
  }

  // Returns null when the table is empty. Otherwise it maps one row into a new AccountInfo.
  @Override
  public AccountInfo getAccountInfo() {
    // With LIMIT 1 and no ORDER BY, SQL does not fix which row is returned when there is more than
    // one.
    final String _sql = "SELECT * FROM accountinfo LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is used as returned and not copied. Null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst() is false only when the query produced no rows, and that is the case that
      // returns null.
      if(_cursor.moveToFirst()) {
        return cursorToAccountInfo(_cursor);
      } else{
        return null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts all rows in the table. The cursor and the pooled query are freed in the finally block
  // whatever happens.
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM accountinfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row. The fallback to 0 only covers a cursor that produces no
      // row.
      if(_cursor.moveToFirst()) {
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
  // Builds an AccountInfo from the cursor's current row. The caller must already have moved the
  // cursor onto a row and must close the cursor itself.
  private  AccountInfo cursorToAccountInfo(Cursor cursor) {
    // getColumnIndex returns -1 for a column the result does not contain, so each lookup is done
    // by name and checked before it is read.
    final int _cursorIndexOfRowId = cursor.getColumnIndex("rowId");
    final int _cursorIndexOfUsername = cursor.getColumnIndex("username");
    final int _cursorIndexOfAddress = cursor.getColumnIndex("address");
    final int _cursorIndexOfFirstName = cursor.getColumnIndex("firstName");
    final int _cursorIndexOfLastName = cursor.getColumnIndex("lastName");
    final int _cursorIndexOfSurname = cursor.getColumnIndex("surname");
    final int _cursorIndexOfStreet = cursor.getColumnIndex("street");
    final int _cursorIndexOfNumberExt = cursor.getColumnIndex("numberExt");
    final int _cursorIndexOfNumberInt = cursor.getColumnIndex("numberInt");
    final int _cursorIndexOfTown = cursor.getColumnIndex("town");
    final int _cursorIndexOfZipCode = cursor.getColumnIndex("zipCode");
    final int _cursorIndexOfCity = cursor.getColumnIndex("city");
    final int _cursorIndexOfPhone = cursor.getColumnIndex("phone");
    final int _cursorIndexOfUser = cursor.getColumnIndex("user");
    final int _cursorIndexOfToken = cursor.getColumnIndex("token");
    final int _cursorIndexOfExpirationDate = cursor.getColumnIndex("expirationDate");
    final int _cursorIndexOfMail = cursor.getColumnIndex("mail");
    final int _cursorIndexOfTipAllowed = cursor.getColumnIndex("tipAllowed");
    final int _cursorIndexOfBandCardsAllowed = cursor.getColumnIndex("bandCardsAllowed");
    final int _cursorIndexOfAllowedMSI = cursor.getColumnIndex("allowedMSI");
    final int _cursorIndexOfMinMSIAmount = cursor.getColumnIndex("minMSIAmount");
    final int _cursorIndexOfIsOperator = cursor.getColumnIndex("isOperator");
    final int _cursorIndexOfOperatorName = cursor.getColumnIndex("operatorName");
    final int _cursorIndexOfOperatorMail = cursor.getColumnIndex("operatorMail");
    final int _cursorIndexOfInventoryUUID = cursor.getColumnIndex("inventoryUUID");
    final int _cursorIndexOfBusinessName = cursor.getColumnIndex("businessName");
    final int _cursorIndexOfBusinessId = cursor.getColumnIndex("businessId");
    // Any column missing from the cursor leaves that property at whatever value a new AccountInfo
    // starts with.
    final AccountInfo _result = new AccountInfo();
    // rowId is read with getInt here, even though the write path binds it as a long.
    if(_cursorIndexOfRowId != -1){
      _result.setRowId(cursor.getInt(_cursorIndexOfRowId));
    }
    if(_cursorIndexOfUsername != -1){
      _result.setUsername(cursor.getString(_cursorIndexOfUsername));
    }
    if(_cursorIndexOfAddress != -1) {
      _result.setAddress(cursor.getString(_cursorIndexOfAddress));
    }
    if(_cursorIndexOfFirstName != -1) {
      _result.setFirstName(cursor.getString(_cursorIndexOfFirstName));
    }
    if(_cursorIndexOfLastName != -1) {
      _result.setLastName(cursor.getString(_cursorIndexOfLastName));
    }
    if(_cursorIndexOfSurname != -1) {
      _result.setSurname(cursor.getString(_cursorIndexOfSurname));
    }
    if(_cursorIndexOfStreet != -1) {
      _result.setStreet(cursor.getString(_cursorIndexOfStreet));
    }
    if(_cursorIndexOfNumberExt != -1) {
      _result.setNumberExt(cursor.getString(_cursorIndexOfNumberExt));
    }
    if(_cursorIndexOfNumberInt != -1) {
      _result.setNumberInt(cursor.getString(_cursorIndexOfNumberInt));
    }
    if(_cursorIndexOfTown != -1) {
      _result.setTown(cursor.getString(_cursorIndexOfTown));
    }
    if(_cursorIndexOfZipCode != -1) {
      _result.setZipCode(cursor.getString(_cursorIndexOfZipCode));
    }
    if(_cursorIndexOfCity != -1) {
      _result.setCity(cursor.getString(_cursorIndexOfCity));
    }
    if(_cursorIndexOfPhone != -1) {
      _result.setPhone(cursor.getString(_cursorIndexOfPhone));
    }
    if(_cursorIndexOfUser != -1) {
      _result.setUser(cursor.getString(_cursorIndexOfUser));
    }
    if(_cursorIndexOfToken != -1) {
      _result.setToken(cursor.getString(_cursorIndexOfToken));
    }
    if(_cursorIndexOfExpirationDate != -1) {
      _result.setExpirationDate(cursor.getString(_cursorIndexOfExpirationDate));
    }
    if(_cursorIndexOfMail != -1) {
      _result.setMail(cursor.getString(_cursorIndexOfMail));
    }
    // The stored integer is turned back into a boolean. Example: 1 gives true, 0 gives false, and
    // any other non-zero value also gives true.
    if(_cursorIndexOfTipAllowed != -1) {
      final boolean _tmpTipAllowed;
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfTipAllowed);
      // Using != 0 rather than == 1 means any non-zero stored value reads back as true.
      _tmpTipAllowed = _tmp_4 != 0;
      _result.setTipAllowed(_tmpTipAllowed);
    }
    if(_cursorIndexOfBandCardsAllowed != -1) {
      final boolean _tmpBandCardsAllowed;
      final int _tmp_5;
      _tmp_5 = cursor.getInt(_cursorIndexOfBandCardsAllowed);
      _tmpBandCardsAllowed = _tmp_5 != 0;
      _result.setBandCardsAllowed(_tmpBandCardsAllowed);
    }
    if(_cursorIndexOfAllowedMSI != -1) {
      _result.setAllowedMSI(cursor.getString(_cursorIndexOfAllowedMSI));
    }
    if(_cursorIndexOfMinMSIAmount != -1) {
      _result.setMinMSIAmount(cursor.getDouble(_cursorIndexOfMinMSIAmount));
    }
    if(_cursorIndexOfIsOperator != -1) {
      final boolean _tmpIsOperator;
      final int _tmp_8;
      _tmp_8 = cursor.getInt(_cursorIndexOfIsOperator);
      _tmpIsOperator = _tmp_8 != 0;
      _result.setOperator(_tmpIsOperator);
    }
    if(_cursorIndexOfOperatorName != -1) {
      _result.setOperatorName(cursor.getString(_cursorIndexOfOperatorName));
    }
    if(_cursorIndexOfOperatorMail != -1) {
      _result.setOperatorMail(cursor.getString(_cursorIndexOfOperatorMail));
    }
    if(_cursorIndexOfInventoryUUID != -1) {
      _result.setInventoryUUID(cursor.getString(_cursorIndexOfInventoryUUID));
    }
    if(_cursorIndexOfBusinessName != -1) {
      _result.setBusinessName(cursor.getString(_cursorIndexOfBusinessName));
    }
    if(_cursorIndexOfBusinessId != -1) {
      // businessId is read with getInt, just as the write path binds it with bindLong.
      _result.setBusinessId(cursor.getInt(_cursorIndexOfBusinessId));
    }
    // The same object is returned whether it was filled completely or only in part.
    return _result;
  }
}
