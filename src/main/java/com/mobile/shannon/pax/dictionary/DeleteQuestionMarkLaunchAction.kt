/*
 * Deletes the current user's own question mark through ReadController. When the delete callback
 * runs, it resets the thought row to its placeholder look, posts a "delete" event, removes the
 * mark from the shared list adapter and closes the bottom sheet. The question, adapter and dialog
 * are held in Ref.ObjectRef boxes shared with the caller and are only read when invoke runs. The
 * question and dialog boxes must be filled by then, or the !! calls throw.
 */
package com.mobile.shannon.pax.dictionary

import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setGone
import com.mobile.shannon.base.utils.CoroutineUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiFunctionAdapter
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * 删除自己的提问标记，并更新UI
 * @property mDeleteThoughtIv ImageView
 * @property mMarkContentTv TextView
 * @property activity PaxBaseActivity
 * @property mMyQuestion Ref.ObjectRef<ReadMark?>
 * @property mMultiListAdapter Ref.ObjectRef<SentenceMultiFunctionAdapter?>
 * @property mDialog Ref.ObjectRef<BottomSheetDialog?>
 * @constructor
 */
class DeleteQuestionMarkLaunchAction(
    private val mDeleteThoughtIv: ImageView,
    private val mMarkContentTv: TextView,
    private val activity: PaxBaseActivity,
    private val mMyQuestion: Ref.ObjectRef<ReadMark?>,
    private val mMultiListAdapter: Ref.ObjectRef<SentenceMultiFunctionAdapter?>,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog?>
) : Function0<Unit> {

    /**
     * Calling it will delete the current-user's question mark and perform action.
     */
    override fun invoke() {
        activity.launch {
            // The id is read before the request is made, so an empty question box fails here and
            // no request is sent.
            val markId = mMyQuestion.element!!.markId
            // Everything in this block runs inside the callback given to deleteReadMark, not
            // straight after the call returns.
            ReadController.deleteReadMark(markId) {
                ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.delete_success), false)
                mDeleteThoughtIv.setGone(true)
                mMarkContentTv.setTextColor(CoroutineUtils.getAttrColor(activity, R.attr.mainTextColorLight))
                mMarkContentTv.text = activity.getString(R.string.write_down_your_current_thought)
                // This event carries readMarkId() of the mark, while the modify action sends
                // markId. The safe call passes null if the box has been cleared.
                EventBus.getDefault().post(ReadMarkListUpdateEvent("delete", "question", mMyQuestion.element?.readMarkId()))
                // remove the deleted question from the list
                mMultiListAdapter.element?.data?.removeAll(MarkMatchPredicate(mMyQuestion))
                // Removing items from data does not refresh the list by itself, so the adapter is
                // notified after the removal.
                mMultiListAdapter.element?.notifyDataSetChanged()
                // The dialog is closed last, after the list has been updated.
                mDialog.element!!.dismiss()
            }
        }
    }
}
