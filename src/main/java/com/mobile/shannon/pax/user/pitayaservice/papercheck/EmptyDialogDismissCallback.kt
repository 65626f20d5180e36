/*
 * Dismisses the DialogUtil loading dialog when invoked, as a no-argument callback.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.mobile.shannon.pax.util.dialog.DialogUtil

object EmptyDialogDismissCallback : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
    }
}
