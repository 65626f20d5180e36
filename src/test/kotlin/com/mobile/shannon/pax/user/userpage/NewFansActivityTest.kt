/*
 * Builds a follower history with three phone accounts: the owner, and then two others that each
 * follow the owner in turn. It then signs back in as the owner and opens the new fans screen,
 * expecting the later follower first. The local signIn signs out before each sign-in and refetches
 * the record, so getUserId returns the new user's id.
 */
package com.mobile.shannon.pax.user.userpage

import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 8.12: the new fans notice lists the users who followed me, the latest first. */
@RunWith(RobolectricTestRunner::class)
class NewFansActivityTest {

    @After
    fun tearDown() = AccountSteps.signedOut()

    private fun signIn(phone: String): Long {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone(phone)
        // getUserId reads the fetched record, so the record must be refreshed after every switch
        // of account.
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        return UserController.getUserId()
    }

    @Test
    fun newFansAreListedLatestFirst() {
        val me = signIn("13800001211")
        val first = signIn("13800001212")
        // The signed-in account follows the owner's id, with 1 passed as the second argument.
        runBlocking { UserController.followUser(me, 1) }
        val second = signIn("13800001213")
        runBlocking { UserController.followUser(me, 1) }
        signIn("13800001211")

        // As the system notices' menu opens it.
        val activity = AccountSteps.open(NewFansActivity::class.java)
        val fans = activity.supportFragmentManager.fragments.filterIsInstance<FansOrSubscribesFragment>().single()
        // The list loads asynchronously, so the test waits until the adapter holds data.
        AccountSteps.idleUntil("my new fans") { fans.adapter?.data?.isNotEmpty() == true }
        assertEquals(listOf(second, first), fans.adapter!!.data.map { it.uid })
        // The newest fan's name has the form "user" followed by its id.
        assertEquals("user$second", fans.adapter!!.data[0].username)
    }
}
