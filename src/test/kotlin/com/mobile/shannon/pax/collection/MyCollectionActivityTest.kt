/*
 * Robolectric tests of MyCollectionActivity opened on the collection folder id. Each test signs in
 * with its own phone number and seeds data either through PaxDocController (folders, an uploaded
 * PDF, a collected blog read) or through the import dialog. It then finds the single
 * MyCollectionFragment and polls its adapter with waitFor until the expected titles arrive. To
 * inspect or tap a card, the list is laid out by hand and the first item after any headers is
 * taken. The idle and waitFor helpers are shared with MyWorkFragmentTest.
 */
package com.mobile.shannon.pax.collection

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.CreateFolderRequest
import com.mobile.shannon.pax.entity.doc.PaxDocType
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.idle
import com.mobile.shannon.pax.mywork.MyWorkFragmentTest.Companion.waitFor
import com.mobile.shannon.pax.pdf.LocalPDFActivityTest
import com.mobile.shannon.pax.read.newsread.NewsReadActivity
import com.mobile.shannon.pax.web.WebViewActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Job 2.13: My collection, opened as the My tab starts it, lists the saved folders from the
 * server; a tapped folder opens with its own content; a web link imported lands in it and opens
 * on its address; a collected file's card shows its menu and no lock, as it is not locked; a
 * collected read (job 4.4) is listed under its title and opens in its reader.
 */
@RunWith(RobolectricTestRunner::class)
class MyCollectionActivityTest {

    /**
     * Runs before each test, so no session carries over from an earlier test's sign-in.
     */
    @Before
    fun signedOut() = AccountSteps.signedOut()

    @Test
    fun browseTheCollectionIntoAFolder() {
        AccountSteps.signInByPhone("13800000047")
        runBlocking {
            // Poems is created under Articles' own id, so the top level must list only Articles
            // and Poems appears only after the folder is opened.
            val articles = PaxDocController.docService.createFolder(CreateFolderRequest(PaxFolderType.COLLECTION.id, "Articles", null)).paxId!!
            PaxDocController.docService.createFolder(CreateFolderRequest(articles, "Poems", null))
        }
        val activity = AccountSteps.open(MyCollectionActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity::class.java).putExtra("KEY_FOLDER_ID", PaxFolderType.COLLECTION.id))
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MyCollectionFragment>().single()
        // Reads the adapter's current data on every call and drops entries that have no metadata.
        fun titles() = fragment.adapter!!.data.mapNotNull { it.metadata?.title() }
        // takeIf yields null until the titles equal exactly ["Articles"], so waitFor keeps polling
        // through partial or stale lists.
        waitFor { titles().takeIf { it == listOf("Articles") } }

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mListRv)!!
        // A measure spec of 0 is UNSPECIFIED; the explicit layout is what creates view holders,
        // because findViewHolderForAdapterPosition returns null for positions that are not bound.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Adapter positions count header views, so headerLayoutCount is the position of the first
        // folder.
        list.findViewHolderForAdapterPosition(fragment.adapter!!.headerLayoutCount)!!.itemView.performClick()
        idle()
        waitFor { titles().takeIf { it == listOf("Poems") } }
        // After the tap the header title names the folder that was opened.
        assertEquals("Articles", fragment.requireView().findViewById<TextView>(R.id.mTitleTv)!!.text.toString())
    }

    @Test
    fun aWebLinkIsImportedIntoTheCollection() {
        AccountSteps.signInByPhone("13800000048")
        val activity = AccountSteps.open(MyCollectionActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity::class.java).putExtra("KEY_FOLDER_ID", PaxFolderType.COLLECTION.id))
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MyCollectionFragment>().single()
        waitFor { fragment.adapter }

        fragment.requireView().findViewById<View>(R.id.mImportBtn)!!.performClick()
        idle()
        val types = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mTypeList)!!
        types.measure(0, 0); types.layout(0, 0, 1080, 1920)
        // Position 3 in the import types has to be the entry that asks for a web address, because
        // the next dialog is cast to MaterialDialog and given a URL.
        types.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idle()
        val address = ShadowDialog.getLatestDialog() as MaterialDialog
        address.getInputField().setText("https://example.org/notes/trip")
        address.getActionButton(WhichButton.POSITIVE).performClick()

        waitFor { fragment.adapter!!.data.mapNotNull { it.metadata?.title() }.takeIf { it == listOf("example.org/notes/trip") } }
        // The server's listing has to agree with the screen, so the import reached the backend and
        // not only the adapter.
        val saved = runBlocking { PaxDocController.docService.getFiles(PaxFolderType.COLLECTION.id, null, null, null, null, 0, 100, null) }
        assertEquals(listOf("example.org/notes/trip"), saved.map { it.metadata?.title() })

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mListRv)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(fragment.adapter!!.headerLayoutCount)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        // Tapping the card opens the full address, scheme included, even though the card shows the
        // shortened title.
        assertEquals("https://example.org/notes/trip", started.getStringExtra("WEB_VIEW_URL"))
    }

    @Test
    fun aCollectedFileShowsNoLock() {
        AccountSteps.signInByPhone("13800000049")
        val pdf = File(RuntimeEnvironment.getApplication().cacheDir, "Report.pdf").apply { writeText(LocalPDFActivityTest.PDF) }
        // The PDF is uploaded straight into the collection before the activity opens, so it
        // appears on the first load.
        runBlocking { PaxDocController.uploadDoc(pdf, PaxDocType.PDF, PaxFolderType.COLLECTION.id, null, null) }
        val activity = AccountSteps.open(MyCollectionActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity::class.java).putExtra("KEY_FOLDER_ID", PaxFolderType.COLLECTION.id))
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MyCollectionFragment>().single()
        waitFor { fragment.adapter?.data?.mapNotNull { it.metadata?.title() }?.takeIf { it == listOf("Report.pdf") } }

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mListRv)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val card = list.findViewHolderForAdapterPosition(fragment.adapter!!.headerLayoutCount)!!.itemView
        // isShown also requires every ancestor to be visible, so both lock icons must be hidden in
        // place, while the menu button must really show.
        assertFalse(card.findViewById<View>(R.id.mLockIv)!!.isShown)
        assertFalse(card.findViewById<View>(R.id.mLockIv1)!!.isShown)
        assertTrue(card.findViewById<View>(R.id.mMenuBtn)!!.isShown)
    }

    @Test
    fun aCollectedReadOpensInItsReader() {
        AccountSteps.signInByPhone("13800000050")
        runBlocking { PaxDocController.collectDiscover("blog", "b1", "Why Morning Walks Help Writers", null) }
        val activity = AccountSteps.open(MyCollectionActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity::class.java).putExtra("KEY_FOLDER_ID", PaxFolderType.COLLECTION.id))
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MyCollectionFragment>().single()
        // Waits only for any data at all; the card's title is checked below.
        waitFor { fragment.adapter?.data?.takeIf { it.isNotEmpty() } }

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mListRv)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val card = list.findViewHolderForAdapterPosition(fragment.adapter!!.headerLayoutCount)!!.itemView
        assertEquals("Why Morning Walks Help Writers", card.findViewById<TextView>(R.id.mTitleTv)!!.text.toString())
        card.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NewsReadActivity::class.java.name, started.component!!.className)
        assertEquals("b1", started.getStringExtra("READ_ID"))
        // Shared from its menu, the collected blog keeps its own type on the share card.
        val sheet = Ref.ObjectRef<BottomSheetDialog?>().apply { element = BottomSheetDialog(activity) }
        // The listener is built directly on the first collected item, with the sheet in a Ref
        // holder and position 0, and it is clicked with no view.
        DocActionClickListener(activity, fragment.adapter!!.data[0], sheet, 0).onClick(null)
        assertEquals("blog", shadowOf(activity).nextStartedActivity.getStringExtra("type"))
        // Called last, after every step that sends a request has run.
        AccountSteps.requestsEnded()
    }
}
