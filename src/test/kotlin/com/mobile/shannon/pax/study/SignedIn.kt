package com.mobile.shannon.pax.study

import android.os.Looper
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.controllers.Login
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Signs a fresh phone account in through the app's own calls: the SMS code, then the code login. */
object SignedIn {
    private var n = 0

    fun newUser(): String {
        val phone = "1380000" + (4000 + n++)
        runBlocking {
            UserController.sendSmsVerifyCode(phone, "86")
            val formatted = UserController.formatPhoneNumber(phone)
            Login(formatted, StandInBackend.server.lastCode(formatted), "")
            UserController.fetchUserInfo(null)
        }
        check(UserController.isLoggedIn())
        return phone
    }

    /** Idles the main looper until [done] holds, for work that finishes on IO threads. */
    fun idleUntil(timeoutMs: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        check(done()) { "timed out" }
    }
}
