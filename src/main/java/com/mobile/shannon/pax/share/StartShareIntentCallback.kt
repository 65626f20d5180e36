/*
 * Completion callback that closes the loading dialog, then starts the share intent that
 * CommonUtils builds from the generated path and the stored file name.
 */
package com.mobile.shannon.pax.share

import android.app.Activity
import app.util.CommonUtils
import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * 关闭加载弹窗，并以生成的文件启动系统分享。
 */
class StartShareIntentCallback(
    private val activity: Activity,
    private val fileName: String
) : (String) -> Unit {
    override fun invoke(path: String) {
        DialogUtil.dismissLoading()
        activity.startActivity(CommonUtils.createShareIntent(path, fileName))
    }
}
