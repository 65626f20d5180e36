package com.mobile.shannon.pax.dictionary

import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setGone
import com.mobile.shannon.base.utils.CoroutineUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.read.ReadMark
import kotlin.jvm.internal.Ref

/**
 * 若标记属于当前用户，则重置相关UI，并关闭对话框
 * @property mDeleteThoughtIv ImageView
 * @property mMarkContentTv TextView
 * @property mDialog Ref.ObjectRef<BottomSheetDialog?>
 * @property activity PaxBaseActivity
 * @constructor
 */
class OwnMarkHintUpdateAction (
    private val mDeleteThoughtIv: ImageView,
    private val mMarkContentTv: TextView,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog>,
    private val activity: PaxBaseActivity
) : Function1<ReadMark, Unit> {
    /**
     * Calling it will reset the UI when the mark belongs to the current user, then dismiss the dialog.
     * @param mark ReadMark: used to check whether the mark belongs to the current user
     */
    override fun invoke(mark: ReadMark) {
        // With no user info, the UI is left unchanged and only the dialog is closed.
        UserController.userInfo?.also {
            // Only a mark whose uid equals the current user's id resets the thought input to its
            // empty prompt.
            if (mark.uid == it.id) {
                mDeleteThoughtIv.setGone(true)
                mMarkContentTv.setTextColor(CoroutineUtils.getAttrColor(activity, R.attr.mainTextColorLight))
                mMarkContentTv.text = activity.getString(R.string.write_down_your_current_thought)
            }
        }
        // Runs for every mark, owned or not. The dialog must already exist, or this throws.
        mDialog.element!!.dismiss()
    }
}
