/*
 * Click handler that asks the application instance to run its extra action with title and message
 * when enabled is true. Whether or not enabled is set, it then dismisses the dialog and invokes
 * callback.
 */
package com.mobile.shannon.pax.util.dialog

import android.content.Context
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.mobile.shannon.pax.PaxApplication

class ExtraActionClickListener(private val enabled: Boolean, private val context: Context, private val title: String, private val message: String, private val dialog: MaterialDialog, private val callback: (() -> Unit)?) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (enabled) PaxApplication.getInstance()
            .tryImplementExtraAction(context, title, message)

        dialog.dismiss()
        callback?.invoke()
    }
}
