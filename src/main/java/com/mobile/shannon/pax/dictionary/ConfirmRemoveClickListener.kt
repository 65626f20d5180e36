/*
 * Asks the user to confirm removing a mark, then hands the removal to a launcher object. Kind 0
 * means a thought and uses ThoughtDeleteLauncher. Any other kind means a question and uses
 * DeleteQuestionMarkLaunchAction. The untyped Ref holders are cast to ReadMark,
 * SentenceMultiFunctionAdapter and BottomSheetDialog holders when they are passed on, so callers
 * must supply holders of those element types.
 */
package com.mobile.shannon.pax.dictionary

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiFunctionAdapter
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlin.jvm.internal.Ref

/**
 * The launchers receive the shared Ref holders themselves, not a snapshot of their current
 * elements.
 */
class ConfirmRemoveClickListener(
        val activity: PaxBaseActivity,
        val thoughtRef: Ref.ObjectRef<*>,
        val iconView: ImageView,
        val labelView: TextView,
        val adapterRef: Ref.ObjectRef<*>,
        val dialogRef: Ref.ObjectRef<*>,
        val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Every kind other than 0, including unknown values, falls into the question branch.
        when (kind) {
            0 -> {
                // 删除想法
                DialogUtil.showConfirmDialogDefaults(activity, activity.getString(R.string.thought), activity.getString(R.string.confirm_remove_note),
                        activity.getString(R.string.confirm), null,
                        ThoughtDeleteLauncher(iconView, labelView, activity, thoughtRef as Ref.ObjectRef<ReadMark?>, adapterRef as Ref.ObjectRef<SentenceMultiFunctionAdapter?>, dialogRef as Ref.ObjectRef<BottomSheetDialog?>))
            }

            else -> {
                // 删除疑问
                DialogUtil.showConfirmDialogDefaults(activity, activity.getString(R.string.question), activity.getString(R.string.confirm_remove_question),
                        activity.getString(R.string.confirm), null,
                        DeleteQuestionMarkLaunchAction(iconView, labelView, activity, thoughtRef as Ref.ObjectRef<ReadMark?>, adapterRef as Ref.ObjectRef<SentenceMultiFunctionAdapter?>, dialogRef as Ref.ObjectRef<BottomSheetDialog?>))
            }
        }
    }
}
