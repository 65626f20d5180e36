/*
 * Drives the floating writing feature through the views that FloatWindowManager holds: the drawer
 * switch on MainActivityWriter shows floatBall, a tap on the ball shows writingView with its
 * WebView, and the choose-document button fills chooseDocView. These views outlive a single test,
 * so the @After step calls exit and waits until the writing window is no longer visible. One test
 * grants the overlay permission with ShadowSettings and checks the routes the WebView loaded. The
 * other denies the permission, confirms the dialog, answers the permission request with a
 * cancelled result and expects the switch to end unchecked.
 */
package com.mobile.shannon.pax.floatball

import android.content.Intent
import android.net.Uri
import android.view.View
import com.bitvale.switcher.SwitcherX
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.write.WriterSignIn
import com.mobile.shannon.pax.write.WriterSignIn.idleUntil
import kotlinx.coroutines.runBlocking
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

/**
 * Job 3.10: the drawer's floating-writing switch puts the ball over other apps (the overlay
 * permission granted); tapping the ball opens the mini editor window on the writing page, whose
 * "change document" button lists the user's documents; a document chosen there opens in the mini
 * editor.
 */
@RunWith(RobolectricTestRunner::class)
class FloatWindowManagerTest {

    /** The floating windows outlive a test: each test ends with them closed, as the switch leaves them off. */
    @After
    fun closeTheFloatingWindows() {
        FloatWindowManager.exit()
        // The wait also ends when writingView is null, since then the visibility read is null and
        // not VISIBLE.
        idleUntil { FloatWindowManager.writingView?.visibility != View.VISIBLE }
    }

    @Test
    fun switchShowsTheBallWhichOpensTheMiniEditorOnAChosenDocument() {
        WriterSignIn.signIn("13800000006")
        // A document made up front gives the chooser at least one row to pick.
        runBlocking { PaxDocController.createDoc(PaxFolderType.WORK.id, "Notes", "A first line", {}) }
        // With the permission granted, the switch can show the ball without the permission dialog
        // that the second test goes through.
        ShadowSettings.setCanDrawOverlays(true)
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivityWriter::class.java, Intent(app, MainActivityWriter::class.java)).setup().get()
        idleUntil { true }
        main.findViewById<SwitcherX>(R.id.mFloatWritingSwitch)!!.setChecked(true, false)
        // The ball counts as shown once it has a parent, that is, once it has been added to a
        // window.
        idleUntil { FloatWindowManager.floatBall?.parent != null }
        val ball = FloatWindowManager.floatBall!!
        assertEquals(View.VISIBLE, ball.visibility)
        assertTrue(FloatWindowManager.isActive)

        // The tap swaps the ball for the writing window, so the ball is expected GONE afterwards.
        ball.performClick()
        idleUntil { FloatWindowManager.writingView?.parent != null }
        assertEquals(View.GONE, ball.visibility)
        // The page's route and query are in the fragment: "#/miniWriting?...".
        val route = shadowOf(FloatWindowManager.writingView!!.webView!!).lastLoadedUrl.substringAfter("#/")
        assertTrue(route.startsWith("miniWriting?"))
        // Putting "?" in front lets Uri.parse read the route's query: "miniWriting?pid=3" gives
        // "?pid=3", whose pid is "3".
        assertNotNull(Uri.parse("?" + route.substringAfter("?")).getQueryParameter("pid"))

        FloatWindowManager.writingView!!.findViewById<View>(R.id.mChooseDocBtn)!!.performClick()
        val chooser = FloatWindowManager.chooseDocView!!
        // The chooser must be attached and its documents loaded before any row can be clicked.
        idleUntil { chooser.parent != null && chooser.adapter?.data?.isNotEmpty() == true }
        // The chooser fills the floating window: its bar and its list of documents show.
        AccountSteps.assertOnScreen(chooser.findViewById(R.id.mCloseBtn)!!)
        AccountSteps.assertOnScreen(chooser.contentList)
        // findViewHolderForAdapterPosition returns null until layout has created row 0, so the
        // test waits for it.
        idleUntil { chooser.contentList.findViewHolderForAdapterPosition(0) != null }
        // The document is read before the click so that it can be compared with currentDoc
        // afterwards.
        val doc = chooser.adapter!!.data[0]
        chooser.contentList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { chooser.visibility == View.GONE }
        // assertEquals compares with equals, so an equal document object passes as well as the
        // same instance.
        assertEquals(doc, FloatWindowManager.currentDoc)
        assertEquals(View.VISIBLE, FloatWindowManager.writingView!!.visibility)
        val opened = shadowOf(FloatWindowManager.writingView!!.webView!!).lastLoadedUrl.substringAfter("#/")
        // The reloaded page must name the chosen document by its paxId in the "id" parameter;
        // paxId is turned into a string because query values are strings.
        assertEquals(doc.paxId.toString(), Uri.parse("?" + opened.substringAfter("?")).getQueryParameter("id"))
    }

    @Test
    fun switchIsUncheckedWhenTheOverlayPermissionIsDenied() {
        WriterSignIn.signIn("13800000007")
        // With the overlay permission denied, checking the switch leads to the permission request
        // instead of the ball.
        ShadowSettings.setCanDrawOverlays(false)
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivityWriter::class.java, Intent(app, MainActivityWriter::class.java)).setup().get()
        idleUntil { true }
        val switch = main.findViewById<SwitcherX>(R.id.mFloatWritingSwitch)!!
        switch.setChecked(true, false)
        // Waits for the dialog the switch raises; its positive button is what starts the request
        // below.
        idleUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // The positive button started an activity for result, which the shadow records.
        val request = shadowOf(main).nextStartedActivityForResult
        // Result code 0 is Activity.RESULT_CANCELED with no data, as when the user leaves the
        // settings screen without granting anything.
        shadowOf(main).receiveResult(request.intent, 0, null)
        idleUntil { true }
        // The permission is still denied, so the switch must have turned itself back off.
        assertFalse(switch.isChecked)
    }
}
