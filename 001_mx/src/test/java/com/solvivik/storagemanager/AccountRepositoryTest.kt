/*
 * Writes go through AccountRepository and ReaderRepository and are waited on with runBlocking and
 * join. Reads arrive through Consumer callbacks that put their value into a one-slot
 * ArrayBlockingQueue, which the test polls for up to ten seconds, so a missing callback fails as
 * null instead of hanging. The second test writes reader rows straight through RoomHelper's
 * readerDAO and checks that one repository save leaves a single row. It then deletes that row
 * because the database instance outlives the test.
 */
package com.solvivik.storagemanager

import androidx.core.util.Consumer
import com.solvivik.sdkentities.MSI
import com.solvivik.sdkentities.reader.model.database.ReaderInfo
import com.solvivik.sdkentities.services.model.database.AccountInfo
import com.solvivik.storagemanager.repository.AccountRepository
import com.solvivik.storagemanager.repository.ReaderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** The SDK's Room database (checked-in generated DAOs) as the payment settings and reader pairing use it. */
@RunWith(RobolectricTestRunner::class)
class AccountRepositoryTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun allowedMonthsAndReaderSurviveTheDatabase() {
        val first = AccountInfo()
        first.username = "tienda-1"
        runBlocking { AccountRepository.insertAccountInfo(app, first).join() }
        // A second insert replaces the account: one row is kept.
        val second = AccountInfo()
        second.username = "tienda-2"
        runBlocking {
            AccountRepository.insertAccountInfo(app, second).join()
            // The allowed months are written after the second insert, so they land on the row for
            // tienda-2.
            AccountRepository.updateAllowedMSI(app, arrayListOf(MSI.MSI_3, MSI.MSI_12)).join()
        }

        val months = ArrayBlockingQueue<ArrayList<MSI>>(1)
        AccountRepository.getAllowedMSI(app, Consumer { months.put(it) })
        // Order is kept: MSI_3 first and MSI_12 second, as they were passed to updateAllowedMSI.
        assertEquals(listOf(MSI.MSI_3, MSI.MSI_12), months.poll(10, TimeUnit.SECONDS))

        val stored = ArrayBlockingQueue<String>(1)
        // A null account becomes an empty string because ArrayBlockingQueue.put rejects null; the
        // assertion then fails on the value.
        AccountRepository.getAccountInfo(app, Consumer<AccountInfo?> { stored.put(it?.username ?: "") })
        assertEquals("tienda-2", stored.poll(10, TimeUnit.SECONDS))

        // This expects no reader row yet; the second test deletes its rows so this stays true.
        assertFalse(ReaderRepository.isReaderInDB(app))
        val reader = ReaderInfo()
        reader.mac = "00:11:22:33:44:55"
        reader.type = "PAX_D180"
        runBlocking { ReaderRepository.insertReaderInfo(app, reader).join() }
        assertTrue(ReaderRepository.isReaderInDB(app))
    }

    @Test
    fun savingAReaderReplacesEveryStoredReader() {
        // The DAO is called directly here, so the block runs on the IO dispatcher and not on the
        // test's main thread.
        runBlocking(Dispatchers.IO) {
            // Two saves that ran at once left two rows.
            val dao = RoomHelper.getInstance(app).readerDAO
            dao.insertReader(ReaderInfo().apply { type = "PAX_D180" })
            dao.insertReader(ReaderInfo().apply { type = "PAX_D180" })
            // join waits for the repository save to finish before the row count is read.
            ReaderRepository.insertReaderInfo(app, ReaderInfo().apply { type = "BBPOS_WISEPAD_READER" }).join()
            assertEquals(1, dao.count)
            assertEquals("BBPOS_WISEPAD_READER", dao.reader?.type)
            // The database outlives the test (RoomHelper keeps one instance).
            dao.deleteReaders()
        }
    }
}
