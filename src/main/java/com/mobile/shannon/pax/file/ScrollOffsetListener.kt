/*
 * Records scroll state for the fragment's current folder on every scroll event, as the first
 * visible item position and the pixel top of that item's view. Values go into
 * fragment.scrollOffsets, keyed by the folder id at the head of the path.
 */
package com.mobile.shannon.pax.file

import android.util.Log

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollOffsetListener(
    private val recyclerView: RecyclerView,
    private val fragment: PaxFileListBaseFragment
) : RecyclerView.OnScrollListener() {
    
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Reads from the RecyclerView given to the constructor rather than from the callback
        // parameter.
        val rv = this.recyclerView
        // Without a layout manager, nothing is saved.
        rv.layoutManager ?: return
        try {
            val first = when (rv.layoutManager) {
                is LinearLayoutManager -> (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                is GridLayoutManager -> (rv.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                else -> 0
            }
            // Example: if the first visible row is scrolled 100px above the list's top edge, its
            // top is -100; an item with no laid-out view gives 0.
            val offset = when (rv.layoutManager) {
                is LinearLayoutManager -> (rv.layoutManager as LinearLayoutManager).findViewByPosition(first)?.top ?: 0
                is GridLayoutManager -> (rv.layoutManager as GridLayoutManager).findViewByPosition(first)?.top ?: 0
                else -> 0
            }
            // Keyed by the current folder, so each folder keeps only its latest pair.
            fragment.scrollOffsets[fragment.getCurrentPath().folderId] = first to offset
        } catch (e: Throwable) {
            // Any error is logged and then dropped, so scrolling itself is unaffected.
            Log.e("pitaya", "PaxFileListBaseFragment: onScrolled save offset error")
        }
    }
}
