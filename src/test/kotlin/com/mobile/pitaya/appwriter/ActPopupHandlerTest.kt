package com.mobile.pitaya.appwriter

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.notification.PopActResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 11.3: the main screen pops the server's promotion up once; closing it answers it for good. */
@RunWith(RobolectricTestRunner::class)
class ActPopupHandlerTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun promotionShowsOnTheMainScreenUntilClosed() {
        AccountSteps.signInByPhone("13800011301")
        AccountSteps.open(MainActivityWriter::class.java)
        // The main screen may open other dialogs too: the sheet is the one with the promotion's views.
        fun promotion() = ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>()
            .firstOrNull { it.isShowing && it.findViewById<View>(com.mobile.shannon.pax.R.id.mBgIv) != null }
        AccountSteps.idleUntil("the promotion sheet") { promotion() != null }
        val sheet = promotion()!!
        assertEquals("Invite friends, write together", sheet.findViewById<TextView>(com.mobile.shannon.pax.R.id.mContentTv)!!.text.toString())
        assertEquals("Invite now", sheet.findViewById<TextView>(com.mobile.shannon.pax.R.id.mCheckBtn)!!.text.toString())

        sheet.findViewById<View>(com.mobile.shannon.pax.R.id.mCloseBtn)!!.performClick()
        assertFalse(sheet.isShowing)
        AccountSteps.idleUntil("the server to take the answer") {
            var answer: PopActResponse? = null
            runBlocking { UserController.queryHomePopAct { answer = it } }
            answer?.exist == false
        }
    }
}
