/*
 * Runs a repeating background check from a scheduled job. Each start calls startBizLoop, which
 * launches the notification check only while a user is logged in. It then calls itself again after
 * 30 seconds on the IO dispatcher, so the loop continues whatever the login state.
 */
package com.mobile.shannon.pax.jobscheduler

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Job调度器服务
 */
class JobSchedulerService : JobService() {

    companion object {
        const val JOB_ID = 0
    }

    override fun onStartJob(parameters: JobParameters?): Boolean {
        startBizLoop()
        // Returning false reports the job as finished at once; the loop lives on in its own
        // coroutines.
        return false
    }

    override fun onStopJob(parameters: JobParameters?): Boolean {
        return false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    /**
     * 业务处理
     */
    fun startBizLoop() {
        if (UserController.isLoggedIn()) {
            GlobalScope.launch { bizLoopCoroutine() }
        }
        CoroutineScope(Dispatchers.IO).launch {
            delay(1000 * 30L)
            startBizLoop()
        }
    }
}
