/*
 * When invoked, closes the app-wide loading dialog and does nothing else.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * 关闭加载弹窗的回调。
 */
object DialogCacheResetC : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
    }
}
