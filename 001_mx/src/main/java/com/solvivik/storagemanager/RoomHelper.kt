/*
 * Declares the Room database that stores account and reader rows at schema version 5, along with
 * the migration from version 4. The companion object builds the database from a Context through
 * SingletonCreator and registers MIGRATION_4_5, so an existing version 4 file is upgraded when it
 * is opened. The migration rebuilds AccountInfo in four steps: it creates a new table, copies over
 * the columns the old table had, drops the old table and renames the new one into its place.
 */
package com.solvivik.storagemanager

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.solvivik.sdkentities.reader.model.database.ReaderInfo
import com.solvivik.sdkentities.services.model.database.AccountInfo
import com.solvivik.sdkentities.utils.SingletonCreator
import com.solvivik.storagemanager.dao.AccountDAO
import com.solvivik.storagemanager.dao.ReaderDAO

/**
 * exportSchema = false means Room writes no schema file. Raising the version needs a matching
 * Migration added to the builder below.
 */
@Database(entities = [AccountInfo::class, ReaderInfo::class], version = 5, exportSchema = false)
abstract class RoomHelper : RoomDatabase() {

    /**
     * The lambda receives the Context passed to SingletonCreator. The file name decides where the
     * data lives, so changing it opens an empty database.
     */
    companion object: SingletonCreator<RoomHelper, Context>({
        Room.databaseBuilder(it, RoomHelper::class.java, "SolviVikSDK.db")
            .addMigrations(MIGRATION_4_5)
            .build()
    })

    abstract fun getAccountDAO(): AccountDAO

    abstract val readerDAO: ReaderDAO

}

val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Columns that did not exist in version 4, such as firstName through city, inventoryUUID,
        // businessName and businessId, rely on these defaults because the copy below does not fill
        // them. For example, businessId becomes -1 for every migrated row.
        database.execSQL("""CREATE TABLE new_AccountInfo (
rowId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
username TEXT NOT NULL DEFAULT '',
address TEXT NOT NULL DEFAULT '',
firstName TEXT NOT NULL DEFAULT '',
lastName TEXT NOT NULL DEFAULT '',
surname TEXT NOT NULL DEFAULT '',
street TEXT NOT NULL DEFAULT '',
numberExt TEXT NOT NULL DEFAULT '',
numberInt TEXT NOT NULL DEFAULT '',
town TEXT NOT NULL DEFAULT '',
zipCode TEXT NOT NULL DEFAULT '',
city TEXT NOT NULL DEFAULT '',
phone TEXT NOT NULL DEFAULT '',
user TEXT NOT NULL DEFAULT '',
token TEXT NOT NULL DEFAULT '',
expirationDate TEXT NOT NULL DEFAULT '',
mail TEXT NOT NULL DEFAULT '',
tipAllowed INTEGER NOT NULL DEFAULT '',
bandCardsAllowed INTEGER NOT NULL DEFAULT '',
allowedMSI TEXT NOT NULL DEFAULT '',
minMSIAmount REAL NOT NULL DEFAULT 500.0,
isOperator INTEGER NOT NULL DEFAULT '',
operatorName TEXT NOT NULL DEFAULT '',
operatorMail TEXT NOT NULL DEFAULT '',
inventoryUUID TEXT NOT NULL DEFAULT '',
businessName TEXT NOT NULL DEFAULT '',
businessId INTEGER NOT NULL DEFAULT -1
)""".trimIndent())
        // Copies only the fifteen columns that existed before and keeps rowId, so row identity
        // survives. Both column lists must stay in the same order.
        database.execSQL("""INSERT INTO new_AccountInfo (rowId, username, address, phone, user, token, expirationDate, mail, tipAllowed, bandCardsAllowed, allowedMSI, minMSIAmount, isOperator, operatorName, operatorMail)
SELECT rowId, username, address, phone, user, token, expirationDate, mail, tipAllowed, bandCardsAllowed, allowedMSI, minMSIAmount, isOperator, operatorName, operatorMail FROM AccountInfo""".trimIndent())
        // The drop must come before the rename, because the AccountInfo name stays taken until the
        // old table is gone.
        database.execSQL("DROP TABLE AccountInfo")
        database.execSQL("ALTER TABLE new_AccountInfo RENAME TO AccountInfo")
    }

}
