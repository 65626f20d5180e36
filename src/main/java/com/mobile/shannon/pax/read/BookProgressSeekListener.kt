/*
 * Shows where the book would open while the user drags a progress bar whose stops each stand for
 * one part, then jumps there on release. During a drag the part index is looked up in the book's
 * per-part word list and written into the indicator hint. On release the bar's position goes to
 * the activity callback and the bottom sheet held in the shared reference is closed.
 */
package com.mobile.shannon.pax.read

import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.bookread.BookReadActivity
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import kotlin.jvm.internal.Ref

/**
 * 监听拖动事件。拖动更新到Word，每个Part一个拖动点。
 */
class BookProgressSeekListener(
    private val book: Book,
    private val seekBar: IndicatorSeekBar,
    activity: BookReadActivity,
    private val onSeek: BookReadActivity.ProgressSeekCallback,
    private val dialogRef: Ref.ObjectRef<BottomSheetDialog?>
) : OnSeekChangeListener {
    private val context = activity

    override fun onSeeking(params: SeekParams?) {
        params?.progress?.let {
            if (it in 0 until book.partNum) {
                // A null list yields -999, which returns early and leaves the hint text as it was.
                val word = book.partProgressList?.get(params.progress) ?: -999
                if (word == -999) return
                val hint: TextView = seekBar.indicator.contentView.findViewById(R.id.isb_hint)
                val total = book.totalWordNum
                val words = context.getString(R.string.words)
                // Example: word 2500 of 10000 total gives "25.0".
                val percent = String.format("%.1f", word.toFloat() * 100 / book.totalWordNum)
                    hint.text = "${word}/${total}$words (${percent}%)"
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
    }

    override fun onStopTrackingTouch(bar: IndicatorSeekBar?) {
        onSeek.invoke(seekBar.progress)
        // The dialog reference must be filled before the user releases the bar, or the !! throws.
        dialogRef.element!!.dismiss()
    }
}
