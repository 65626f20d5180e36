/*
 * Row action that deletes a tag from the tag management list. Invoked with an adapter position, it
 * asks for confirmation. Once confirmed inside a PaxBaseActivity, it calls
 * PaxDocController.deleteDocTag. On success it updates the local list and the adapter, posts a
 * WorkTagChangeEvent for this document, shows a toast and logs analytics.
 */
package com.mobile.shannon.pax.mywork

import android.content.Context
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.WorkTagChangeEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.util.dialog.DialogUtil
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.launch

class WorkTagDeleteDialogAction(
    private val mAllTags: ArrayList<String>,
    private val context: Context,
    private val adapter: WorkTagManageAdapter,
    private val paxDoc: PaxDoc
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Adapter positions are one ahead of mAllTags, so position 1 maps to mAllTags[0].
        val tag = mAllTags[position - 1]

        DialogUtil.showConfirmDialogDefaults(
            context,
            context.getString(R.string.delete_work_tag),
            context.getString(R.string.confirm_delete_tag_hint) + "「" + tag + "」？" + "\n" + context.getString(R.string.confirm_delete_tag_hint1),
            context.getString(R.string.confirm)
        ) {
            // Deletion needs the activity's coroutine scope, so with any other Context the
            // confirmation does nothing.
            if (context is PaxBaseActivity) {
                (context).launch {

                    // Only the tag name is sent, with null as the first argument, and no failure
                    // callback is passed.
                    PaxDocController.deleteDocTag(
                        null,
                        tag,
                        {
                            // The tag is removed from both the backing list and the adapter's
                            // selection before the refresh, so neither keeps a stale entry.
                            mAllTags.remove(tag)
                            adapter.selectedTags.remove(tag)
                            adapter.notifyDataSetChanged()
                            adapter.closeAll()

                            EventBus.getDefault().post(WorkTagChangeEvent(paxDoc, "delete", tag))
                            ToastUtil.showToast(context.getString(R.string.delete_success), false)
                            AnalysisTracker.track(
                                AnalysisCategory.WRITE,
                                AnalysisEvent.WORK_TAG_DELETE,
                            )
                        })
                }
            }
        }
    }
}
