package com.mobile.shannon.pax.web

import android.app.Activity
import com.google.gson.Gson
import com.mobile.shannon.pax.entity.doc.H5ShareData
import com.mobile.shannon.pax.common.Utils

/**
 * Takes the page's answer to GET_H5_SHARE_INFO and opens the share dialog. What the page leaves
 * out, or an answer that is no share data, falls back to the screen's url, title and description.
 */
class ShareInfoCallback(
    private val url: String,
    private val title: String,
    private val desc: String,
    private val activity: Activity
) : (Any?, String?) -> Unit {
    override fun invoke(data: Any?, error: String?) {
        val shareData = try {
            Gson().fromJson(data?.toString(), H5ShareData::class.java)
        } catch (t: Throwable) {
            null
        }
        activity.runOnUiThread {
            Utils.showShareDialog(
                activity,
                shareData?.url?.ifBlank { null } ?: url,
                shareData?.title?.ifBlank { null } ?: title,
                shareData?.description?.ifBlank { null } ?: desc,
                "url_share", ""
            )
        }
    }
}
