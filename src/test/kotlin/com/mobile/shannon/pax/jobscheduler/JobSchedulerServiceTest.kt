package com.mobile.shannon.pax.jobscheduler

import android.app.job.JobScheduler
import android.content.Context
import android.view.View
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.my.MyFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 11.2: the app schedules its background job at start; each round of it asks the server for
 * unread notices, and a new one lights the red dot of the My tab's bell.
 */
@RunWith(RobolectricTestRunner::class)
class JobSchedulerServiceTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun aRoundOfTheJobShowsANewNotice() {
        val app = RuntimeEnvironment.getApplication()
        val job = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs.single { it.id == JobSchedulerService.JOB_ID }
        assertEquals(JobSchedulerService::class.java.name, job.service.className)

        AccountSteps.signInByPhone("13800011201")
        val main = AccountSteps.open(MainActivityWriter::class.java)
        main.findViewById<View>(com.mobile.pitaya.appwriter.R.id.mMyLayout)!!.performClick()
        val my = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
        AccountSteps.idleUntil("the My tab") { my.view != null }
        val dot = my.requireView().findViewById<View>(R.id.mNotificationRedDot)!!
        assertEquals(View.GONE, dot.visibility)

        // A notice arrives: the answer to feedback sent meanwhile.
        runBlocking { UserController.feedback("Sync", "Documents do not sync.", emptyList()) }
        // One round of the loop that JobSchedulerService.onStartJob starts and repeats every 30 s.
        runBlocking { bizLoopCoroutine() }
        AccountSteps.idleUntil("the red dot") { dot.visibility == View.VISIBLE }
    }
}
