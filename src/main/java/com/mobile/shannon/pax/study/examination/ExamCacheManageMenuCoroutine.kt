/*
 * Deletes one cached exam in the background. invoke launches a GlobalScope coroutine that runs
 * DeleteExamLambda for the exam. It passes that lambda a ManageMenuRefreshCallback, which reloads
 * the list through the activity's initData.
 */
package com.mobile.shannon.pax.study.examination

import com.mobile.shannon.pax.controllers.DeleteExamLambda
import com.mobile.shannon.pax.entity.exam.ExamEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ExamCacheManageMenuCoroutine(private val exam: ExamEntity, private val activity: ExamCacheListActivity) {
    class ManageMenuRefreshCallback(private val activity: ExamCacheListActivity) : Function0<Unit> {
        override fun invoke() {
            activity.initData()
        }
    }

    suspend operator fun invoke() {
        // Runs the exam deletion on the IO dispatcher
        @Suppress("UNCHECKED_CAST")
        val deleteBlock: suspend CoroutineScope.() -> Unit = { DeleteExamLambda(exam, ManageMenuRefreshCallback(activity)).invoke(this) }
        // invoke returns as soon as the coroutine is launched and does not wait for the deletion
        // to finish.
        GlobalScope.launch(Dispatchers.IO, block = deleteBlock)
    }
}
