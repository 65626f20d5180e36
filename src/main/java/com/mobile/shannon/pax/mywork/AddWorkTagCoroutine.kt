/*
 * Adds one tag to a document through PaxDocController and, only after the call succeeds, mirrors
 * it locally: the tag goes to the front of allTags, is marked selected in the adapter, becomes the
 * DeltaFile's tags, the list redraws and a WorkTagChangeEvent is posted.
 */
package com.mobile.shannon.pax.mywork

import android.content.Context
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.event.WorkTagChangeEvent
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import org.greenrobot.eventbus.EventBus

/**
 * 添加标签到文档
 */

class AddWorkTagCoroutine(
    private val paxDoc: PaxDoc,
    private val newTag: String,
    private val context: Context,
    private val allTags: ArrayList<String>,
    private val adapter: WorkTagManageAdapter,
    private val data: DeltaFile
) {
    /**
     * Must be called from a coroutine; no failure callback is passed, so on failure nothing local
     * changes and no toast appears.
     */
    suspend operator fun invoke() {
        PaxDocController.addWorkTag(
            groupId = paxDoc.paxId,
            tag = newTag,
            onSuccess = {
            ToastUtil.showToast(context.getString(R.string.add_success), false)
            allTags.add(0, newTag)
            adapter.selectedTags.add(newTag)
            data.tags = adapter.selectedTags
            adapter.notifyDataSetChanged()
            EventBus.getDefault().post(WorkTagChangeEvent(paxDoc, "create"))
        })
    }
}
