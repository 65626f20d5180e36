package com.mobile.shannon.pax.util

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Draws the view as it is now, saves the picture to the gallery and hands the saved picture to
 * the callback on the main thread. A failed capture or save shows its message instead.
 */
fun View.captureView(callback: (LocalShareImageInfo) -> Unit) {
    val bitmap = SnapShotUtil.captureView(this)
    GlobalScope.launch(Dispatchers.Main) {
        val info = withContext(Dispatchers.IO) {
            SnapShotUtil.saveBitmapToGallery(bitmap, "Pitaya-${System.currentTimeMillis()}")
        }
        if (info.code != 0) {
            ToastUtil.showToast(info.msg, false)
            return@launch
        }
        callback(info)
    }
}
