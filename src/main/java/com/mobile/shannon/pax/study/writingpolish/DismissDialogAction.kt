/*
 * Callable that closes the loading dialog, passed as an upload callback.
 */
package com.mobile.shannon.pax.study.writingpolish

import com.mobile.shannon.pax.util.dialog.DialogUtil

object DismissDialogAction : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
    }
}
