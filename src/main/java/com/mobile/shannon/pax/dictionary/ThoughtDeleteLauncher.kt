/*
 * Runs as a no-argument callback. Inside the activity's coroutine scope it asks ReadController to
 * delete the mark held in the thought reference, and all UI work happens in the callback passed to
 * that call. The thought, list adapter and dialog are Ref.ObjectRef holders, so the values used
 * are whatever the caller has stored by the time the callback runs, not when the launcher was
 * built. The thought reference must hold a mark when invoked.
 */
package com.mobile.shannon.pax.dictionary

import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiFunctionAdapter
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.base.utils.CoroutineUtils
import org.greenrobot.eventbus.EventBus
import app.ui.view.setGone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Deletes the current thought and resets the sentence dialog UI once the server confirms
class ThoughtDeleteLauncher(
    private val deleteThoughtIv: ImageView,
    private val markContentTv: TextView,
    private val activity: PaxBaseActivity,
    private val myThought: Ref.ObjectRef<ReadMark?>,
    private val multiListAdapter: Ref.ObjectRef<SentenceMultiFunctionAdapter?>,
    private val dialog: Ref.ObjectRef<BottomSheetDialog?>) : () -> Unit {

    override fun invoke() {
        activity.launch {
            // The !! throws if no thought is stored yet.
            ReadController.deleteReadMark(myThought.element!!.markId) {
                ToastUtil.showToast(PaxApplication.sApplication.getString(R.string.delete_success), false)
                deleteThoughtIv.setGone(true)
                markContentTv.setTextColor(CoroutineUtils.getAttrColor(
                    activity,
                    R.attr.mainTextColorLight
                ))
                markContentTv.text = activity.getString(R.string.write_down_your_current_thought)
                // The event carries readMarkId(), while the modify path sends markId, so listeners
                // must match on the former for deletes.
                EventBus.getDefault().post(
                    ReadMarkListUpdateEvent("delete", "thought",
                        myThought.element?.readMarkId()
                    )
                )
                val adapter = multiListAdapter.element
                if (adapter != null) {
                    val data = adapter.data
                    // Drops every entry the predicate matches for the current thought, then
                    // redraws the whole list because positions are not tracked.
                    data.removeAll(ReadMarkMatchPredicate(myThought))
                    adapter.notifyDataSetChanged()
                }
                // A null dialog throws here, after the toast, event and list update have already
                // taken effect.
                val mDialog = dialog.element
                    ?: throw UninitializedPropertyAccessException("lateinit property mDialog has not been initialized")
                mDialog.dismiss()
            }
        }
    }
}
