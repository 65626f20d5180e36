/*
 * Seek bar listener for jumping to a page. While the thumb is dragged, it asks over EventBus for
 * the chapter text at the chosen page's end and shows it with the page and percent in the
 * indicator. On release it selects the zero-based page and dismisses the dialog.
 */
package com.mobile.shannon.pax.read

import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.GetChapterTextEvent
import com.mobile.shannon.pax.entity.file.common.Book
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

internal class ReadProgressListener(
    private val book: Book,
    private val seekBar: IndicatorSeekBar,
    private val pageCount: Int,
    private val onPageSelected: (Int) -> Unit,
    private val dialog: Ref.ObjectRef<BottomSheetDialog?>
) : OnSeekChangeListener {
    override fun onSeeking(seekParams: SeekParams?) {
        seekParams?.apply {
            if (progress >= 0) {
                // A new Ref is made for each seek, so text from an earlier position never carries
                // over.
                val chapterText = Ref.ObjectRef<String>()
                chapterText.element = book.title()
                // Progress N looks up pages[N-1]. If pages or that entry is null, -1 is sent as
                // the offset.
                EventBus.getDefault().post(
                    GetChapterTextEvent(
                        book.pages?.get(
                            progress - 1
                        )?.end ?: -1,
                        ChapterTextUpdater(
                            chapterText
                        )
                    )
                )
                // Shows whatever the updater set by the time post returns, else the title; e.g. a
                // progress 30 of 120 gives "30/120 (25.0%)".
                seekBar.indicator.contentView.findViewById<TextView>(R.id.isb_hint).text = "${chapterText.element}\n" +
                        "$progress/${pageCount} (${String.format("%.1f", progress * 100f / pageCount)}%)"
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}

    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
        // Progress counts pages from one, so progress 30 selects page index 29.
        onPageSelected.invoke(this.seekBar.progress - 1)
        // The dialog Ref must be filled before the thumb is released, or the !! throws.
        dialog.element!!.dismiss()
    }
}
