/*
 * Reports a finished read-mark deletion with a short toast and broadcasts a delete event on the
 * default EventBus so subscribers can refresh mark lists.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import org.greenrobot.eventbus.EventBus

class DeleteReadMarkCoroutine(
  private val context: Context,
  private val markId: Int?,
  private val markType: String?
) {
  // Shows the delete result and notifies the mark lists
  fun run() {
    ToastUtil.showToast(context.getString(R.string.delete_success), false)
    // A null mark type is posted as an empty string, while the mark id is passed through as given,
    // which may be null.
    EventBus.getDefault().post(ReadMarkListUpdateEvent("delete", markType ?: "", markId))
  }
}
