/*
 * Callback object that only dismisses the shared loading dialog when invoked.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * 关闭加载弹窗的回调。
 */
object DialogCacheResetA : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
    }
}
