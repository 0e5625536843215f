package com.solvivik.storagemanager.repository

import android.content.Context
import android.util.Log
import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import com.solvivik.sdkentities.reader.model.database.ReaderInfo
import com.solvivik.storagemanager.RoomHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ReaderRepository {

    companion object {

        val insertResultLiveData: MutableLiveData<Long> = MutableLiveData()
        var getReaderInfoLiveData: MutableLiveData<ReaderInfo> = MutableLiveData()

        /**
         * Inserts a [ReaderInfo] into the database
         * @param context to build the instance of [RoomHelper]
         * @param readerInfo object to be inserted
         * Posts the result of the insertion into [insertResultLiveData]
         */
        fun insertReaderInfo(context: Context, readerInfo: ReaderInfo): Job =
            GlobalScope.launch {
                // Blocks a background thread until count, delete and insert finish, so these steps
                // run in order.
                runBlocking {
                    Log.e("ReaderRepository", "Insertion " + readerInfo.type)
                    val roomHelper = RoomHelper.getInstance(context)
                    val count = roomHelper.readerDAO.count
                    // Deletes only when rows exist; an empty table goes straight to insertion.
                    if (count > 0) {
                        Log.e("ReaderRepository", "Count $count")
                        roomHelper.readerDAO.deleteReaderInfo()
                    }

                    val result: Long = RoomHelper.getInstance(context).readerDAO.insertReader(readerInfo)
                    Log.e("ReaderRepository", "Insert result $result")

                    // postValue hands the value to the main thread; if several posts land before
                    // it runs, observers see only the latest.
                    insertResultLiveData.postValue(result)
                }
            }

        /**
         * Gets the [ReaderInfo] in the database
         * @param context to build the instance of [RoomHelper]
         * The result is posted into [getReaderInfoLiveData]
         */
        fun getReaderInfo(context: Context): Job = GlobalScope.launch {
            // Null when nothing is stored, and null is then posted.
            val readerInfo: ReaderInfo? = RoomHelper.getInstance(context).readerDAO.reader
            Log.e("ReaderRepository", "getReaderInfo " + readerInfo?.type)
            getReaderInfoLiveData.postValue(readerInfo)
        }

        /**
         * Gets the [ReaderInfo] in the database and hands it to [consumer]
         */
        fun getReaderInfo(context: Context, consumer: Consumer<ReaderInfo>): Job = GlobalScope.launch {
            val readerInfo: ReaderInfo? = RoomHelper.getInstance(context).readerDAO.reader
            Log.e("ReaderRepository", "getReaderInfo " + readerInfo?.type)
            // The consumer runs on a background thread and receives null when nothing is stored.
            consumer.accept(readerInfo)
        }

        /**
         * Validates if there is a [ReaderInfo] stored in the local db
         * @param context to build the instance of [RoomHelper]
         * @return [Boolean] the validation result
         */
        fun isReaderInDB(context: Context): Boolean = runBlocking(Dispatchers.IO) {
            val count = RoomHelper.getInstance(context).readerDAO.count
            Log.e("ReaderRepository", "Count $count")
            return@runBlocking count > 0
        }

        /**
         * Deletes the [ReaderInfo] records in the database
         * @param context pass to build the instance of [RoomHelper]
         */
        fun deleteReaders(context: Context): Job = GlobalScope.launch {
            // Replaces the shared LiveData with a new instance, so observers still attached to the
            // old one get no later reader posts.
            getReaderInfoLiveData = MutableLiveData()
            RoomHelper.getInstance(context).readerDAO.deleteReaders()
        }

        /**
         * Updates the [ReaderInfo] in the database
         * @param context pass to build the instance of [RoomHelper]
         * @param readerInfo [ReaderInfo] to be updated
         */
        fun updateReaderInfo(context: Context, readerInfo: ReaderInfo): Job = GlobalScope.launch {
            Log.e("ReaderRepository", "updateReaderInfo " + readerInfo.type)
            RoomHelper.getInstance(context).readerDAO.updateReader(readerInfo)
        }

        fun updateReaderBattery(context: Context, battery: String): Job = GlobalScope.launch {
            RoomHelper.getInstance(context).readerDAO.updateBatteryInfo(battery)
        }
    }
}
