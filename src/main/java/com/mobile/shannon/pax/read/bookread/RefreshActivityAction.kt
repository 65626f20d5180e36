/*
 * Function object that calls refresh on the given reader activity when invoked.
 */
package com.mobile.shannon.pax.read.bookread

internal class RefreshActivityAction(
        private val activity: BookReadActivityNew
) : () -> Unit {
    override fun invoke() {
        activity.refresh()
    }
}
