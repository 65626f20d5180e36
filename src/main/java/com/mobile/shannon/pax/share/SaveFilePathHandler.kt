/*
 * Callback for a saved file: closes the loading dialog, then shows a toast with the saved path.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * 关闭加载弹窗，并提示文件保存路径。
 */
object SaveFilePathHandler : (String) -> Unit {
    override fun invoke(path: String) {
        DialogUtil.dismissLoading()
        ToastUtil.showToast("保存成功，文件路径为：$path", true)
    }
}
