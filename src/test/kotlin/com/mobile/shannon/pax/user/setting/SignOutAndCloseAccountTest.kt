/*
 * Checks logging out and closing the account from start to end. Both begin with a phone sign-in,
 * move through the screens by clicks and confirm a dialog. Both then end in
 * assertSignedOutToLogin, which checks that the sign-in screen was started and that the stored
 * session values were blanked. Setup and teardown both sign out, so no session passes from one
 * test to another. Closing also replays the old token to show that the server refuses it.
 */
package com.mobile.shannon.pax.user.setting

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.LoginActivityWriter
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.my.MyFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 1.10 (log out) and 1.11 (close the account), from the settings screen of a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class SignOutAndCloseAccountTest {

    /**
     * Clears any session left by an earlier test before this one signs in.
     */
    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    /** The session is gone from storage and the sign-in screen opens. */
    private fun assertSignedOutToLogin() {
        val app = RuntimeEnvironment.getApplication()
        // The sign-in screen starts asynchronously after confirming, so this polls; peek leaves
        // the intent in place for the next line to take.
        AccountSteps.idleUntil("the sign-in screen") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(LoginActivityWriter::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The keys must be present and blank: a removed key returns the null default and fails
        // this check.
        assertEquals("", AccountSteps.userPrefs().getString("USER_TOKEN", null))
        assertEquals("", AccountSteps.userPrefs().getString("USER_REFRESH_TOKEN", null))
        assertEquals("", AccountSteps.userPrefs().getString("USER_INFO", null))
        assertTrue(!UserController.isLoggedIn())
    }

    @Test
    fun logOutClearsTheSession() {
        AccountSteps.signInByPhone("13800000101")
        // Settings open from the icon of the My tab.
        val main = AccountSteps.open(MainActivityWriter::class.java)
        // This id comes from the appwriter R class, not the pax one.
        main.findViewById<View>(com.mobile.pitaya.appwriter.R.id.mMyLayout)!!.performClick()
        // single() fails if the tab holds no MyFragment or more than one.
        val my = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
        AccountSteps.idleUntil("the My tab") { my.view != null }
        val settingIcon = my.requireView().findViewById<View>(R.id.mSettingIv)!!
        // Settling the main screen lays it out, so the on-screen check measures real positions.
        AccountSteps.settle(main)
        AccountSteps.assertOnScreen(settingIcon)
        settingIcon.performClick()
        val settings = AccountSteps.open(SettingActivity::class.java, shadowOf(main).nextStartedActivity)
        // The row is labelled and, scrolled to, shows on the screen.
        val logout = settings.findViewById<ViewGroup>(R.id.mLogoutBtn)!!
        assertEquals(settings.getString(R.string.logout), (logout.getChildAt(0) as TextView).text.toString())
        (logout.parent.parent as ScrollView).scrollTo(0, logout.bottom)
        // Waits until the row is laid out and has a visible area on the screen.
        AccountSteps.idleUntil("the log out row on the screen") { logout.height > 0 && logout.getGlobalVisibleRect(Rect()) }
        logout.performClick()
        AccountSteps.idleUntil("the confirmation") { ShadowDialog.getLatestDialog() is MaterialDialog }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val confirm = dialog.getActionButton(WhichButton.POSITIVE)
        // The button's word reads on the dialog: drawn in another colour than its ground.
        assertNotEquals((dialog.view.background as GradientDrawable).color!!.defaultColor, confirm.currentTextColor)
        confirm.performClick()
        assertSignedOutToLogin()
    }

    @Test
    fun closingTheAccountEndsItOnTheServer() {
        // The session is kept so that its token can be replayed after the account is closed.
        val session = AccountSteps.signInByPhone("13800000111")
        val settings = AccountSteps.open(SettingActivity::class.java)
        settings.findViewById<View>(R.id.mAccountSecurityLayout)!!.performClick()
        val intent: Intent = shadowOf(settings).nextStartedActivity
        // The security row opens the account screen with type "account_security", the mode that
        // holds the close row.
        assertEquals("account_security", intent.getStringExtra("type"))
        val account = AccountSteps.open(AccountSettingActivity::class.java, intent)
        account.findViewById<View>(R.id.mCancelAccountLayout)!!.performClick()
        AccountSteps.idleUntil("the terms of closing") { ShadowDialog.getLatestDialog() is MaterialDialog }
        // The long terms scroll, so that Cancel stays in the window.
        AccountSteps.assertOnScreen(ShadowDialog.getLatestDialog().findViewById(R.id.mBtn1)!!)
        // Clicking mBtn0 carries out the closing, as the sign-out checks that follow show.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mBtn0)!!.performClick()
        assertSignedOutToLogin()

        // The closed account's session is refused.
        UserController.updateLocalToken(session.token)
        // Restoring the old token locally sends it with the next request; a Result.Error shows
        // that the server no longer accepts it.
        assertTrue(runBlocking { UserController.getMyRegisterDays() } is Result.Error)
    }
}
