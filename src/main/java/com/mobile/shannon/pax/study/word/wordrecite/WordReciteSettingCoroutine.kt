/*
 * Counts the words of a word book that the cached word infos mark as mastered, then on Main shows
 * that count on the progress bar and label and wires the reset button. The mastered words are
 * collected so that the click listener receives them together with the count, the views and the
 * reset callback.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordInfoCache
import com.mobile.shannon.pax.dictionary.WordListClickListener
import com.mobile.shannon.pax.entity.word.WordListInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.wordReciteSettingCoroutine(
    wordTable: List<String>,
    mProgressBar: ProgressBar,
    mProgressTv: TextView,
    context: Context,
    wordBookInfo: WordListInfo?,
    mWordBookResetBtn: View,
    onResetCallback: () -> Unit
) {
    val masterCount = WordInfoCache.wordInfos.filter { wordInfo ->
        wordInfo.mastered && wordTable.contains(wordInfo.word)
    }.size
    val masterWords = mutableListOf<String>()
    WordInfoCache.wordInfos.filter {
        it.mastered && wordTable.contains(it.word)
    }.toList().forEach {
        masterWords.add(it.word)
    }
    withContext(Dispatchers.Main) {
        mProgressBar.progress = masterCount
        // For example, 40 mastered in a 200-word book shows the mastered label, ": 40/200", then
        // the words label; a null book prints null as the total.
        mProgressTv.text = context.getString(R.string.mastered) + ": $masterCount/${wordBookInfo?.wordCount}" + context.getString(R.string.words)

        mWordBookResetBtn.setOnClickListener(
            WordListClickListener(
                masterCount,
                context,
                mProgressBar,
                mProgressTv,
                wordBookInfo,
                onResetCallback,
                masterWords
            )
        )
    }
}
