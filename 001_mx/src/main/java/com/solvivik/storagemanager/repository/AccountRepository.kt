/*
 * Keeps one account record in a Room database through RoomHelper's account DAO and reads its
 * fields back. Every write, and every read except one getAccountInfo overload, runs in a
 * GlobalScope coroutine and returns its Job, so a caller that needs one step done before the next
 * must join it. Results arrive through LiveData postValue, through a Consumer called on the
 * coroutine's thread, or, for that one getAccountInfo overload, as a plain return value. The
 * companion LiveData fields are shared by all callers, and several lookups post the same failure
 * text to getFailureLiveData. Allowed MSI values are stored as one comma-separated string of enum
 * names, written by convertMSIListToString and parsed back by generateMSIList.
 */
package com.solvivik.storagemanager.repository

import android.content.Context
import android.util.Log
import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import com.solvivik.sdkentities.MSI
import com.solvivik.sdkentities.services.model.database.AccountInfo
import com.solvivik.storagemanager.RoomHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class AccountRepository {

    companion object {

        /**
         * Shared by every caller of the getAllowedMSI overload without a consumer; an observer
         * sees only the latest posted list, not one per call.
         */
        val getMSILiveData = MutableLiveData<java.util.ArrayList<MSI>>()
        /**
         * Filled only by getAllowedTip, with the stored tipAllowed flag.
         */
        val getTipLiveData = MutableLiveData<Boolean>()
        /**
         * Receives the fixed text "Account info not found" from getToken, getAllowedTip, both
         * getAllowedMSI overloads and getAllowedBandCards, so an observer cannot tell which lookup
         * found no row.
         */
        val getFailureLiveData = MutableLiveData<String>()

        /**
         * Insert the account information into the database
         */
        fun insertAccountInfo(
                context: Context,
                accountInfo: AccountInfo
        ): Job {
            // The coroutine is not tied to any lifecycle; the returned Job is the only way to wait
            // for the insert to finish.
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()
                // Clearing existing rows first leaves the table with exactly the one new account,
                // which the single-row getAccountInfo reads depend on.
                if (accountDAO.getCount() > 0) {
                    accountDAO.deleteAccounts()
                }

                // Posts the Long the DAO insert returns; because postValue is used, only the last
                // value set before the main thread runs is delivered.
                insertResultLiveData.postValue(accountDAO.insertAccountInfo(accountInfo))
            }
        }
        /**
         * Declared var, so a caller can replace the instance, and observers of the old one then
         * miss later inserts.
         */
        var insertResultLiveData = MutableLiveData<Long>()
        /**
         * Get the account information
         */
        fun getAccountInfo(
                context: Context,
                liveData: MutableLiveData<AccountInfo>
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()

                // Posts null when the DAO finds no account.
                liveData.postValue(accountDAO.getAccountInfo())
            }
        }

        /**
         * Runs the query on the caller's thread without launching a coroutine. Null when no
         * account is stored.
         */
        fun getAccountInfo(
                context: Context
        ): AccountInfo? {
            val db = RoomHelper.getInstance(context)
            val accountDAO = db.getAccountDAO()
            return accountDAO.getAccountInfo()
        }

        /**
         * Delete the account information
         */
        fun deleteAccountData(
                context: Context
        ): Job {
            return GlobalScope.launch {
                runBlocking {
                    val db = RoomHelper.getInstance(context)
                    val accountDAO = db.getAccountDAO()
                    accountDAO.deleteAccounts()

                    Log.e("AccountRepository", "Count: ${RoomHelper.getInstance(context).getAccountDAO().getCount()}")
                }
            }
        }

        /**
         * Update the account information
         */
        fun updateAccountInfo(
                context: Context,
                accountInfo: AccountInfo
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()

                accountDAO.updateAccountInfo(accountInfo)
            }
        }

        // Updates the stored token and its expiration date
        fun updateTokenData(
                context: Context,
                token: String,
                expiryDate: String
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()

                // Changes only the token and its expiration, leaving the other stored fields as
                // they are.
                accountDAO.updateTokenAndExpiration(token, expiryDate)
            }
        }

        fun updateAllowedMSI(
                context: Context,
                allowedMSI: ArrayList<MSI>
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()

                // A list of two MSI values is stored as "NAME1,NAME2," with a trailing comma, and
                // an empty list stores an empty string.
                accountDAO.updateAllowedMSI(convertMSIListToString(allowedMSI))
            }
        }

        fun updateAllowedBandCards(
                context: Context,
                allowed: Boolean
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()

                accountDAO.updateAllowedBandCards(allowed)
            }
        }

        fun updateAllowedTip(
                context: Context,
                allowed: Boolean
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()
                accountDAO.updateAllowedTip(allowed)
            }
        }

        fun updateAllowedTip(
                context: Context,
                minAmount: Double
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()
                // This overload differs from the Boolean one only by parameter type; the Double is
                // passed to updateMinMSIAmount.
                accountDAO.updateMinMSIAmount(minAmount)
            }

        }

        fun getToken(
                context: Context,
                tokenLiveData: MutableLiveData<Pair<String, String>>
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()
                runBlocking {
                    accountDAO.getAccountInfo()?.let {
                        // The first element is the token and the second the expiration date.
                        tokenLiveData.postValue(Pair(it.token, it.expirationDate))
                    } ?: kotlin.run {
                        // Observers receive a null pair and, separately, a failure message, so
                        // they must handle null.
                        tokenLiveData.postValue(null)
                        getFailureLiveData.postValue("Account info not found")
                    }
                }
            }
        }

        fun getBearerToken(
                context: Context,
                consumer: Consumer<String>
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()
                accountDAO.getAccountInfo()?.let {
                    // The consumer is called on the coroutine's background thread, not the main
                    // thread.
                    consumer.accept(it.token)
                } ?: kotlin.run {
                    // An empty string stands for no stored account, so callers must check for it
                    // before using the token.
                    consumer.accept("")
                }
            }
        }


        fun getBearerTokenAndExpiration(
                context: Context,
                consumer: Consumer<Pair<String, String>>
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()
                accountDAO.getAccountInfo()?.let {
                    consumer.accept(Pair(it.token, it.expirationDate))
                } ?: kotlin.run {
                    // Both parts are empty when no account is stored.
                    consumer.accept(Pair("", ""))
                }
            }
        }

        fun getAccountInfo(
                context: Context,
                consumer: Consumer<AccountInfo?>
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()
                // Passes null when no row exists, again on a background thread.
                consumer.accept(accountDAO.getAccountInfo())
            }
        }

        fun getAllowedTip(
                context: Context
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()
                runBlocking {
                    accountDAO.getAccountInfo()?.let {
                        getTipLiveData.postValue(it.tipAllowed)
                    } ?: kotlin.run {
                        getFailureLiveData.postValue("Account info not found")
                    }
                }
            }
        }

        fun getAllowedMSI(
                context: Context
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()
                runBlocking {
                    accountDAO.getAccountInfo()?.let {
                        getMSILiveData.postValue(generateMSIList(it.allowedMSI))
                    } ?: kotlin.run {
                        getFailureLiveData.postValue("Account info not found")
                    }
                }
            }
        }

        fun getAllowedMSI(
                context: Context,
                consumer: Consumer<java.util.ArrayList<MSI>>
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()
                runBlocking {
                    accountDAO.getAccountInfo()?.let {
                        consumer.accept(generateMSIList(it.allowedMSI))
                    } ?: kotlin.run {
                        // With no account the consumer is never called; the failure goes to the
                        // shared getFailureLiveData instead, so a caller waiting only on the
                        // consumer gets nothing.
                        getFailureLiveData.postValue("Account info not found")
                    }
                }
            }
        }

        fun getAllowedBandCards(
                context: Context,
                liveData: MutableLiveData<Boolean>
        ): Job {
            return GlobalScope.launch {
                val db = RoomHelper.getInstance(context)
                val accountDAO = db.getAccountDAO()

                runBlocking {
                    accountDAO.getAccountInfo()?.let {
                        // Posts to the caller's own liveData, while a failure still goes to the
                        // shared field.
                        liveData.postValue(it.bandCardsAllowed)
                    } ?: kotlin.run {
                        getFailureLiveData.postValue("Account info not found")
                    }
                }
            }
        }

        /**
         * Get a comma separated string with {@link MSI} enum data and convert it to an {@link ArrayList<MSI>} with the same data
         *
         * @param allowedMSI A comma separated string with {@link MSI} enum data
         * @return An {@link ArrayList<MSI>}
         */
        private fun generateMSIList(allowedMSI: String): java.util.ArrayList<MSI> {
            val arrayList = java.util.ArrayList<MSI>()

            // Empty input returns an empty list without splitting.
            if (allowedMSI.isNotEmpty()) {
                allowedMSI.split(",").forEach {
                    // Skips blank pieces, such as the one after the trailing comma: "NAME1,NAME2,"
                    // splits into three pieces and the empty third is dropped.
                    if (it.isNotEmpty() && it.isNotBlank()) {
                        // Trims spaces around each name; MSI.valueOf throws
                        // IllegalArgumentException for text that is not an MSI constant name,
                        // which ends the coroutine without posting anything.
                        arrayList.add(MSI.valueOf(it.trim()))
                    }
                }
            }

            return arrayList
        }

        private fun convertMSIListToString(allowedMSI: java.util.ArrayList<MSI>): String {
            var msiListSeparatedString = ""

            allowedMSI.forEach {
                // Every name is followed by a comma, the last one included, which generateMSIList
                // tolerates.
                msiListSeparatedString += it.name + ","
            }

            return msiListSeparatedString
        }
    }
}
