/*
 * Object callback that just dismisses the loading dialog through DialogUtil.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * 关闭加载弹窗的回调。
 */
object DialogCacheResetD : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
    }
}
