/*
 * Forwards the first selected item's cut path to a CameraPathListener; cancellation and null or
 * empty results make no call.
 */
package com.mobile.shannon.pax.appfunc

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.mobile.shannon.pax.user.setting.CameraPathListener

internal class CutPathResultListener(private val onCutPath: CameraPathListener) : OnResultCallbackListener<LocalMedia> {
    override fun onCancel() {
    }

    override fun onResult(result: ArrayList<LocalMedia>?) = result?.firstOrNull()?.let { onCutPath(it.cutPath) } ?: Unit
}
