/*
 * Function object that, when invoked, asks the adapter's hosting activity to toggle its controller
 * visibility, if that host is a BookReadBaseActivity.
 */
package com.mobile.shannon.pax.read.bookread

internal class ActivityCallbackAction(
        private val adapter: BookReadPagerAdapter
) : () -> Unit {
    override fun invoke() {
        (adapter.context as? BookReadBaseActivity)?.toggleControllerVisibility()
    }
}
