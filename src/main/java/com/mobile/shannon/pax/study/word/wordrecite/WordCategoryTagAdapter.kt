package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Context
import android.view.View
import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordListCatalog
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/** The word-list categories as tags, in the catalogue's order; the chosen ones show as selected. */
class WordCategoryTagAdapter(private val context: Context, private val chosenTags: MutableList<String>) :
    TagAdapter<String>(WordListCatalog.categoryKeys) {

    init {
        refresh()
    }

    fun getChosenTags(): MutableList<String> = chosenTags

    /** Marks the chosen categories as selected and redraws the tags. */
    fun refresh() {
        val keys = WordListCatalog.categoryKeys
        setSelectedList(*keys.indices.filter { keys[it] in chosenTags }.toIntArray())
    }

    override fun getView(parent: FlowLayout?, position: Int, key: String?): View =
        (View.inflate(context, R.layout.item_word_tag, null) as TextView).apply {
            text = WordListCatalog.categoryNames[key] ?: key
        }
}
