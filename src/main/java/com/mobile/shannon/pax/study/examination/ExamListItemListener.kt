/*
 * Reacts to taps and long presses on exam rows. A tap opens the row through
 * ExamListActivity.openExam, passing null when the row is not an ExamInfo. A long press on an exam
 * that cannot be accessed shows the membership upgrade dialog instead. Otherwise the long press
 * builds a bottom-sheet menu. Its complete button is wired to SentenceClickListener with a
 * TagChangeListener, and its cancel button to DismissDialogClickListener. Both buttons share one
 * Ref that holds the dialog.
 */
package com.mobile.shannon.pax.study.examination

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.discover.sample.SamplesActivityListAdapter
import com.mobile.shannon.pax.dictionary.sentence.SentenceClickListener
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.study.DismissDialogClickListener
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlin.jvm.internal.Ref

class ExamListItemListener(val adapter: SamplesActivityListAdapter, val activity: ExamListActivity) :
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Same listener with the arguments in the opposite order, so callers can pass the activity
     * first.
     */
    constructor(activity: ExamListActivity, adapter: SamplesActivityListAdapter) : this(adapter, activity)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ExamListActivity.openExam(activity, this.adapter.data[position] as? ExamInfo)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val item = this.adapter.data[position] as ExamInfo
        if (!item.canAccess()) {
            DialogUtil.showMembershipUpgradeDialog(activity, activity.getString(R.string.exam_lock_membership_hint), source = item.source())
            return true
        }
        val tagChangeCallback = ExamListActivity.TagChangeListener(activity, this.adapter)
        val view = View.inflate(activity, R.layout.dialog_exam_manage_menu, null)
        view.findViewById<TextView>(R.id.mWorkTitle).text = item.title
        val mSetCompleteTv = view.findViewById<TextView>(R.id.mSetCompleteTv)
        // The label follows the current state: a completed exam offers unmark, otherwise mark
        // completed.
        mSetCompleteTv.text = activity.getString(if (item.isCompleted) R.string.unmark else R.string.mark_completed)
        // The button listeners are built before the dialog, so they receive this empty holder.
        // They read the dialog from it only when clicked, after element has been set below.
        val dialogRef = Ref.ObjectRef<BottomSheetDialog>()
        view.findViewById<View>(R.id.mSetCompleteBtn).setOnClickListener(
            SentenceClickListener(
                activity,
                dialogRef,
                item,
                mSetCompleteTv,
                tagChangeCallback
            )
        )
        // 取消
        view.findViewById<View>(R.id.mCancelBtn).setOnClickListener(DismissDialogClickListener(dialogRef, 1))
        val dialog = BottomSheetDialog(activity).also {
            it.setContentView(view)
            // Makes the Material bottom-sheet container transparent so the inflated layout's own
            // background shows through.
            it.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        BottomSheetUtils.expandSheet(dialog, true)
        dialog.show()
        // Filled after show, so any click on a button finds the dialog here.
        dialogRef.element = dialog
        return true
    }
}
