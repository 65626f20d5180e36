package com.mobile.shannon.pax.mywork

import android.net.ConnectivityManager
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.openMyWorks
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 2.12: a work written while offline stays on the device, and the sync that My works starts
 * when the network comes back (SyncAllLocalDocJob, executeSync) sends it to the server; the
 * device's copy then needs no more syncing.
 */
@RunWith(RobolectricTestRunner::class)
class DocSyncTest {

    @Before
    fun signedOut() = AccountSteps.signedOut()

    @Test
    fun aWorkWrittenOfflineReachesTheServerOnceOnline() {
        AccountSteps.signInByPhone("13800000047")
        openMyWorks()
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // The network info and the network are kept so the same ones can be restored and reported
        // available later.
        val info = manager.activeNetworkInfo
        val network = manager.activeNetwork!!
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        // Each registered callback is called by hand with the lost network, so whatever watches
        // connectivity sees the drop.
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        var localId = ""
        runBlocking {
            // The callback hands back the local id of the new doc, kept to look the row up after
            // the sync.
            PaxDocController.createPaxLocalDoc(H5LocalPaxDocRequest(null, name = "Train notes", content = "Written between stations.", previewString = "Written between stations.")) { localId = it }
        }
        // The editor's own sync of the new work runs at once and finds no network.
        waitFor { PaxDocController.syncJob?.takeIf { it.isCompleted } }
        assertEquals(emptyList<String>(), onServer())

        connectivity.setActiveNetworkInfo(info)
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        waitFor { onServer().takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Train notes"), onServer())
        val paxId = runBlocking { PaxDocController.docService.getFiles(PaxFolderType.WORK.id, null, null, null, null, 0, 100, null) }.single().paxId
        assertEquals("Written between stations.", runBlocking { PaxDocController.docService.getDelta(paxId) }.content)
        // Polls until the row read by the local id carries the server's paxId as its id, which
        // happens only after the sync has reached it.
        val local = waitFor { runBlocking { PaxDocController.localDocDao.getLocalDocById(localId) }?.takeIf { it.id == paxId } }
        assertFalse(local.isNeedToBeSync)
    }

    /**
     * Titles of the server's works; entries without metadata are dropped.
     */
    private fun onServer() = runBlocking {
        PaxDocController.docService.getFiles(PaxFolderType.WORK.id, null, null, null, null, 0, 100, null)
    }.mapNotNull { it.metadata?.title() }
}
