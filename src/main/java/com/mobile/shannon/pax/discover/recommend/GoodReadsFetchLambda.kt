/*
 * Runs fetchGoodReads for the captured entry in a coroutine launched on the adapter's context. It
 * launches only when that context is a PaxBaseActivity and does nothing otherwise.
 */
package com.mobile.shannon.pax.discover.recommend

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.file.common.GoodReads
import kotlinx.coroutines.launch

class GoodReadsFetchLambda(
    private val adapter: DiscoverMultipleItemAdapter,
    private val reads: GoodReads
) : Function0<Unit> {
    override fun invoke() {
        val item = this.reads
        val activity = DiscoverMultipleItemAdapter.contextOf(adapter) as? PaxBaseActivity
        activity?.launch {
            fetchGoodReads(item)
        }
    }
}
