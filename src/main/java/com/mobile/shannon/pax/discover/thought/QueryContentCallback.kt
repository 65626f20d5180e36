/*
 * Receives one page of marks from ReadController. It advances the fragment's offset so the next
 * load asks for the following page. On the first page it builds the adapter with load-more and
 * item listeners and attaches it to the list; later pages are appended to the existing data.
 */
package com.mobile.shannon.pax.discover.thought

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.read.ReadMark

class QueryContentCallback(private val fragment: DiscoverThoughtFragment) : (List<ReadMark>) -> Unit {
    override fun invoke(result: List<ReadMark>) {
        fragment.offset++
        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = true
        if (fragment.adapter == null) {
            fragment.adapter = DiscoverThoughtAdapter(result).apply {
                setOnLoadMoreListener(
                    com.mobile.shannon.pax.common.ListListener(14, fragment),
                    fragment.view?.findViewById(R.id.mContentList)
                )
                onItemClickListener = ThoughtItemListener(fragment, this)
                onItemLongClickListener = ThoughtItemListener(fragment, this)
            }
            fragment.view?.findViewById<RecyclerView>(R.id.mContentList)?.adapter = fragment.adapter
        } else {
            fragment.adapter?.let {
                it.data.addAll(result)
                it.notifyDataSetChanged()
            }
        }
        // Ends the current load-more; an empty page marks loading as finished, so the adapter
        // stops asking for further pages.
        fragment.adapter!!.loadMoreComplete()
        if (result.isEmpty()) {
            fragment.adapter!!.loadMoreEnd(true)
        }
        fragment.view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
    }
}
