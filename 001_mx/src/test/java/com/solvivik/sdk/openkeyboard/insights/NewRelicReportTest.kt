package com.solvivik.sdk.openkeyboard.insights

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.solvivik.sdkentities.services.model.database.AccountInfo
import com.solvivik.storagemanager.repository.AccountRepository
import kotlinx.coroutines.runBlocking
import mx.welrivex.scorpion.activities.ScreenTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** A New Relic report goes, through WorkManager and NewRelicReporter, to the insights path of the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NewRelicReportTest {

    @Test
    fun transactionReportReachesTheInsightsPath() {
        val context = RuntimeEnvironment.getApplication()
        ScreenTestSupport.startBackend()
        // WorkManager (started by the manifest's initializer) runs work only in the app's own process, named,
        // as on a device, after the package.
        context.applicationInfo.processName = context.packageName
        ShadowApplication.setProcessName(context.packageName)
        // The report waits for a connected, validated network.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // The report names the stored account.
        runBlocking { AccountRepository.insertAccountInfo(context, AccountInfo().apply { user = "pagos@tienda.example" }).join() }
        NewRelicReport.report[NewRelicReport.STATUS] = NewRelicReport.SUCCESS
        val id = NewRelicReport.sendRestReport(context, NewRelicReport.EventType.Transactions)!!

        val state = { WorkManager.getInstance(context).getWorkInfoById(id).get().state }
        ScreenTestSupport.waitUntil { state().isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, state())
    }
}
