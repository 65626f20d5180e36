/*
 * When invoked, toggles controller visibility on the adapter's context if that is a
 * BookReadBaseActivity, and otherwise does nothing.
 */
package com.mobile.shannon.pax.read.bookread

class BookReadActivityRefreshAction(
    private val mAdapter: BookReadAdapter
) : () -> Unit {
    override fun invoke() {
        (mAdapter.getAdapterContext() as? BookReadBaseActivity)?.toggleControllerVisibility()
    }
}
