/*
 * Opens the settings screen under Robolectric and checks its rows by their effects. These are the
 * stored theme and the theme DeviceHelper holds, the removed cache file, the toasts after clearing
 * the cache and after the update check, and the activity that the policy menu starts. A last test
 * opens the PC app page from the main screen's drawer. Each settings test builds a fresh activity
 * with open(), which idles the main looper so the screen's setup work has finished first.
 */
package com.mobile.shannon.pax.user.setting

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.ThirdSDKActivity
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.read.guide.PcAppAboutActivity
import com.mobile.shannon.pax.user.UserTestSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 8.6, 8.7 and 8.8: preferences, clearing the cache and the about items of the settings screen; the drawer's PC app page. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Idling after setup lets work posted while the screen is built finish before the rows are
     * clicked.
     */
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun darkThemeIsKeptAndShown() {
        val activity = open()
        activity.findViewById<android.view.View>(R.id.mThemeLayout)!!.performClick()
        // Option 1 is the dark theme; the choice is checked in preferences, in DeviceHelper and on
        // the label.
        UserTestSteps.chooseOption(1)
        // The -1 default makes a missing THEME_MODE key fail the check instead of matching by
        // chance.
        assertEquals(1, app.getSharedPreferences("pax_common", Context.MODE_PRIVATE).getInt("THEME_MODE", -1))
        assertEquals(1, DeviceHelper.themeMode)
        assertEquals(app.getString(R.string.dark_theme), activity.findViewById<TextView>(R.id.mCurrentTheme)!!.text.toString())
    }

    @Test
    fun clearCacheEmptiesTheCacheFolderAndSaysSo() {
        // A file written into the cache folder before the screen opens gives the clear something
        // to delete.
        val cached = File(app.cacheDir, "page.html").apply { writeText("cached page") }
        val activity = open()
        activity.findViewById<android.view.View>(R.id.mClearCacheBtn)!!.performClick()
        UserTestSteps.confirm()
        // Deletion finishes after the click returns, so the test polls until the file is gone.
        UserTestSteps.waitFor { !cached.exists() }
        UserTestSteps.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.clear_finished) }
        // Once the cache is cleared, the size label shows has_cleared instead of a size.
        assertEquals(app.getString(R.string.has_cleared), activity.findViewById<TextView>(R.id.mCacheSize)!!.text.toString())
    }

    @Test
    fun updateCheckFindsTheInstalledReleaseTheLatest() {
        val activity = open()
        activity.findViewById<android.view.View>(R.id.mCheckUpdateBtn)!!.performClick()
        // The check completes asynchronously, and its result is shown only as a toast, so the test
        // waits for that text.
        UserTestSteps.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.already_latest_hint) }
    }

    @Test
    fun policyItemOpensTheSdkList() {
        val activity = open()
        activity.findViewById<android.view.View>(R.id.mUserPolicyBtn)!!.performClick()
        // Option 2 of the policy menu is the one that starts ThirdSDKActivity.
        UserTestSteps.chooseOption(2)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ThirdSDKActivity::class.java.name, intent.component!!.className)
        // Building the activity from that intent shows that it can start with the extras it was
        // given.
        Robolectric.buildActivity(ThirdSDKActivity::class.java, intent).setup()
    }

    @Test
    fun drawerItemOpensThePcAppPage() {
        // Signing out first means the phone sign-in starts without a session; the last line signs
        // out again because this class has no teardown.
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000808")
        val main = AccountSteps.open(MainActivityWriter::class.java)
        main.findViewById<android.view.View>(R.id.mGetPcAppLayout)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PcAppAboutActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(PcAppAboutActivity::class.java, intent).setup().get()
        assertEquals(page.getString(R.string.get_pc_app_hint), page.findViewById<TextView>(R.id.tv2)!!.text.toString())
        // The card, its title and both buttons show, labelled.
        for (id in listOf(R.id.mCardBg, R.id.tv1, R.id.mCloseBtn, R.id.mOkBtn)) AccountSteps.assertOnScreen(page.findViewById(id)!!)
        // Each titled element must carry visible, non-blank text.
        for (id in listOf(R.id.tv1, R.id.mCloseBtn, R.id.mOkBtn)) assertTrue(page.findViewById<TextView>(id)!!.text.isNotBlank())
        AccountSteps.signedOut()
    }
}
