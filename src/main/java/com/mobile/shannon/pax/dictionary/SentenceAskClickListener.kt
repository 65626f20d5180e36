/*
 * Handles the ask button for a selected sentence. With no question stored in the Ref, it opens
 * AskQuestionActivity for the selection and closes the sheet. With one stored, it opens the modify
 * dialog prefilled with that question's content and gives QuestionUpdateLauncher the same Ref and
 * dialog to apply the edit.
 */
package com.mobile.shannon.pax.dictionary

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.discover.qa.AskQuestionActivity
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.ReadDialogs
import kotlin.jvm.internal.Ref

class SentenceAskClickListener(private val thoughtRef: Ref.ObjectRef<ReadMark?>, private val activity: PaxBaseActivity, private val readId: String, private val readType: String, private val sentence: String, private val readTitle: String, private val startIndex: Int, private val endIndex: Int, private val position: Int?, private val dialog: Ref.ObjectRef<BottomSheetDialog>) : View.OnClickListener {

    override fun onClick(view: View?) {
        val thought = thoughtRef.element
        if (thought == null) {  // 还没有提问，打开提问页
            AskQuestionActivity.start(
                    activity,
                    readId,
                    readType,
                    sentence,
                    readTitle,
                    startIndex,
                    endIndex,
                    position
            )
            // Only this branch closes the sheet, and in the edit branch it stays open.
            dialog.element!!.dismiss()
        } else {  // 已有提问，修改内容
            // A stored question with null content opens the editor empty.
            ReadDialogs.thoughtModify(activity, sentence, thought.markContent
                    ?: "", false, true, QuestionUpdateLauncher(activity, thoughtRef, dialog))
        }
    }
}
