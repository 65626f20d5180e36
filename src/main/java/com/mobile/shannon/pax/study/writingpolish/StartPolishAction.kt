/*
 * Wraps a job-starting function as a plain action and drops the returned Job.
 */
package com.mobile.shannon.pax.study.writingpolish

import kotlinx.coroutines.Job

internal class StartPolishAction(private val startPolish: () -> Job) : () -> Unit {

    override fun invoke() {
        startPolish.invoke()
    }
}
