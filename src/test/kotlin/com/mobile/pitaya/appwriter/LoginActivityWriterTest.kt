package com.mobile.pitaya.appwriter

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.mobile.shannon.pax.login.EmailInputActivity
import com.mobile.shannon.pax.user.bind.BindPhoneActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Jobs 1.2 (sign-in or sign-up mode, and the terms) and 1.7 (WeChat sign-in) on the sign-in
 * screen that the splash opens.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityWriterTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    private fun openLogin() = AccountSteps.open(LoginActivityWriter::class.java)

    @Test
    fun modeSwitchesAndTermsGateEverySignIn() {
        val login = openLogin()
        AccountSteps.idleUntil("the screen") { true }
        val email = login.findViewById<TextView>(R.id.mSignEmailBtn)!!
        val hint = login.findViewById<TextView>(R.id.mLoginHintTv)!!
        // A fresh install offers sign-up: the phone only, and a link to log in.
        assertEquals(View.GONE, email.visibility)
        assertEquals(login.getString(R.string.I_already_have_account_log_in), hint.text.toString())

        // Unticked terms: the phone button refuses with a toast and opens nothing.
        login.findViewById<TextView>(R.id.mSignPhoneBtn)!!.performClick()
        AccountSteps.idleUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(login.getString(R.string.agree_policy_first), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)

        // The link switches to log-in mode, which a screen opened later keeps.
        hint.performClick()
        AccountSteps.idleUntil("log-in mode") { email.visibility == View.VISIBLE }
        assertEquals(login.getString(R.string.I_dont_have_account_sign_up), hint.text.toString())
        assertEquals(View.VISIBLE, openLogin().findViewById<View>(R.id.mSignEmailBtn)!!.visibility)

        // Ticking the terms is kept and lets the email sign-in open.
        login.findViewById<CheckBox>(R.id.mAgreeCheckBox)!!.isChecked = true
        assertTrue(AccountSteps.userPrefs().getBoolean("AGREE_USER_POLICY", false))
        email.performClick()
        assertEquals(EmailInputActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    /**
     * Jobs 1.7 and 1.8: WeChat answers the app's SendAuth request by starting WXEntryActivity with
     * a code. The stand-in knows no account for a new code, so the user binds a phone (1.8) with a
     * code sent to it, which signs in and opens the main screen; the same WeChat account then
     * signs in straight to the main screen.
     */
    @Test
    fun weChatSignInBindsAPhoneThenSignsIn() {
        val login = openLogin()
        login.findViewById<CheckBox>(R.id.mAgreeCheckBox)!!.isChecked = true
        login.findViewById<View>(R.id.mWechatBtn)!!.performClick()
        AccountSteps.weChatAsked()
        AccountSteps.weChatAnswers("wx-code-1")
        AccountSteps.idleUntil("the bind screen") { shadowOf(login).peekNextStartedActivity() != null }
        val bindIntent = shadowOf(login).nextStartedActivity
        assertEquals(BindPhoneActivity::class.java.name, bindIntent.component!!.className)
        assertEquals("wechat", bindIntent.getStringExtra("THIRD_LOGIN_TAG"))
        assertEquals("", AccountSteps.userPrefs().getString("USER_TOKEN", ""))

        val bind = AccountSteps.open(BindPhoneActivity::class.java, bindIntent)
        AccountSteps.idleUntil("the bind form") { bind.findViewById<View>(R.id.mEtPhoneNum) != null }
        bind.findViewById<EditText>(R.id.mEtPhoneNum)!!.setText("13800000071")
        bind.findViewById<View>(R.id.mSendSmsCodeBtn)!!.performClick()
        AccountSteps.idleUntil("the SMS code") { StandInBackend.server.lastCode("+8613800000071") != null }
        bind.findViewById<EditText>(R.id.mEtSmsCode)!!.setText(StandInBackend.server.lastCode("+8613800000071"))
        bind.findViewById<View>(R.id.mBindBtn)!!.performClick()
        AccountSteps.idleUntil("the bind") { bind.isFinishing }
        assertEquals(MainActivityWriter::class.java.name, shadowOf(bind).nextStartedActivity.component!!.className)
        assertTrue(AccountSteps.userPrefs().getString("USER_TOKEN", "")!!.isNotBlank())

        AccountSteps.signedOut()
        val again = openLogin()
        again.findViewById<CheckBox>(R.id.mAgreeCheckBox)!!.isChecked = true
        again.findViewById<View>(R.id.mWechatBtn)!!.performClick()
        AccountSteps.weChatAsked()
        AccountSteps.weChatAnswers("wx-code-1")
        AccountSteps.idleUntil("the WeChat sign-in") { again.isFinishing }
        assertEquals(MainActivityWriter::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertEquals("wechat", AccountSteps.userPrefs().getString("PHONE_LAST_LOGIN_WITH", ""))
    }
}
