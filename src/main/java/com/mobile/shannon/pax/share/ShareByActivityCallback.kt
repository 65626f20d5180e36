/*
 * Callback that takes a generated file's path, closes the loading dialog and shares that file
 * through the activity captured at construction.
 */
package com.mobile.shannon.pax.share

import android.app.Activity
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * 关闭加载弹窗，并通过给定的 Activity 分享生成的文件。
 */
class ShareByActivityCallback(
    private val activity: Activity
) : (String) -> Unit {
    override fun invoke(path: String) {
        DialogUtil.dismissLoading()
        PaxApplication.instance().shareByActivity(activity, path, null)
    }
}
