/*
 * Resets the activity's history list and paging state, then launches the history-clear request in
 * the activity's coroutine scope.
 */
package com.mobile.shannon.pax.aigc

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ResetAndGenerateAction(
    private val activity: AIGenerateActivity,
    private val dialog: Ref.ObjectRef<BottomSheetDialog>,
) : () -> Unit {
    override fun invoke() {
        activity.updateEmptyView("execute")
        activity.historyLoading = false
        // Paging is reset to page 1, total 0 and cursor -1 before the request is launched, so this
        // state is set even if the request fails.
        activity.historyPage = 1
        activity.historyTotal = 0
        activity.historyCursor = -1
        activity.historyAdapter?.setNewData(emptyList())
        activity.launch { clearHistory(activity, dialog) }
    }
}
