/*
 * Opens the main screen, switches to the My tab and checks that the tab's buttons and row controls
 * lie on screen. It then clicks the invite icon and follows the started intent into the web view
 * activity. That activity must load a URL built on the privacy URL base and ending with the invite
 * tab. Signing out before and after each test keeps accounts apart.
 */
package com.mobile.shannon.pax.user.my

import android.view.View
import android.webkit.WebView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.web.PaxBizWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 8.16: the invite icon of the My tab opens the invite page, the web page of the invite award; the tab's controls show. */
@RunWith(RobolectricTestRunner::class)
class MyFragmentInviteTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun inviteIconOpensTheInvitePage() {
        AccountSteps.signInByPhone("13800001601")
        val main = AccountSteps.open(MainActivityWriter::class.java)
        // The tab button's id comes from the appwriter module's R, not the app's.
        main.findViewById<View>(com.mobile.pitaya.appwriter.R.id.mMyLayout)!!.performClick()
        val my = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
        // The fragment is attached before its view is created, so the checks wait until it has a
        // view.
        AccountSteps.idleUntil("the My tab") { my.view != null }
        // The tab's buttons and its rows' controls (the user, coins, import) lie on the screen.
        AccountSteps.settle(main)
        // Each id must be found in the fragment's view; a missing one fails at the !! before the
        // on-screen check.
        for (id in listOf(R.id.mMenuIv, R.id.mInviteIv, R.id.mNotificationLayout1, R.id.mSettingIv,
                R.id.mUserIconLayout, R.id.mUserNameTv, R.id.mPitayaPowerLayout, R.id.mImportPdfBtn)) {
            AccountSteps.assertOnScreen(my.requireView().findViewById(id)!!)
        }
        my.requireView().findViewById<View>(R.id.mInviteIv)!!.performClick()

        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PaxBizWebViewActivity::class.java.name, intent.component!!.className)
        val url = intent.getStringExtra("WEB_VIEW_URL")!!
        // The invite page is the web page at the privacy URL base, told which tab to show by the
        // targetTab parameter at its end.
        assertTrue(url, url.startsWith(EnvConfig.getPrivacyUrl()) && url.endsWith("&targetTab=invite"))
        val page = AccountSteps.open(PaxBizWebViewActivity::class.java, intent)
        // The WebView loads asynchronously, so this waits until its last loaded URL equals the one
        // in the intent.
        AccountSteps.idleUntil("the invite page to load") {
            shadowOf(page.findViewById<WebView>(R.id.mWebView)!!).lastLoadedUrl == url
        }
    }
}
