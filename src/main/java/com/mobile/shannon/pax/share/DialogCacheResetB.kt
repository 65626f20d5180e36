/*
 * Parameterless callback whose single effect is closing the loading dialog.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * 关闭加载弹窗的回调。
 */
object DialogCacheResetB : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
    }
}
