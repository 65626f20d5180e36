/*
 * Does the same job for the bilingual reader, but each stop of the bar is one sentence. The first
 * stop is shown as 0% and the stop equal to the bar's max as 100%. In between, the hint takes the
 * sentence's end offset, scales it from book length to a word count, and shows the percent of
 * length. Release passes the position to the scroll callback and closes the shared dialog.
 */
package com.mobile.shannon.pax.read

import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.bookread.BookReadBilingualActivity
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import kotlin.jvm.internal.Ref

/**
 * 监听拖动事件。拖动更新到Sentence，每个Sentence一个拖动点。
 */
class BookSentenceSeekListener(
    private val book: Book,
    private val seekBar: IndicatorSeekBar,
    activity: BookReadBilingualActivity,
    private val onSeek: BookReadBilingualActivity.ProgressScrollCallback,
    private val dialogRef: Ref.ObjectRef<BottomSheetDialog?>
) : OnSeekChangeListener {
    private val context = activity

    override fun onSeeking(params: SeekParams?) {
        params?.progress?.let {
            if (it in 0 until book.bookSentences().size) {
                val hint: TextView = seekBar.indicator.contentView.findViewById(R.id.isb_hint)
                when (params.progress) {
                    0 -> hint.text = "0/${book.totalWordNum}${context.getString(R.string.words)}(0%)"
                    // The last stop is pinned to the full word count rather than computed from a
                    // sentence offset.
                    seekBar.max.toInt() -> hint.text =
                        "${book.totalWordNum}/${book.totalWordNum}${context.getString(R.string.words)}(100%)"
                    else -> {
                        val word = book.bookSentences()[params.progress].end
                        // Example: end 500 in a book of length 2000 with 400 words gives 100 words
                        // and "25.0".
                        val wordNum = (word.toFloat() * book.totalWordNum / book.length()).toInt() // 按比例换算到词数
                        val total = book.totalWordNum
                        val words = context.getString(R.string.words)
                        val percent = String.format("%.1f", word.toFloat() * 100 / book.length())
                        hint.text = "${wordNum}/${total}$words (${percent}%)"
                    }
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
    }

    override fun onStopTrackingTouch(bar: IndicatorSeekBar?) {
        // Reads the captured bar, not the bar argument. The dialog reference must be set by now or
        // the !! throws.
        onSeek.invoke(seekBar.progress)
        dialogRef.element!!.dismiss()
    }
}
