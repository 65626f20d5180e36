/*
 * Moves the local PDF pager to the seek bar's page once the user releases the thumb, and ignores
 * intermediate seeking.
 */
package com.mobile.shannon.pax.pdf

import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

internal class PageChangeListener(private val activity: LocalPDFActivity) : OnSeekChangeListener {
    override fun onSeeking(p: SeekParams?) {}
    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}
    override fun onStopTrackingTouch(bar: IndicatorSeekBar?) {
        // Does nothing while the activity has no pager.
        activity.pdfViewPager?.let { it.currentItem = bar!!.progress }
    }
}
