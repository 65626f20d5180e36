package com.mobile.shannon.pax.write

import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.controllers.UserController
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Signs in as the login screen does: a code sent to the phone, then the login with it. */
object WriterSignIn {

    fun signIn(phone: String) {
        runBlocking {
            UserController.getVerifyCode(phone)
            val code = StandInBackend.server.lastCode(phone)
            val login = UserController.login("phone", phone, code, null, null, null)
            // As the login screen's success leaves it: the account's tokens kept.
            if (login is Result.Success && !UserController.isLoggedIn()) {
                UserController.storeTokens(login.data.token, login.data.refreshToken)
            }
        }
        assertTrue(UserController.isLoggedIn())
        // The new session fetches the user, which starts a sync of all documents: a document the
        // test makes under it could be sent by that sync and its first edit marked clean.
        AccountSteps.idleUntil("the sign-in's sync") {
            UserController.userInfo != null && AccountSteps.syncsEnded()
        }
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
