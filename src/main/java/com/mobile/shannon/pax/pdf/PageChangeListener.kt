package com.mobile.shannon.pax.pdf

import com.warkiz.widget.IndicatorSeekBar

internal class PageChangeListener(private val activity: LocalPDFActivity) : m3.e_2 {
    override fun a(p: m3.f_2?) {}
    override fun b() {}
    /**
     * Uses the bar's progress as the page index. Nothing happens while the pager is null.
     */
    override fun c(bar: IndicatorSeekBar?) {
        activity.pdfViewPager?.let { it.currentItem = bar!!.progress }
    }
}
