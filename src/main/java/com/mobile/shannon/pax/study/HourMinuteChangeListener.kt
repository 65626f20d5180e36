/*
 * Copies each time picker change into two shared int holders, so their owner reads the latest hour
 * and minute.
 */
package com.mobile.shannon.pax.study

import android.widget.TimePicker
import kotlin.jvm.internal.Ref

class HourMinuteChangeListener(
    val hourRef: Ref.IntRef,
    val minuteRef: Ref.IntRef
) : TimePicker.OnTimeChangedListener {
    override fun onTimeChanged(view: TimePicker?, hourOfDay: Int, minute: Int) {
        hourRef.element = hourOfDay
        minuteRef.element = minute
    }
}
