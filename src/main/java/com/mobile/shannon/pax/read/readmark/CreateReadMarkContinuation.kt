/*
 * Saves a new thought-type mark for the fragment's current reading through ReadController. In the
 * success callback it shows a toast and posts a create event carrying the new mark's id, so list
 * screens can update.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import org.greenrobot.eventbus.EventBus

suspend fun createReadMarkContinuation(fragment: ReadMarkFragment, content: String) {
    ReadController.createReadMark(fragment.readId(), fragment.readType(), content, null, null, null, null, readTitle = fragment.readTitleArg, markType = "thought") {
        ToastUtil.showToast(PaxApplication.instance.getString(R.string.add_success), false)
        EventBus.getDefault().post(ReadMarkListUpdateEvent("create", "thought", it.markId))
    }
}
