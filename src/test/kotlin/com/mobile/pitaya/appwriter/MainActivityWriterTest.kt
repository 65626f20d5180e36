/*
 * Signs a user in by phone, waits for the profile, opens MainActivityWriter and drives the
 * real-name dialog it shows. The per-user flag is checked first, then the filled form is submitted
 * and the result is read back from UserController. setUp and tearDown both sign out, so each test
 * starts and ends without a session.
 */
package com.mobile.pitaya.appwriter

import android.content.Context
import android.view.View
import android.widget.EditText
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.IDCheckResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 1.9: the main screen asks a signed-in user without a real-name check for name and ID, once. */
@RunWith(RobolectricTestRunner::class)
class MainActivityWriterTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun realNameIsAskedOnceAndSubmitted() {
        AccountSteps.signInByPhone("13800000091")
        // The activity is opened only once userInfo is loaded, because the prompt is decided from
        // the profile.
        AccountSteps.idleUntil("the user's profile") { UserController.userInfo != null }
        AccountSteps.open(MainActivityWriter::class.java)
        AccountSteps.idleUntil("the real-name prompt") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.mIDCardEt) != null }
        val dialog = ShadowDialog.getLatestDialog()
        // The file name carries the user id, so the shown flag is kept for each user, not once for
        // the install.
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("pax_user_${UserController.getUserId()}", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("HasShowRealNameRegister", false))

        dialog.findViewById<EditText>(R.id.mNameEt)!!.setText("Li Lei")
        dialog.findViewById<EditText>(R.id.mIDCardEt)!!.setText("11010519491231002X")
        dialog.findViewById<View>(R.id.mRegisterBtn)!!.performClick()
        // The dialog closing marks the end of the check, so the success toast is read only after
        // that.
        AccountSteps.idleUntil("the check") { !dialog.isShowing }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.id_card_register_success), ShadowToast.getTextOfLatestToast())
        // The cast fails the test if checkRealName returns anything other than a Success holding
        // an IDCheckResponse.
        val checked = runBlocking { UserController.checkRealName(null, null) }
        assertTrue(((checked as Result.Success).data as IDCheckResponse).checked)
    }
}
