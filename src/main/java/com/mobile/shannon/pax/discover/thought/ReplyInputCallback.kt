/*
 * Adapts a reply handler to a plain (String) -> Unit; each call starts ReplyThoughtCoroutine in
 * the adapter context's scope.
 */
package com.mobile.shannon.pax.discover.thought

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.pax.entity.read.ReadMark
import kotlinx.coroutines.launch

internal class ReplyInputCallback(
    private val holder: BaseViewHolder,
    private val adapter: DiscoverThoughtAdapter,
    private val item: ReadMark
) : (String) -> Unit {
    override fun invoke(s: String) {
        // Every invocation launches a separate coroutine, so two quick submissions run
        // independently.
        CoroutineUtils.getScope(adapter.mContext).launch {
            ReplyThoughtCoroutine(item, s, adapter, holder)
        }
    }
}
