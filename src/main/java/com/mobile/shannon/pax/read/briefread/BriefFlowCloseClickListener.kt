/*
 * Click handler for a close control; whatever the type value is, it runs the adapter's close
 * callback, and does nothing when that callback is null.
 */
package com.mobile.shannon.pax.read.briefread

import android.view.View

class BriefFlowCloseClickListener(
    private val adapter: BriefFlowPagerAdapter,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                adapter.onCloseCallback?.invoke()
            }

            else -> {
                adapter.onCloseCallback?.invoke()
            }
        }
    }
}
