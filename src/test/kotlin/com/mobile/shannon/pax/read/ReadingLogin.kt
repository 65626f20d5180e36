package com.mobile.shannon.pax.read

import android.os.Looper
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The reading tests' user: signed in by email code through the app's own calls, and what the server answers them. */
object ReadingLogin {

    /** Signs a fresh account in as the email screen does and stores its tokens; returns the token. */
    fun logIn(email: String): String {
        var token = ""
        runBlocking {
            UserController.reqEmailVerifyCode(email)
            val code = StandInBackend.server.lastCode(email)!!
            UserController.login("email", email, code, "", null) {
                UserController.storeTokens(it.token, it.refreshToken)
                token = it.token
            }
        }
        assertTrue("login failed", token.isNotEmpty())
        return token
    }

    /** What the stand-in answers this user for a GET below /api/, as text. */
    fun get(token: String, path: String): String {
        val connection = URL(StandInBackend.server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        return connection.inputStream.bufferedReader().use { it.readText() }
    }

    /**
     * Idles the main looper until the condition holds, for work that runs on IO threads; with
     * [clockMs], each round also moves the main looper's clock on, for work that waits on a delay.
     */
    fun waitFor(what: String, timeoutMs: Long = 10000, clockMs: Long = 0, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (clockMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMs))
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("Timed out waiting for $what")
    }
}
