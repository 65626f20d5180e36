/*
 * Shows a toast saying the note is now public, then posts a "modify" ReadMarkListUpdateEvent with
 * isOpen true for EventBus subscribers. A null markType becomes an empty string.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import org.greenrobot.eventbus.EventBus

fun ReadMarkPublicNotifyCoroutine(context: Context, markType: String?, markId: Int, markContent: String?) {
    ToastUtil.showToast(context.getString(R.string.this_note_is_set_public), false)
    EventBus.getDefault().post(ReadMarkListUpdateEvent("modify", markType ?: "", markId, markContent, isOpen = true))
}
