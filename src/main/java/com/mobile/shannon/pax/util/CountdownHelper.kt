package com.mobile.shannon.pax.util

import android.os.CountDownTimer

/**
 * Ticks once per second; each tick forwards the remaining milliseconds to the listener's onTick.
 */
class CountdownHelper(millisInFuture: Long, private val listener: TickListener) : CountDownTimer(millisInFuture, 1000) {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    fun startTimer() {
        System.currentTimeMillis()

        start()
    }

    override fun onFinish() {
        listener.onFinish()
    }

    override fun onTick(millisUntilFinished: Long) {
        listener.onTick(millisUntilFinished)
    }

    interface TickListener {
        fun onTick(millis: Long)

        fun onFinish()
    }
}
