/*
 * Callback that receives edited note text for a read mark and saves it through ReadController in a
 * coroutine. When that call completes, it switches to the main dispatcher to show a toast and post
 * a modify event that carries the new text.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import app.util.getCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ReadMarkSubmitHandler(
  private val context: Context,
  private val markId: Int?,
  private val markType: String?
) : (String) -> Unit {
  override fun invoke(p1: String) {
    context.getCoroutineScope().launch {
      // markId must be non-null by the time text is submitted; the completion lambda launches
      // again on Dispatchers.Main so the toast and the event post run on the main thread.
      ReadController.modifyReadMark(markId!!, p1) {
        context.getCoroutineScope().launch(Dispatchers.Main) {
          ToastUtil.showToast(context.getString(R.string.read_note_modified), false)
          EventBus.getDefault().post(ReadMarkListUpdateEvent("modify", markType ?: "", markId, p1))
        }
      }
    }
  }
}
