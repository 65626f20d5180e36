package com.mobile.shannon.pax.user.bind

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.user.setting.AccountSettingActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 8.2: the account's phone changed from the account security screen, and a phone unbound. */
@RunWith(RobolectricTestRunner::class)
class BindPhoneActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    /** The user's record as the server now holds it. */
    private fun serverPhone(): String? {
        // A new sign-in (the security check is one) fetches the user on a thread of its own, which
        // may set the user as it was before the unbind once this fetch is done.
        AccountSteps.requestsEnded()
        UserController.userInfo = null
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        return UserController.userInfo!!.phone
    }

    /** Types the phone, asks for its code, types the code and taps bind, as a person does. */
    private fun bindWithTheCodeSent(bind: BindPhoneActivity, phone: String) {
        AccountSteps.idleUntil("the bind form") { bind.findViewById<View>(R.id.mEtPhoneNum) != null }
        bind.findViewById<EditText>(R.id.mEtPhoneNum)!!.setText(phone)
        bind.findViewById<View>(R.id.mSendSmsCodeBtn)!!.performClick()
        AccountSteps.idleUntil("the SMS") { StandInBackend.server.lastCode("+86$phone") != null }
        bind.findViewById<EditText>(R.id.mEtSmsCode)!!.setText(StandInBackend.server.lastCode("+86$phone"))
        val bindBtn = bind.findViewById<View>(R.id.mBindBtn)!!
        AccountSteps.idleUntil("the bind button") { bindBtn.isEnabled }
        bindBtn.performClick()
    }

    @Test
    fun thePhoneIsChangedWithTheCodeSentToTheNewOne() {
        AccountSteps.signInByPhone("13800000821")
        AccountSteps.idleUntil("the user's profile") { UserController.userInfo != null }
        val me = UserController.getUserId()
        val security = AccountSteps.open(
            AccountSettingActivity::class.java,
            Intent(app, AccountSettingActivity::class.java).putExtra("type", "account_security")
        )
        security.findViewById<View>(R.id.mPhoneLayout)!!.performClick()
        val bind = AccountSteps.open(BindPhoneActivity::class.java, shadowOf(security).nextStartedActivity)
        assertEquals(app.getString(R.string.change_phone_num), bind.findViewById<TextView>(R.id.mTitleTv)!!.text.toString())

        bindWithTheCodeSent(bind, "13800000822")
        AccountSteps.idleUntil("the page to close") { bind.isFinishing }

        assertEquals("+8613800000822", serverPhone())
        // The new phone signs in to the same account.
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000822")
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        assertEquals(me, UserController.getUserId())
    }

    /** The UNBIND form of the screen: a code to the account's email confirms it is the owner. */
    @Test
    fun aPhoneIsUnboundAfterTheSecurityCheck() {
        UserTestSteps.signIn("unbind823@example.com")
        runBlocking {
            UserController.reqSmsCode("13800000823")
            UserController.bindPhone("13800000823", StandInBackend.server.lastCode("+8613800000823")!!)
        }
        assertEquals("+8613800000823", serverPhone())

        val unbind = AccountSteps.open(
            BindPhoneActivity::class.java,
            Intent(app, BindPhoneActivity::class.java).putExtra("BIND_TYPE", "UNBIND")
        )
        AccountSteps.idleUntil("the unbind form") { unbind.findViewById<View>(R.id.mUnbindBtn) != null }
        assertEquals("+8613800000823", unbind.findViewById<TextView>(R.id.mCurrentPhoneNumTv)!!.text.toString())
        unbind.findViewById<View>(R.id.mUnbindBtn)!!.performClick()
        AccountSteps.idleUntil("the check's choice") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.mEmailVerifyBtn) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mEmailVerifyBtn)!!.performClick()
        AccountSteps.idleUntil("the email") { StandInBackend.server.lastCode("unbind823@example.com") != null }
        val codeDialog = ShadowDialog.getLatestDialog()
        codeDialog.findViewById<EditText>(R.id.mVerifyCodeEt)!!.setText(StandInBackend.server.lastCode("unbind823@example.com"))
        codeDialog.findViewById<View>(R.id.mContinueBtn)!!.performClick()
        AccountSteps.idleUntil("the page to close") { unbind.isFinishing }

        assertNull(serverPhone())
    }

    /** Without a phone the screen binds one; a phone another account signs in with is refused and the page stays. */
    @Test
    fun anotherAccountsPhoneIsNotTaken() {
        AccountSteps.signInByPhone("13800000824")
        AccountSteps.signedOut()
        UserTestSteps.signIn("bind825@example.com")
        val bind = AccountSteps.open(
            BindPhoneActivity::class.java,
            Intent(app, BindPhoneActivity::class.java).putExtra("BIND_TYPE", "BIND")
        )
        assertEquals(app.getString(R.string.bind_phone_num), bind.findViewById<TextView>(R.id.mTitleTv)!!.text.toString())
        bindWithTheCodeSent(bind, "13800000824")
        AccountSteps.idleUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "This phone is bound to another account" }
        assertFalse(bind.isFinishing)
        assertNull(serverPhone())
    }
}
