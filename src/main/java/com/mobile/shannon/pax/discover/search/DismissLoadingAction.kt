/*
 * A no-argument callback that only hides the loading dialog.
 */
package com.mobile.shannon.pax.discover.search

import com.mobile.shannon.pax.util.dialog.DialogUtil

object DismissLoadingAction : () -> Unit {
    override fun invoke() {
        DialogUtil.dismissLoading()
    }
}
