/*
 * Handles taps and long presses on rows of a discover list shown by DiscoverCustomContentActivity.
 * A tap opens the row's metadata for reading and reports an analytics event chosen from the
 * activity's type. A long press on a record the server stores asks for confirmation, deletes it
 * through DiscoverController and then refreshes the activity. Rows are read from realList by
 * adapter position, so realList must stay in the same order as the adapter's rows.
 */
package com.mobile.shannon.pax.discover

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

class DiscoverItemClickListener(val activity: DiscoverCustomContentActivity,
                                val realList: ArrayList<DiscoverItem>)
    : BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Takes the same two arguments in the reverse order and passes them to the primary
     * constructor.
     */
    constructor(realList: ArrayList<DiscoverItem>, activity: DiscoverCustomContentActivity) : this(activity, realList)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        activity.openReadFile(realList[position].metadata)
        // The payload is type, id and title; when metadata is null, the safe call gives null and
        // toString turns it into the text "null" instead of throwing.
        val doc: PaxDoc = realList[position]
        // Only "browse_history" and "like_history" have their own events; every other type, such
        // as "by_tag", "by_set_id" or the hot list, is reported as a by-tag click.
        AnalysisTracker.report(
                AnalysisCategory.DISCOVER,
                when (activity.type) {
                    "browse_history" ->
                        AnalysisEvent.DISCOVER_BROWSE_HISTORY_ITEM_CLICK
                    "like_history" ->
                        AnalysisEvent.DISCOVER_LIKE_HISTORY_ITEM_CLICK
                    else ->
                        AnalysisEvent.DISCOVER_BY_TAG_ITEM_CLICK
                },
                arrayListOf(
                        doc.type.toString(),
                        doc.metadata?.id().toString(),
                        doc.metadata?.title().toString()
                )
        )
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        // Only records stored on the server can be deleted.
        if (realList[position].id > 0) {
            DialogUtil.confirmPrompt(
                    activity,
                    activity.getString(R.string.delete),
                    activity.getString(R.string.confirm_delete_this_history),
                    activity.getString(R.string.confirm)
            ) {

                // The request runs in the activity's coroutine scope; the success callback shows
                // the toast and then reloads the list so the deleted record disappears.
                activity.launch {
                    val ids = arrayListOf(realList[position].id)
                    DiscoverController.reportBatch(ids) {
                        ToastUtil.showToast(activity.getString(R.string.delete_success), false)
                        activity.refresh()
                    }
                }

            }
        }

        // Returning true consumes the long press even when no dialog was shown.
        return true
    }
}
