/*
 * Sends the history-clear request for the activity's template key and passes the reply to
 * ClearHistoryCallback along with the surrounding coroutine scope.
 */
package com.mobile.shannon.pax.aigc

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.pax.entity.BasicResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.clearHistory(
        activity: AIGenerateActivity,
        dialog: Ref.ObjectRef<BottomSheetDialog>
) {
    val sessionId = activity.getTemplateKey()
    // A null key is sent as an empty string, and the reply is cast to BasicResponse before the
    // callback runs.
    AlgoApiRepository.requestWordDefinition(sessionId.orEmpty()) { ClearHistoryCallback(activity, dialog, this)(it as BasicResponse) }
}
