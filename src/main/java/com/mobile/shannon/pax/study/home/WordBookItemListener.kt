/*
 * Handles taps and long presses on WordFragment's horizontal word book list. A tap on the entry
 * with id -999 is forwarded to the fragment's add-word-book button. A tap on any other entry
 * starts WordGroupListActivity with its name, description, word count and id as extras. A long
 * press opens the fragment's word book menu for that entry.
 */
package com.mobile.shannon.pax.study.home

import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.word.WordListInfo
import com.mobile.shannon.pax.study.word.wordrecite.WordGroupListActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class WordBookItemListener(
    private val fragment: WordFragment,
    private val adapter: WordBookHorizontalAdapter
) : BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * Takes the same two arguments in the opposite order and forwards them to the primary
     * constructor.
     */
    constructor(adapter: WordBookHorizontalAdapter, fragment: WordFragment) : this(fragment, adapter)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item with id -999 stands for the "add word book" entry
        if ((this.adapter.data[position] as WordListInfo).id == -999) {
            // performClick runs whatever listener the fragment set on that button. requireView
            // throws if the fragment has no view at this point.
            fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mAddWordBookBtn).performClick()
        } else {
            val wordListInfo = this.adapter.data[position] as WordListInfo
            // requireActivity throws IllegalStateException if the fragment is not attached, so
            // this runs only while the fragment is on screen.
            val context: Context = fragment.requireActivity()
            val intent = Intent(fragment.requireActivity(), WordGroupListActivity::class.java)
            intent.putExtra("table_name", wordListInfo.showName)
            intent.putExtra("table_desc", wordListInfo.showDesc)
            intent.putExtra("table_word_count", wordListInfo.wordCount)
            // The id is passed as an extra so the opened activity receives which word book was
            // tapped. The -999 entry never reaches here.
            intent.putExtra("table_id", wordListInfo.id)
            context.startActivity(intent)
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        // Every entry goes to the menu, including the -999 add entry, and the cast throws if a row
        // is not a WordListInfo.
        fragment.showWordBookMenu(this.adapter.data[position] as WordListInfo)
        return true
    }
}
