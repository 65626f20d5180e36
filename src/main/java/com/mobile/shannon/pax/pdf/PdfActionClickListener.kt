/*
 * Handles a click by action code: code 0 launches a coroutine on the activity that runs
 * collectDoc, and any other code finishes the activity.
 */
package com.mobile.shannon.pax.pdf

import android.view.View
import kotlinx.coroutines.launch

class PdfActionClickListener(private val activity: RemotePDFActivity, private val actionType: Int):
    View.OnClickListener
{

    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                activity.launch { activity.collectDoc() }
            }
            else -> {
                activity.finish()
            }
        }
    }


}
