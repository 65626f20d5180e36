package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Context
import android.content.Intent
import com.mobile.shannon.pax.entity.word.WordListInfo

/**
 * Starts the study of picked word books: the first book's group list, where its groups are
 * learnt. A custom book opens the same way.
 */
object UniversalStudyGuideActivity {

    const val STUDY_MODE_WORD_LEARN = 0
    const val STUDY_MODE_WORD_LEARN_CUSTOM = 1

    fun openActivity(context: Context, wordListInfos: List<WordListInfo>, studyMode: Int = STUDY_MODE_WORD_LEARN) {
        val info = wordListInfos.firstOrNull() ?: return
        val intent = Intent(context, WordGroupListActivity::class.java)
        intent.putExtra("table_name", info.showName)
        intent.putExtra("table_desc", info.showDesc)
        intent.putExtra("table_word_count", info.wordCount)
        intent.putExtra("table_id", info.id)
        context.startActivity(intent)
    }
}
