package com.mobile.pitaya.appwriter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import com.mobile.pitaya.appwriter.wxapi.WXEntryActivity
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.LoginResponse
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.time.Duration

/** Steps the account tests share: waiting for the app's coroutines, and a session started the app's way. */
object AccountSteps {

    /** Runs the main looper until [done] holds: the app's requests answer on other threads. */
    fun idleUntil(what: String, timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for: $what")
            Thread.sleep(20)
        }
    }

    /** Waits until the stand-in has had no request open for half a second: what the app asked for is answered and taken. */
    fun requestsEnded(what: String = "the app's requests to end") = idleUntil(what) { StandInBackend.server.quietMillis() > 500 }

    /**
     * No document sync runs and the stand-in has been quiet: PaxDocController.syncAll ignores a
     * call made while another sync runs, and the list that sync ends with replaces the cached one.
     */
    fun syncsEnded() = !PaxDocController.isSyncing && StandInBackend.server.quietMillis() > 500

    /**
     * The app keeps the session and the open preference file in objects that outlive one test's
     * application; each test starts signed out, with the preferences of its own application.
     */
    fun signedOut() {
        // A sign-in goes on to fetch the user's data; cleared under it, that work meets a 401 that
        // signs out and opens the sign-in screen in the next test.
        requestsEnded()
        // Every screen subscribes to the one EventBus: a screen left from an earlier test would
        // take this test's events.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        // A screen left reports on leaving (a reader, the place read): that request goes out too.
        val left = System.currentTimeMillis()
        idleUntil("the requests of the screens left to end") { System.currentTimeMillis() - left > 200 && StandInBackend.server.quietMillis() > 500 }
        SharedPrefsManager.currentPrefsName = ""
        // The refresh token too: a request that meets a 401 would otherwise sign in again with it.
        UserController.storeTokens("", "")
        UserController.userInfo = null
        UserController.userRegisterInfo = null
        UserController.cachedLabel = null
    }

    private val opened = ArrayList<ActivityController<out Activity>>()

    /** Starts a screen with the intent its caller builds, as the system would; closed by [signedOut]. */
    fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T {
        val controller = Robolectric.buildActivity(type, intent)
        opened.add(controller)
        return controller.setup().get()
    }

    /** Signs in with a phone and the code the stand-in sent to it, through UserController as the sign-in screens do. */
    fun signInByPhone(phone: String): LoginResponse = runBlocking {
        UserController.reqSmsCode(phone)
        val code = StandInBackend.server.lastCode(UserController.formatPhoneNumber(phone))!!
        val result = UserController.login("phone", phone, code, null, null, null)
        (result as Result.Success).data
    }

    fun userPrefs() = RuntimeEnvironment.getApplication().getSharedPreferences("pax_user", Context.MODE_PRIVATE)

    /**
     * Ends what a tap animates, such as a pager's change of page: Robolectric moves its clock and
     * draws frames only when told, so the pager would stay between its pages.
     */
    fun settle(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        repeat(2) { activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** [view] shows with a size inside the window, where a person can see and tap it. */
    fun assertOnScreen(view: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val seen = Rect()
        val name = view.resources.getResourceEntryName(view.id)
        assertTrue("$name is not shown", view.isShown)
        assertTrue("$name lies off the screen", view.getGlobalVisibleRect(seen))
        assertTrue("$name has no size: $seen", seen.width() > 0 && seen.height() > 0)
    }

    /** The app's SendAuth request goes to WeChat's own entry screen. */
    fun weChatAsked() {
        val request = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.tencent.mm", request.component!!.packageName)
    }

    /** What WeChat sends back: SendAuth.Resp's bundle in the SDK's own message to the app's WXEntryActivity. */
    fun weChatAnswers(code: String) {
        val app = RuntimeEnvironment.getApplication()
        val resp = SendAuth.Resp().apply {
            this.code = code
            errCode = 0
        }
        val bundle = android.os.Bundle()
        resp.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            this.bundle = bundle
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
        })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, intent.component!!.className)
        assertTrue(open(WXEntryActivity::class.java, intent).isFinishing)
    }
}
