/*
 * Creates a thought-type read mark for a selected sentence through ReadController. The callback
 * that receives the created mark shows a success toast, notifies mark lists on EventBus, closes
 * the sheet and logs analytics.
 */
package com.mobile.shannon.pax.dictionary

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.read.CreateReadMarkResponse
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

internal suspend fun createThoughtMarkCoroutine(readId: String, readType: String, updateLauncher: String, selectedSentence: String, sentenceId: Int?, selectStart: Int, selectEnd: Int, originalTitle: String?, mDialog: Ref.ObjectRef<BottomSheetDialog>) {
    // TXT reads always get a private mark, and every other read type follows the user's
    // public-thought preference.
    val isPublic = if (readType == PaxFileType.TXT.requestType) false else UserPreferences.isPublicThoughtEnabled()
    ReadController.createReadMark(
            readId,
            readType,
            updateLauncher,
            selectedSentence,
            sentenceId,
            selectStart,
            selectEnd,
            isPublic,
            originalTitle,
            "thought"
    ) { resp: CreateReadMarkResponse ->
        ToastUtil.showToast(PaxApplication.instance.getString(R.string.add_success), false)
        // Listeners of ReadMarkListUpdateEvent receive the action "create", the kind "thought",
        // the new markId and the entered text.
        EventBus.getDefault().post(ReadMarkListUpdateEvent("create", "thought", resp.markId, updateLauncher))
        // The dialog Ref must hold a sheet by the time the response arrives, because a null
        // element throws here.
        mDialog.element!!.dismiss()
        // The analytics payload is the entered text, then readId and readType as strings.
        AnalysisTracker.logEvent(AnalysisCategory.READ, AnalysisEvent.READ_MARK_CREATE, listOf(updateLauncher, "$readId", "$readType"))
    }
}
