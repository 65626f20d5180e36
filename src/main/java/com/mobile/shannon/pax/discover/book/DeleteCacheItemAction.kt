/*
 * Deletes the file at the tapped position of the adapter's data, then rebuilds the screen from
 * disk so the list matches the folder.
 */
package com.mobile.shannon.pax.discover.book

import com.blankj.utilcode.util.FileUtils

internal class DeleteCacheItemAction(
    private val adapter: BookListenCacheListAdapter, private val position: Int, private val activity: BookListenCacheActivity
) : () -> Unit {
    override fun invoke() {
        FileUtils.delete(adapter.data[position])
        activity.initViews()
    }
}
