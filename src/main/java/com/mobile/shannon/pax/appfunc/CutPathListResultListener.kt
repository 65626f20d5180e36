/*
 * Adapts a picture-selector callback by passing only the first selected item's cut path, wrapped
 * in a one-element list, to onPathsReady.
 */
package com.mobile.shannon.pax.appfunc

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

internal class CutPathListResultListener(
        private val onPathsReady: (List<String>) -> Unit
) : OnResultCallbackListener<LocalMedia> {
    override fun onCancel() {
    }

    override fun onResult(result: ArrayList<LocalMedia>?) {
        // A null or empty result, like cancellation, never calls onPathsReady.
        result?.firstOrNull()?.let {
            val list = arrayListOf(it.cutPath)
            onPathsReady(list)
        }
    }
}
