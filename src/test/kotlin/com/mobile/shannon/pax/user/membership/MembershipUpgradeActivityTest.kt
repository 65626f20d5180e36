/*
 * Checks how the membership page is reached and what it is told. A dialog shown over a settings
 * screen opens the page with a URL carrying the dialog's source and tier, and the page's WebView
 * loads that URL unchanged. After a refresh from the server the user is still not a VIP. The side
 * menu of the main screen then opens the same page with only a source in its URL.
 */
package com.mobile.shannon.pax.user.membership

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.user.setting.SettingActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 8.9: an upgrade dialog, or the side menu's upgrade item, opens the membership page with
 * where it came from and the tier it offers. Paying happens in the page; the billing stand-in
 * answers unpaid, so the user stays free.
 */
@RunWith(RobolectricTestRunner::class)
class MembershipUpgradeActivityTest {

    @Test
    fun upgradeDialogOpensThePageForItsSourceAndTier() {
        UserTestSteps.signIn("upgrade@example.com")
        val app = RuntimeEnvironment.getApplication()
        // setup() runs the settings activity through create, start and resume, so it can host the
        // dialog shown next.
        val from = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        DialogUtil.showMembershipUpgradeDialog(from, source = "aigc_tab", targetVipType = "vvip")
        // The dialog is posted to the main looper; idling it first makes getLatestDialog return
        // this dialog.
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mCheckBtn)!!.performClick()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(MembershipUpgradeActivity::class.java.name, intent.component!!.className)
        val url = intent.getStringExtra("WEB_VIEW_URL")!!
        // The dialog's source and targetVipType come back as query parameters at the URL's end,
        // followed by product=ai.
        assertTrue(url, url.endsWith("&source=aigc_tab&targetVip=vvip&product=ai"))

        val page = Robolectric.buildActivity(MembershipUpgradeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.mWebView)!!).lastLoadedUrl)
        page.finish()
        // Reloads the user from the server, so isVip reflects what billing recorded rather than
        // cached state.
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        assertFalse(UserController.isVip())

        // The side menu's upgrade item names only where it came from: that is the source.
        val main = AccountSteps.open(MainActivityWriter::class.java)
        main.findViewById<View>(R.id.mSlideMenuRootView)!!.findViewById<View>(R.id.mVipLayout)!!.performClick()
        // Drains the activities main started until it reaches the membership page; the sequence
        // ends at the first null, and first() then throws if no intent matched.
        val fromMenu = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == MembershipUpgradeActivity::class.java.name }
        val menuUrl = fromMenu.getStringExtra("WEB_VIEW_URL")!!
        assertTrue(menuUrl, menuUrl.contains("&source=移动端侧边栏升级") && !menuUrl.contains("targetVip=移动端"))
    }
}
