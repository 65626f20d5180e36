/*
 * Turns touches on a TextView's clickable spans into word and sentence gestures. A down on a span
 * selects it and starts a polled long-press timer, and a quick up fires the span's click. A second
 * finger stretches the selection to the span under it, and an up past the end of a line reports a
 * blank-area tap. The fields carry state from a down to the later up or pointer-down, so
 * `selectionStart` only means something after a down on a span. Any other event goes to
 * `LinkMovementMethod`.
 */
package com.mobile.shannon.pax.widget.getwordtextview

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.MotionEvent
import android.widget.TextView
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomLinkMovementMethod : LinkMovementMethod() {

    /**
     * Cleared on up, cancel, a quick up or a second finger; `longPress` checks it on every tick,
     * so clearing it stops a pending long press.
     */
    private var isLongPressing: Boolean = false

    /**
     * Holds only the latest 100ms delay coroutine; a new down cancels it before starting a fresh
     * chain.
     */
    private var longPressJob: Job? = null

    /**
     * Milliseconds counted by the 100ms ticks, reset to 0 on each down.
     */
    private var longPressElapsed: Int = 0

    /**
     * Wall-clock time of the last down on a span, used on up to tell a tap from a long press.
     */
    private var lastTouchTime: Long = 0L

    /**
     * Span start from the first finger and span end from the second; both are -1 until set.
     */
    private var selectionStart: Int = -1
    private var selectionEnd: Int = -1

    // 按住期间每 100ms 检查一次，累计满 500ms 且仍在按住时触发回调
    private fun longPress(callback: () -> Unit) {
        if (!isLongPressing) {
            return
        }
        // From 0, five calls each add 100 and schedule a 100ms delay; the sixth call sees 500 and
        // runs the callback about 500ms after the down.
        if (longPressElapsed < 500) {
            longPressElapsed += 100
            longPressJob = GlobalScope.launch(Dispatchers.Main) {
                delay(100)
                longPress(callback)
            }
        } else {
            callback()
        }
    }

    /**
     * Returns true when it handles a span hit or a blank-area up, otherwise defers to the
     * superclass.
     */
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.actionMasked
        when (action) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // A cancelled or ended gesture must not fire a long press later.
                isLongPressing = false
            }
        }
        if (action == MotionEvent.ACTION_DOWN ||
            action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_POINTER_DOWN ||
            action == MotionEvent.ACTION_POINTER_UP
        ) {

            // Raw coordinates are passed because `getClickableSpans` removes padding and adds
            // scroll itself.
            var x = event.x.toInt()
            var y = event.y.toInt()
            val clickableSpans = getClickableSpans(widget, buffer, x, y)

            // The same point is mapped to layout coordinates here so its character offset can be
            // found.
            x = event.x.toInt()
            y = event.y.toInt()
            x -= widget.getTotalPaddingLeft()
            y -= widget.getTotalPaddingTop()
            x += widget.getScrollX()
            y += widget.getScrollY()
            val layout = widget.getLayout()
            val line: Int = layout.getLineForVertical(y)

            // 点击位置超出该行文字右端时，记为 -888
            val off: Int = if (x > layout.getLineRight(line)) {
                -888
            } else {
                layout.getOffsetForHorizontal(line, x.toFloat())
            }

            //当点击空白处时
            if (off == -888 && action == MotionEvent.ACTION_UP) {
                // Only a `GetWordTextView` gets the blank-tap callback, but the up is consumed for
                // any TextView.
                val textView = widget as? GetWordTextView
                textView?.mOnClickBlankListener?.invoke()
                return true
            }

            if (clickableSpans.isNotEmpty()) {
                // When several spans cover the offset, the last one returned is used.
                val currentSpan = clickableSpans[clickableSpans.size - 1]
                if (action == MotionEvent.ACTION_DOWN) {
                    val start = buffer.getSpanStart(currentSpan)
                    val end = buffer.getSpanEnd(currentSpan)
                    // A down whose `downTime` is -9999 selects the span and sets a bookmark at the
                    // sentence, with no long-press timer.
                    if (event.downTime == -9999L) {
                        Selection.setSelection(buffer, start, end)
                        val textView = widget as? GetWordTextView
                        textView?.setBookMark(TextSegmentUtils.getSentenceAt(off, buffer.toString()))
                    } else {
                        // Cancelling first keeps a single timer chain running.
                        longPressJob?.cancel()
                        isLongPressing = true
                        longPressElapsed = 0
                        lastTouchTime = System.currentTimeMillis()
                        selectionStart = start
                        Selection.setSelection(buffer, start, end)
                        longPress {
                            val textView = widget as? GetWordTextView
                            if (textView != null) {
                                // With no segmentation, the sentence around the offset comes from
                                // `TextSegmentUtils`.
                                if (textView.mSentenceSegmentation.isNullOrEmpty()) {
                                    textView.highLightString(TextSegmentUtils.getSentenceAt(off, buffer.toString()), false)
                                } else {
                                    val segments = textView.mSentenceSegmentation
                                    if (!segments.isNullOrEmpty()) {
                                        // Segments hold global positions, so `mGlobalPageStart` is
                                        // subtracted to match the page-local offset. With a page
                                        // start of 1000 and a segment of 1040..1080, offset 50
                                        // matches, since 40 <= 50 <= 80. Both ends are inclusive
                                        // and the first match wins.
                                        val segment = segments.firstOrNull { off <= it.end - textView.mGlobalPageStart && it.start - textView.mGlobalPageStart <= off }
                                        segment?.let {
                                            GlobalScope.launch(Dispatchers.Main) {
                                                var start = it.start - textView.mGlobalPageStart
                                                var end = it.end - textView.mGlobalPageStart
                                                // A segment can extend past the page, so it is
                                                // clamped. A start of 990 on a page starting at 1000
                                                // gives -10, which becomes 0.
                                                if (start < 0) {
                                                    start = 0
                                                }
                                                if (end > textView.spannableText!!.length) {
                                                    end = textView.spannableText!!.length
                                                }
                                                textView.applyLongPressSpan(start, end)
                                                // The listener gets the unclamped global bounds.
                                                // Book and TXT text is read from `currentBook`, and
                                                // other text from `spannableText`.
                                                textView.onWordClickListener?.onSinglePointerSelect(
                                                    it.start,
                                                    it.end,
                                                    if (textView.readType == PaxFileType.BOOK.requestType || textView.readType == PaxFileType.TXT.requestType) {
                                                        BookReadUserInfoReceiver.currentBook.subContent(it.start, it.end) ?: ""
                                                    } else {
                                                        textView.spannableText!!.subSequence(it.start, it.end).toString()
                                                    }
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    // An up within 500ms of the down counts as a tap; a later up fires no click.
                    if (System.currentTimeMillis() - lastTouchTime < 500) {
                        isLongPressing = false
                        currentSpan.onClick(widget)
                    }
                } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    // A second finger cancels the pending long press.
                    isLongPressing = false
                    // Pointer index 1 is the second finger.
                    val spans = getClickableSpans(widget, buffer, event.getX(1).toInt(), event.getY(1).toInt())
                    if (spans.isNotEmpty()) {
                        val span = spans[spans.size - 1]
                        var start = buffer.getSpanStart(span)
                        var end = buffer.getSpanEnd(span)
                        Selection.setSelection(buffer, start, end)
                        selectionEnd = end
                        // 保证 selectionStart 不大于 selectionEnd
                        if (selectionStart > end) {
                            selectionEnd = selectionStart
                            selectionStart = end
                        }
                        if (widget is GetWordTextView) {
                            try {
                                // `substring` throws on out-of-range bounds, such as
                                // `selectionStart` still being -1; the error is logged and the
                                // event is still consumed. For a first span at 10..14 and a second
                                // at 40..45, the range is 10..45.
                                val segment = buffer.toString().substring(selectionStart, selectionEnd) to Pair(selectionStart, selectionEnd)
                                widget.highLightString(segment, true)
                            } catch (th: Throwable) {
                                Log.e("pitaya", "CustomLinkMovementMethod MotionEvent.ACTION_POINTER_DOWN error.")
                            }
                        }
                    }
                }
                // Consumed whenever a span was hit, so the superclass does not also handle it.
                return true
            } else {
                // A touch on no span clears the selection and falls through to the superclass.
                Selection.removeSelection(buffer)
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {

        var sInstance: CustomLinkMovementMethod? = null

        /**
         * Removes padding and adds scroll to reach layout coordinates, then returns spans covering
         * that offset. There is no line-right check here, so a touch past a line's end maps to
         * that line's last offset.
         */
        private fun getClickableSpans(
            view: TextView,
            spannable: Spannable,
            x: Int,
            y: Int
        ): Array<ClickableSpan> {
            var x = x
            var y = y
            x -= view.totalPaddingLeft
            y -= view.totalPaddingTop
            x += view.scrollX
            y += view.scrollY
            val layout = view.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            return spannable.getSpans(off, off, ClickableSpan::class.java)
        }
    }
}
