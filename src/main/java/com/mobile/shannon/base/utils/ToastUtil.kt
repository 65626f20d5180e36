/*
 * Shows toast messages on the main thread from any thread and drops a repeat of the same text
 * within two seconds. show checks and records the last text and time under the object lock. It
 * then launches a Main coroutine that cancels the previous toast and shows a new centered one. The
 * other entry points forward to show.
 */
package com.mobile.shannon.base.utils

import android.view.Gravity
import android.widget.Toast
import com.mobile.shannon.base.BaseLayerDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.abs

object ToastUtil {

  /**
   * The toast is kept so the next show can cancel the one still on screen; it is read and replaced
   * only inside the Main coroutine.
   */
  @JvmField
  var toast: Toast? = null
  @JvmField
  var lastShowTime: Long = 0
  @JvmField
  var lastMessage: String? = null

  /** The callers that hold the util as a value reach it here. */
  val instance: ToastUtil
    get() = this

  @JvmStatic
  fun show(info: String?) {
    show(info, false)
  }

  fun showToast(info: String?, long: Boolean = false) = show(info, long)

  fun current(info: String?, long: Boolean = false) = show(info, long)

  fun mainToast(info: String?, long: Boolean = false) = show(info, long)

  fun toast(info: String?, long: Boolean = false) = show(info, long)

  /**
   * 同一内容两秒内不重复显示，在主线程弹出
   *
   * @param info
   * @param long
   */
  @Synchronized
  fun show(info: String?, long: Boolean) {
    val currentShowTime = System.currentTimeMillis()
    // For example, "hi" at 1000 ms is shown and again at 2500 ms is dropped, because 1500 is under
    // 2000. A dropped call leaves the time unchanged, so "hi" at 3100 ms is shown. abs also
    // suppresses the repeat when the clock moves backwards.
    if (info == lastMessage && abs(lastShowTime - currentShowTime) < 2000) {
      return
    }
    lastMessage = info
    lastShowTime = currentShowTime
    // Toast creation and display need the main thread, so this runs later on Main while the caller
    // returns at once.
    GlobalScope.launch(Dispatchers.Main) {
      toast?.cancel()
      toast = if (long) {
        Toast.makeText(BaseLayerDelegate.sApplication, info, Toast.LENGTH_LONG)
      } else {
        Toast.makeText(BaseLayerDelegate.sApplication, info, Toast.LENGTH_SHORT)
      }
      toast?.setGravity(Gravity.CENTER, 0, 0)
      toast?.apply {
        show()
      }
    }
  }
}
