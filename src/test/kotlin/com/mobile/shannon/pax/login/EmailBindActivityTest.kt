package com.mobile.shannon.pax.login

import android.view.View
import android.widget.EditText
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.R
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 8.3: a signed-in user binds an email with the code sent to it, setting a password on the way. */
@RunWith(RobolectricTestRunner::class)
class EmailBindActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun anEmailIsBoundWithItsCode() {
        AccountSteps.signInByPhone("13800000121")
        AccountSteps.idleUntil("the user's profile") { UserController.userInfo != null }
        val bind = AccountSteps.open(EmailBindActivity::class.java)
        val bindBtn = bind.findViewById<View>(R.id.mBindBtn)!!
        bind.findViewById<EditText>(R.id.mEmailEt)!!.setText("writer121@example.com")
        val send = bind.findViewById<View>(R.id.mSendSmsCodeBtn)!!
        AccountSteps.assertOnScreen(send)
        send.performClick()
        // The code is sent only after the slider check, which a person passes.
        AccountSteps.idleUntil("the slider") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.mCaptCha) != null }
        assertNull(StandInBackend.server.lastCode("writer121@example.com"))
        bind.onVerifyPassed()
        AccountSteps.idleUntil("the email") { StandInBackend.server.lastCode("writer121@example.com") != null }

        bind.findViewById<EditText>(R.id.mEtSmsCode)!!.setText(StandInBackend.server.lastCode("writer121@example.com"))
        bind.findViewById<EditText>(R.id.mPasswordEt)!!.setText("Rain2026pw")
        AccountSteps.idleUntil("the bind button") { bindBtn.isEnabled }
        bindBtn.performClick()
        AccountSteps.idleUntil("the page to close") { bind.isFinishing }
        // A fetch of the user that a sign-in starts runs on a thread of its own and could land after this one.
        AccountSteps.requestsEnded()

        UserController.userInfo = null
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        assertNotNull(UserController.userInfo)
        assertEquals("writer121@example.com", UserController.userInfo!!.email)
        assertTrue(UserController.userInfo!!.passwordExist == true)
    }
}
