package com.mobile.shannon.pax.read

import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.GetChapterTextEvent
import com.mobile.shannon.pax.entity.file.common.Book
import com.warkiz.widget.IndicatorSeekBar
import kotlin.jvm.internal.Ref
import m3.e_2
import m3.f_2
import org.greenrobot.eventbus.EventBus

internal class ReadProgressListener(
    private val book: Book,
    private val seekBar: IndicatorSeekBar,
    private val pageCount: Int,
    private val onPageSelected: (Int) -> Unit,
    private val dialog: Ref.ObjectRef<BottomSheetDialog?>
) : e_2 {
    override fun a(seekParams: f_2?) {
        seekParams?.apply {
            // Negative values are skipped entirely and leave the hint unchanged.
            if (a >= 0) {
                val chapterText = Ref.ObjectRef<String>()
                chapterText.element = book.title()
                EventBus.getDefault().post(
                    GetChapterTextEvent(
                        book.pages?.get(
                            a - 1
                        )?.end ?: -1,
                        ChapterTextUpdater(
                            chapterText
                        )
                    )
                )
                // Shows whatever the updater set by the time post returns, else the title; e.g. a
                // = 30 of 120 gives "30/120 (25.0%)".
                seekBar.indicator.l.findViewById<TextView>(R.id.isb_hint).text = "${chapterText.element}\n" +
                        "$a/${pageCount} (${String.format("%.1f", a * 100f / pageCount)}%)"
            }
        }
    }

    override fun b() {}

    override fun c(seekBar: IndicatorSeekBar?) {
        // Progress minus one is passed on, so progress 1 selects 0. dialog must be set before this
        // runs.
        onPageSelected.invoke(this.seekBar.progress - 1)
        dialog.element!!.dismiss()
    }
}
