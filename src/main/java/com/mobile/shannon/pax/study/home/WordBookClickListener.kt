/*
 * On click, passes the bound word list to the adapter's bookClickListener, if one is set. Both
 * branches of the action switch call the same method, so the action value does not change the
 * result.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import com.mobile.shannon.pax.entity.word.WordListInfo

class WordBookClickListener(private val adapter: WordBookHorizontalAdapter, private val info: WordListInfo, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> showOptions()
            else -> showOptions()
        }
    }

    private fun showOptions() {
        adapter.bookClickListener?.invoke(info)
    }
}
