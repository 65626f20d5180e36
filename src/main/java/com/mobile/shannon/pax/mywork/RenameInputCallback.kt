/*
 * Checks the title typed into the rename input. A usable title starts the rename on the activity's
 * coroutine scope and logs the menu click, and the Boolean result reports whether the input was
 * accepted.
 */
package com.mobile.shannon.pax.mywork

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class RenameInputCallback(
    private val activity: PaxBaseActivity,
    private val paxDoc: PaxDoc,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog>,
) : (String) -> Boolean {

    override fun invoke(newTitle: String): Boolean {
        // A blank title, such as "" or "   ", shows a toast and returns false, so no rename starts
        // and nothing is tracked.
        return if (newTitle.isBlank()) {
            ToastUtil.showToast(PaxApplication.application().getString(R.string.folder_name_must_not_empty), false)
            false
        } else {
            // launch returns at once, so the click is logged and true is returned before the
            // rename finishes.
            activity.launch {
                renameDocCoroutine(paxDoc, newTitle, mDialog)
            }
            AnalysisTracker.track(AnalysisCategory.WRITE, AnalysisEvent.WORK_MENU_CLICK, arrayListOf("rename"))
            true
        }
    }
}
