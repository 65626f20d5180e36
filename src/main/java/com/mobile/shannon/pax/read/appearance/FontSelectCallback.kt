/*
 * Wraps a font callback for one adapter row and reports that row's item when invoked.
 */
package com.mobile.shannon.pax.read.appearance

import com.mobile.shannon.pax.entity.resource.FontItem

class FontSelectCallback(
    val callback: (FontItem) -> Unit,
    private val readFontSelectAdapter: ReadFontListAdapter,
    private val position: Int
) : (FontItem) -> Unit {

    override fun invoke(fontItem: FontItem) {
        // Reads the item from the adapter's data at the stored position, not from fontItem, then
        // redraws every row.
        val item = readFontSelectAdapter.data[position]
        callback(item)
        readFontSelectAdapter.notifyDataSetChanged()
    }
}
