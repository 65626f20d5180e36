package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.common.reportWordStudyTime

/** Reports the time spent on a word study page as that page's daily task. */
object StudyTimeController {
    suspend fun reportStudyTime(duration: Long, type: String) = reportWordStudyTime(duration, type)
}
