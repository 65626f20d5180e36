/*
 * Sets or clears the completed state of an exam entry on the study board, as chosen by complete.
 * When the controller calls back, a new coroutine starts in the scope given to invoke, and
 * MarkCompleteCoroutine runs there for the fragment.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MarkExamCompleteAction(
    private val tag: String,
    private val complete: Boolean,
    private val fragment: ExamFragment
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        StudyController.instance.completeStudyBoard(
            "exam",
            tag,
            complete,
            MarkExamCompleteCallback(scope, fragment)
        )
    }

    class MarkExamCompleteCallback(private val scope: CoroutineScope, private val fragment: ExamFragment) : () -> Unit {
        override fun invoke() {
            // The callback itself is not suspending, so it starts a coroutine in the stored scope.
            // If that scope is cancelled first, the follow-up never runs.
            scope.launch {
                MarkCompleteCoroutine(fragment).invoke(this)
            }
        }

    }
}
