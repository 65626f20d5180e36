/*
 * Runs an optional callback when a dialog is dismissed, with a type code that decides how strictly
 * a null callback is handled.
 */
package com.mobile.shannon.pax.dictionary

import android.content.DialogInterface

class DismissCallbackListener(val callback: (() -> Unit)?, val type: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        when (type) {
            // For types 0 to 4 the callback must be non-null, since !! throws otherwise. Any other
            // type skips a null callback.
            0 -> callback!!.invoke()
            1 -> callback!!.invoke()
            2 -> callback!!.invoke()
            3 -> callback!!.invoke()
            4 -> callback!!.invoke()
            else -> callback?.invoke()
        }
    }
}
