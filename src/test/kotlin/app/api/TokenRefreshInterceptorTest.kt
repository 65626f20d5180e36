package app.api

import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.LoginActivityWriter
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 11.4: an expired login is refreshed under a request; a refused refresh signs out to the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshInterceptorTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    private fun registerDays() = runBlocking { UserController.getMyRegisterDays(null) }

    @Test
    fun anExpiredTokenIsRefreshedUnderTheRequest() {
        val login = AccountSteps.signInByPhone("13800000111")
        AccountSteps.requestsEnded("the session's requests")
        StandInBackend.server.expireToken(login.token)

        assertTrue(registerDays() is Result.Success)
        assertNotEquals(login.token, UserController.getToken2())
        assertTrue(UserController.isLoggedIn())
    }

    /** A request whose coroutine is cancelled in flight stops it there, with no error result to go on with. */
    @Test
    fun aCancelledRequestStopsItsCoroutine() = runBlocking {
        var wentOn = false
        val job = launch { UserController.safeApiCall(false) { delay(60_000) }; wentOn = true }
        yield()
        job.cancelAndJoin()
        assertFalse(wentOn)
    }

    @Test
    fun aRefusedRefreshSignsOutToTheSignInScreen() {
        val login = AccountSteps.signInByPhone("13800000112")
        AccountSteps.requestsEnded("the session's requests")
        StandInBackend.server.expireToken(login.token)
        UserController.saveRefreshToken("refused")

        assertTrue(registerDays() is Result.Error)
        assertFalse(UserController.isLoggedIn())
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivityWriter::class.java.name, opened.component!!.className)
    }
}
