/*
 * Room data-access interface for ReaderInfo, treated as a single reader. The reader property
 * returns the first row, and the battery and MAC updates apply to every row.
 */
package com.solvivik.storagemanager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.solvivik.sdkentities.reader.model.database.ReaderInfo

@Dao
abstract interface ReaderDAO {

    @get:Transaction
    @get:Query("SELECT * FROM ReaderInfo LIMIT 1")
    abstract val reader: ReaderInfo?

    @get:Query("SELECT count(*) FROM ReaderInfo")
    abstract val count: Int

    /**
     * Returns the rowId of the inserted row.
     */
    @Insert
    fun insertReader(readerInfo: ReaderInfo): Long

    @Transaction
    @Update
    abstract fun updateReader(readerInfo: ReaderInfo)

    @Query("UPDATE ReaderInfo SET readerBattery = :battery")
    abstract fun updateBatteryInfo(battery: String)

    @Query("UPDATE ReaderInfo SET readerMac = :mac")
    abstract fun updateMAC(mac: String)

    @Query("DELETE FROM ReaderInfo")
    abstract fun deleteReaders()

    /**
     * A default interface method that Room runs inside one database transaction.
     */
    @Transaction
    fun deleteReaderInfo() {
        deleteReaders()
    }

}
