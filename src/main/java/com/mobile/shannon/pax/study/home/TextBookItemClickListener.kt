/*
 * Handles taps on the horizontal textbook list. Type 0 opens each tapped entry for reading. Other
 * types treat an entry whose id is "add_frame" as the add placeholder and click the fragment's
 * add-textbook button instead. In every type, a long press opens the fragment's book options for
 * the entry.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class TextBookItemClickListener(
    val fragment: TextBookFragment,
    val adapter: TextBookHorizontalAdapter,
    val type: Int
) : BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemLongClickListener {
    /**
     * The constructor with the reversed argument order sets type to 1, so the placeholder check
     * applies.
     */
    constructor(adapter: TextBookHorizontalAdapter, fragment: TextBookFragment)
            : this(fragment, adapter, 1)

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        when (type) {
            0 -> {
                openReadFile(fragment.requireActivity(), adapter.data[position])
            }
            else -> {
                // Entries are cast to Book to read their id; any other type in the data throws
                // ClassCastException.
                if ((adapter.data[position] as Book).id() != "add_frame") {
                    openReadFile(fragment.requireActivity(), adapter.data[position])
                } else {
                    fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mAddTextBookBtn)
                        .performClick()
                }
            }
        }
    }

    override fun onItemLongClick(
        baseAdapter: BaseQuickAdapter<*, *>,
        v: View,
        position: Int
    ): Boolean {
        // Long presses are handled the same way for every type, including on the placeholder.
        TextBookFragment.showBookOptions(fragment, adapter.data[position] as Book)
        return true
    }
}
