/*
 * Binds each WordEntity to an export row. The query is shown as the word and the basic
 * explanations one per line. The UK and US phonetics appear in brackets, and each phonetic row is
 * hidden when its value is missing.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import app.ui.view.setGone

class WordListExportAdapter : BaseQuickAdapter<WordEntity, BaseViewHolder>(R.layout.item_word_list_export, emptyList()) {

    override fun convert(helper: BaseViewHolder, item: WordEntity?) {
        // A null item leaves the row's views as they were.
        item?.apply {
            helper.setText(R.id.word_text, query)

            // If basic or explains is missing, the text becomes null and the view is cleared.
            helper.getView<TextView>(R.id.word_translation).text = item.basic?.explains?.joinToString("\n")

            // The bracket text is set even when the phonetic is missing, for example "[null]", but
            // its row is already hidden by setGone.
            helper.getView<ViewGroup>(R.id.mUkPhoneticLL).setGone(item.basic?.ukPhonetic.isNullOrBlank())
            helper.setText(R.id.mUkPhonetic, "[${item.basic?.ukPhonetic}]")

            helper.getView<ViewGroup>(R.id.mUsPhoneticLL).setGone(item.basic?.usPhonetic.isNullOrBlank())
            helper.setText(R.id.mUsPhonetic, "[${item.basic?.usPhonetic}]")
        }
    }
}
