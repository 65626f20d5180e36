/*
 * Toggles the reading controls, and does nothing when the adapter's context is not a
 * BookReadBaseActivity.
 */
package com.mobile.shannon.pax.read.bookread

class BilingualAdapterActivityRefresh(private val adapter: BookReadBilingualAdapter) : () -> Unit {
    override fun invoke() {
        val activity = adapter.context as? BookReadBaseActivity
        activity?.toggleControllerVisibility()
    }
}
