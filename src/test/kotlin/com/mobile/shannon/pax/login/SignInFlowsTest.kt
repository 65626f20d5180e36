/*
 * Runs the phone, email and password sign-in and sign-up screens end to end against
 * StandInBackend, reading each verification code with lastCode. Helpers hold the shared steps.
 * nextScreen waits for the next started intent and pops it. register makes an account through
 * UserController and signs out. openPasswordScreen reaches PasswordInputActivity from the phone
 * screen. assertSignedInToMain checks that the screen finished, that the main screen was started,
 * that tokens were stored and that an authenticated call succeeds. LoginHelper's country fields
 * and UserPreferences' login flags persist between tests, so each test sets the flags it needs and
 * one test restores the country.
 */
package com.mobile.shannon.pax.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.entity.resource.CountryCodeEntity
import com.mobile.shannon.pax.user.countrycode.CountryCodeSelectActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Jobs 1.3 to 1.6: the sign-in screens that LoginActivityWriter opens, each ending on the main
 * screen with a session the stand-in accepts.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFlowsTest {

    /**
     * Signing out before and after every test keeps sessions and stored tokens from passing
     * between tests.
     */
    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    /**
     * Peeking first leaves the intent in place while waiting; the pop below then takes that same
     * intent.
     */
    private fun nextScreen(from: Activity, what: String): Intent {
        AccountSteps.idleUntil(what) { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /** The session ended on the main screen, and the stand-in takes its stored token. */
    private fun assertSignedInToMain(screen: Activity) {
        // The screen finishing marks the end of the sign-in; only then is its started intent read.
        AccountSteps.idleUntil("the sign-in") { screen.isFinishing }
        assertEquals(MainActivityWriter::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The "" default turns a missing token into a blank string, which fails the check instead
        // of throwing.
        assertTrue(AccountSteps.userPrefs().getString("USER_TOKEN", "")!!.isNotBlank())
        assertTrue(AccountSteps.userPrefs().getString("USER_REFRESH_TOKEN", "")!!.isNotBlank())
        // This call needs the session, so Success shows that the backend accepts the stored token,
        // not merely that a token was saved.
        assertTrue(runBlocking { UserController.getMyRegisterDays() } is Result.Success)
    }

    /** An account made as the sign-up screens make one: a code sent to it, and a password if given. */
    private fun register(account: String, password: String?) = runBlocking {
        // The kind of account is told by "@": an email address goes through the email code,
        // anything else through an SMS.
        val email = account.contains("@")
        if (email) UserController.reqEmailVerifyCode(account) else UserController.reqSmsCode(account)
        // Phone codes are stored under the formatted number: "13800000051" is looked up as
        // "+8613800000051" under the default code, as the other tests' lastCode keys show.
        val key = if (email) account else UserController.formatPhoneNumber(account)
        // Logging in with the code just sent is what makes the account; the result is not checked,
        // so a refusal shows up only later in the test.
        UserController.login(if (email) "email" else "phone", account, StandInBackend.server.lastCode(key), password, null, null)
        // The account stays behind but the session ends, so the test then signs in through the
        // screens.
        AccountSteps.signedOut()
    }

    @Test
    fun phoneAndSmsCodeSignsUp() {
        val input = AccountSteps.open(PhoneInputActivity::class.java)
        input.findViewById<EditText>(R.id.mEtPhoneNum)!!.setText("13800000031")
        input.findViewById<View>(R.id.mContinueBtn)!!.performClick()
        val verifyIntent = nextScreen(input, "the code screen")
        assertEquals(PhoneVerifyActivity::class.java.name, verifyIntent.component!!.className)
        // The number typed without a country code goes on with the default "+86" in front.
        assertEquals("+8613800000031", verifyIntent.getStringExtra("phone"))

        val verify = AccountSteps.open(PhoneVerifyActivity::class.java, verifyIntent)
        // The code screen asks for the SMS as soon as it opens; the wait ends when the backend has
        // recorded a code for this number.
        AccountSteps.idleUntil("the SMS") { StandInBackend.server.lastCode("+8613800000031") != null }
        // The sixth digit signs in by itself.
        verify.findViewById<EditText>(R.id.mVerifyCodeEt)!!.setText(StandInBackend.server.lastCode("+8613800000031"))
        assertSignedInToMain(verify)
    }

    /** Job 1.3 with a country chosen first: the number goes out under that country's code. */
    @Test
    fun aChosenCountryCodePrefixesThePhone() {
        val input = AccountSteps.open(PhoneInputActivity::class.java)
        val codeBtn = input.findViewById<TextView>(R.id.mCountryCodeBtn)!!
        // The default country shown before any choice is made, in the form "+code[ISO]".
        assertEquals("+86[CN]", codeBtn.text.toString())
        // Pops every intent already recorded, so the next intent read is the picker's.
        while (shadowOf(input).nextStartedActivity != null) Unit
        try {
            // The list loads on another thread at the first tap; the picker opens once it is in.
            codeBtn.performClick()
            AccountSteps.idleUntil("the country list") { LoginHelper.countryCodeList != null }
            // A tap made before the list was ready may have started nothing; a second tap opens
            // the picker now that the list is in.
            if (shadowOf(input).peekNextStartedActivity() == null) codeBtn.performClick()
            val picker = AccountSteps.open(CountryCodeSelectActivity::class.java, nextScreen(input, "the country picker"))
            // The search narrows the list so that row 0 is the entry the assertion below expects,
            // "+44[GB]".
            picker.findViewById<EditText>(R.id.mSearchEt)!!.setText("kingdom")
            val list = picker.findViewById<RecyclerView>(R.id.mCountryCodeList)!!
            // AT_MOST lets the list take only the height its rows need, up to 1920; laying it out
            // at that measured height creates the view holder for row 0.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            AccountSteps.idleUntil("the picker to close") { picker.isFinishing }
            // Picking a row updates the input screen's button in place.
            assertEquals("+44[GB]", codeBtn.text.toString())

            input.findViewById<EditText>(R.id.mEtPhoneNum)!!.setText("7700900123")
            input.findViewById<View>(R.id.mContinueBtn)!!.performClick()
            // "+44" and "7700900123" are joined with nothing between them, giving "+447700900123".
            assertEquals("+447700900123", nextScreen(input, "the code screen").getStringExtra("phone"))
        } finally {
            // currentCountry is shared by later tests, which expect "+86"; restoring it in finally
            // keeps that true even when an assertion above fails.
            LoginHelper.currentCountry = CountryCodeEntity("China", "中国大陆", "CN", 86)
        }
    }

    /** The forgotten-password page's country code button opens the country picker. */
    @Test
    fun forgottenPasswordCountryCodeOpensThePicker() {
        val page = AccountSteps.open(ForgetPasswordActivity::class.java)
        val codeBtn = page.findViewById<View>(R.id.mCountryCodeBtn)!!
        codeBtn.performClick()
        AccountSteps.idleUntil("the country list") { LoginHelper.countryCodeList != null }
        // The same retry as in the country-code test: a tap made before the list loaded may start
        // nothing.
        if (shadowOf(page).peekNextStartedActivity() == null) codeBtn.performClick()
        assertEquals(CountryCodeSelectActivity::class.java.name, nextScreen(page, "the country picker").component!!.className)
    }

    @Test
    fun emailAndCodeSignsIn() {
        // The account must exist before the email screen is used in sign-in mode.
        register("writer41@example.com", null)
        // The stored login type decides which path the input screens take, so it is set before the
        // screen opens.
        UserPreferences.setInternationalLoginType("login")
        val input = AccountSteps.open(EmailInputActivity::class.java)
        input.findViewById<EditText>(R.id.mEmailEt)!!.setText("writer41@example.com")
        // Screens started by the sign-out before this test are not this step's.
        while (shadowOf(input).nextStartedActivity != null) Unit
        input.findViewById<View>(R.id.mContinueBtn)!!.performClick()
        val verifyIntent = nextScreen(input, "the code screen")
        assertEquals(EmailVerifyActivity::class.java.name, verifyIntent.component!!.className)

        val verify = AccountSteps.open(EmailVerifyActivity::class.java, verifyIntent)
        AccountSteps.idleUntil("the email") { StandInBackend.server.lastCode("writer41@example.com") != null }
        // Waits for any toast, then checks its text; a different toast fails the assertion rather
        // than extending the wait.
        AccountSteps.idleUntil("the sent hint") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(verify.getString(R.string.verify_code_mail_has_been_sent), ShadowToast.getTextOfLatestToast())
        verify.findViewById<EditText>(R.id.mVerifyCodeEt)!!.setText(StandInBackend.server.lastCode("writer41@example.com"))
        // On this screen the code is submitted with Continue.
        verify.findViewById<View>(R.id.mContinueBtn)!!.performClick()
        assertSignedInToMain(verify)
    }

    /** The phone screen offers the password when that was the last way in; a wrong one is refused. */
    private fun openPasswordScreen(phone: String): PasswordInputActivity {
        UserPreferences.setInternationalLoginType("login")
        // With both flags set, the phone screen leads to the password screen instead of the code
        // screen, as the assertion on the next intent checks.
        UserPreferences.setPhoneLastLoginWith("password")
        val input = AccountSteps.open(PhoneInputActivity::class.java)
        input.findViewById<EditText>(R.id.mEtPhoneNum)!!.setText(phone)
        input.findViewById<View>(R.id.mContinueBtn)!!.performClick()
        val intent = nextScreen(input, "the password screen")
        assertEquals(PasswordInputActivity::class.java.name, intent.component!!.className)
        return AccountSteps.open(PasswordInputActivity::class.java, intent)
    }

    @Test
    fun passwordSignsInAndAWrongOneIsRefused() {
        register("13800000051", "Secret123")
        val screen = openPasswordScreen("13800000051")
        val password = screen.findViewById<EditText>(R.id.mPasswordEt)!!
        password.setText("Wrong123")
        screen.findViewById<View>(R.id.mContinueBtn)!!.performClick()
        val hint = screen.findViewById<TextView>(R.id.mLoginErrorHint)!!
        // Being visible is not enough here: a height above 0 shows the hint has been laid out with
        // its text.
        AccountSteps.idleUntil("the refusal") { hint.visibility == View.VISIBLE && hint.height > 0 }
        assertEquals(screen.getString(R.string.password_wrong_retry), hint.text.toString())
        // A refused password leaves the user on the same screen to try again.
        assertFalse(screen.isFinishing)

        password.setText("Secret123")
        screen.findViewById<View>(R.id.mContinueBtn)!!.performClick()
        assertSignedInToMain(screen)
        // A successful password sign-in stores "password" as the last way in, which
        // openPasswordScreen's flag also sets for later visits.
        assertEquals("password", AccountSteps.userPrefs().getString("PHONE_LAST_LOGIN_WITH", ""))
    }

    /** A new account's password: each rule row turns green when what its words say holds, and Continue needs both. */
    @Test
    fun aNewPasswordShowsTheRulesItMeets() {
        // "register" puts the password screen in new-password mode, where the rule rows are shown.
        UserPreferences.setInternationalLoginType("register")
        // The intent carries only the phone, in the formatted form that the earlier screens pass
        // on.
        val screen = AccountSteps.open(PasswordInputActivity::class.java, Intent().putExtra("phone", "+8613800000071"))
        val password = screen.findViewById<EditText>(R.id.mPasswordEt)!!
        val length = screen.findViewById<TextView>(R.id.mHintTv0)!!
        val letter = screen.findViewById<TextView>(R.id.mHintTv1)!!
        val green = ContextCompat.getColor(screen, R.color.green_right)
        assertEquals(screen.getString(R.string.password_rule_min_length_start), length.text.toString())
        assertEquals(screen.getString(R.string.password_rule_a_letter_start), letter.text.toString())
        // "abc" has a letter but only three characters, so the length row stays uncoloured and the
        // letter row turns green.
        password.setText("abc")
        assertEquals(listOf(false, true), listOf(length.currentTextColor == green, letter.currentTextColor == green))
        // Eight digits meet the length rule ("12345678" passes, so 8 is enough) but hold no
        // letter: [true, false].
        password.setText("12345678")
        assertEquals(listOf(true, false), listOf(length.currentTextColor == green, letter.currentTextColor == green))
        // Continue stays disabled while either rule fails.
        assertFalse(screen.findViewById<View>(R.id.mContinueBtn)!!.isEnabled)
        // "1234567a" is eight characters with a letter, so both rules hold and Continue turns on.
        password.setText("1234567a")
        assertTrue(screen.findViewById<View>(R.id.mContinueBtn)!!.isEnabled)
    }

    /** Forgotten password: a code sent to the account's phone signs in, then a new password is set. */
    @Test
    fun forgottenPasswordIsResetWithACode() {
        register("13800000061", "Secret123")
        val screen = openPasswordScreen("13800000061")
        // The forgot link sends an SMS to the account's phone and opens the code dialog.
        screen.findViewById<View>(R.id.mForgetTv)!!.performClick()
        AccountSteps.idleUntil("the SMS") { StandInBackend.server.lastCode("+8613800000061") != null }
        val codeDialog = ShadowDialog.getLatestDialog()
        codeDialog.findViewById<EditText>(R.id.mVerifyCodeEt)!!.setText(StandInBackend.server.lastCode("+8613800000061"))
        codeDialog.findViewById<View>(R.id.mContinueBtn)!!.performClick()
        // !== compares identity: the wait ends when a different dialog object is the latest, that
        // is, when the reset form has replaced the code sheet.
        AccountSteps.idleUntil("the new password form") { ShadowDialog.getLatestDialog() !== codeDialog }

        val resetDialog = ShadowDialog.getLatestDialog()
        resetDialog.findViewById<EditText>(R.id.mPasswordEt)!!.setText("NewSecret456")
        // The account has no email: the new password still meets the rule.
        assertEquals(ContextCompat.getColor(screen, R.color.FF7E8892), resetDialog.findViewById<TextView>(R.id.mHintTv0)!!.currentTextColor)
        resetDialog.findViewById<View>(R.id.mContinueBtn)!!.performClick()
        assertSignedInToMain(screen)

        AccountSteps.signedOut()
        // A direct login with no code, so only the password decides; the old one must now fail and
        // the new one succeed.
        val old = runBlocking { UserController.login("phone", "13800000061", null, "Secret123", null, null) }
        assertTrue(old is Result.Error)
        val new = runBlocking { UserController.login("phone", "13800000061", null, "NewSecret456", null, null) }
        assertTrue(new is Result.Success)
    }

    /** The code sheet offers "Contact us" only from the first resend on, once the countdown allows one. */
    @Test
    fun contactUsShowsFromTheFirstResend() {
        register("13800000081", "Secret123")
        openPasswordScreen("13800000081").findViewById<View>(R.id.mForgetTv)!!.performClick()
        AccountSteps.idleUntil("the SMS") { StandInBackend.server.lastCode("+8613800000081") != null }
        val codeDialog = ShadowDialog.getLatestDialog()
        val contactUs = codeDialog.findViewById<View>(R.id.mContactUsLayout)!!
        // isShown is false if the view or any of its ancestors is hidden, or if it is not
        // attached.
        assertFalse(contactUs.isShown)
        // The countdown's 60 one-second steps, each started after the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // After 61 seconds the countdown has run out, so the resend link takes the tap and sends a
        // second code.
        codeDialog.findViewById<View>(R.id.mResendTv)!!.performClick()
        assertTrue(contactUs.isShown)
    }

    /** The phone and e-mail code screens too offer "Contact us" only from the first resend on. */
    @Test
    fun theCodeScreensOfferContactUsFromTheFirstResend() {
        // In register mode, each intent carries only the phone or the email that the earlier
        // screens would pass on.
        UserPreferences.setInternationalLoginType("register")
        val phone = AccountSteps.open(PhoneVerifyActivity::class.java, Intent().putExtra("phone", "+8613800000091"))
        val email = AccountSteps.open(EmailVerifyActivity::class.java, Intent().putExtra("email", "writer91@example.com"))
        // A single idle covers both screens, because their countdowns run on the same main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // Each screen must hide "Contact us" until the resend link is tapped once.
        listOf(phone, email).forEach {
            val contactUs = it.findViewById<View>(R.id.mContactUsLayout)!!
            assertFalse(contactUs.isShown)
            it.findViewById<View>(R.id.mResendTv)!!.performClick()
            assertTrue(contactUs.isShown)
        }
    }
}
