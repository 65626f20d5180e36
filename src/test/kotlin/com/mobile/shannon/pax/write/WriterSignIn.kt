package com.mobile.shannon.pax.write

import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.controllers.UserController
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Signs in as the login screen's code dialog does: a code sent to the phone, then verified. */
object WriterSignIn {

    fun signIn(phone: String) {
        runBlocking {
            UserController.getVerifyCode(phone)
            val code = StandInBackend.server.lastCode(phone)
            UserController.verifySmsCode(phone, code)
        }
        assertTrue(UserController.isLoggedIn())
    }

    /** Runs the main looper, its clock 50 ms at a time, until the condition holds (10 s at most). */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
