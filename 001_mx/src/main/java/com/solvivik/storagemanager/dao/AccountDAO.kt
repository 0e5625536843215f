/*
 * Room data-access interface for AccountInfo, whose queries treat the table as holding one
 * account. The read takes the first row, and the partial updates have no WHERE clause, so each one
 * rewrites every row.
 */
package com.solvivik.storagemanager.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.solvivik.sdkentities.services.model.database.AccountInfo

@Dao
abstract interface AccountDAO {

    @Transaction
    @Query("SELECT * FROM AccountInfo LIMIT 1")
    abstract fun getAccountInfo(): AccountInfo?

    @Query("SELECT count(*) FROM AccountInfo")
    abstract fun getCount(): Int

    @Query("UPDATE AccountInfo SET token = :token, expirationDate = :expiration")
    abstract fun updateTokenAndExpiration(token: String, expiration: String)

    @Query("UPDATE AccountInfo SET tipAllowed = :tipAllowed")
    abstract fun updateAllowedTip(tipAllowed: Boolean)

    @Query("UPDATE AccountInfo SET bandCardsAllowed = :bandCardsAllowed")
    abstract fun updateAllowedBandCards(bandCardsAllowed: Boolean)

    @Query("UPDATE AccountInfo SET allowedMSI = :allowedMSI")
    abstract fun updateAllowedMSI(allowedMSI: String)

    @Query("UPDATE AccountInfo SET minMSIAmount = :minAmount")
    abstract fun updateMinMSIAmount(minAmount: Double)

    /**
     * Returns the rowId that SQLite assigns to the inserted row.
     */
    @Insert
    abstract  fun insertAccountInfo(accountInfo: AccountInfo): Long

    /**
     * Matches the row by the entity's primary key. If no row matches, nothing is written.
     */
    @Transaction
    @Update
    abstract fun updateAccountInfo(accountInfo: AccountInfo)

    @Query("DELETE FROM AccountInfo")
    abstract fun deleteAccounts()

}
