/*
 * Waits speedHideDelay, then ends user scrolling and hides the indicator line; cancelling the
 * coroutine during the delay skips both steps.
 */
package com.mobile.shannon.pax.media.audioplay

import android.widget.LinearLayout
import com.mobile.shannon.pax.R
import app.ui.view.setGone

/**
 * @className: ShowIndicatorCoroutine
 * @description: 延时后结束用户操作状态并隐藏指示线
 */
suspend fun AudioPlayWithSubtitleFragment.showIndicatorCoroutine() {
    kotlinx.coroutines.delay(speedHideDelay)
    isUserScrolling = false
    val indicatorLine = requireView().findViewById<LinearLayout>(R.id.mIndicatorLine)
    indicatorLine.setGone(true)
}
