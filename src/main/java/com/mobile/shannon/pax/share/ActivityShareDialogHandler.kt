/*
 * Callback that takes a string, hides the loading dialog first, and then hands that string to the
 * application's activity share call together with the held activity and a null third argument.
 */
package com.mobile.shannon.pax.share

import android.app.Activity
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.util.dialog.DialogUtil

class ActivityShareDialogHandler(private val activity: Activity) : (String) -> Unit {
    override fun invoke(p1: String) {
        DialogUtil.dismissLoading()
        PaxApplication.getInstance()
            .shareByActivity(
                activity,
                p1,
                null
            )
    }
}
