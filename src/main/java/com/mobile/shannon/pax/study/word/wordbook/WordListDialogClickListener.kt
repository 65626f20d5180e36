/*
 * Handles the two entries of the word list settings dialog. The dialog is read from a shared
 * holder that the opener fills only after wiring these listeners. Action 0 switches the screen to
 * multi-select mode. Any other action tries to open the export screen.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.content.Intent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.util.isChinese
import kotlin.jvm.internal.Ref

class WordListDialogClickListener(
    val activity: WordListActivity,
    val dialogRef: Ref.ObjectRef<BottomSheetDialog>,
    val actionId: Int
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                activity.enterMultiSelectMode()
                // The !! relies on the holder being filled before the dialog can be clicked.
                dialogRef.element!!.dismiss()
            }

            else -> {
                // When the sorted word list is empty, export is refused with a toast in Chinese or
                // English, chosen by isChinese(). In both cases the click is logged and the dialog
                // closed.
                if (WordBookController.getSortedWordList().isEmpty()) {
                    ToastUtil.showToast(
                        if (isChinese()) "您尚未添加任何生词，无法导出生词本" else "Unable to export because you haven't added any words yet. ",
                        false
                    )
                } else {
                    activity.startActivity(
                        Intent(activity, WordListExportActivity::class.java)
                    )
                }
                AnalysisTracker.track(
                    AnalysisCategory.WORD,
                    AnalysisEvent.MY_WORD_BOOK_EXPORT_BUTTON_CLICK
                )
                dialogRef.element!!.dismiss()
            }

        }
    }
}
