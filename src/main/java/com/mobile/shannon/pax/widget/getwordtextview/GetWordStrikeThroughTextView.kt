/*
 * Shows text in which each newline-separated segment can be clicked: tapping a segment toggles a
 * strikethrough plus red color over it, and any highlight text is colored wherever it occurs.
 * setText splits the text at newlines, puts a fresh ClickableSpan on each non-empty segment, adds
 * the highlight spans and keeps the SpannableString. On a click, the selection set by
 * LinkMovementMethod gives the tapped range. setSelectedSpan then adds or removes the span pair
 * recorded in selectedSpans and pushes the same SpannableString back through super.setText.
 * Highlight text and color take effect only if they are set before setText.
 */
package com.mobile.shannon.pax.widget.getwordtextview

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

/**
 * 可划线文本框
 * 点击文本片段为其添加删除线和红色文字，再次点击同一位置即可取消。
 */
class GetWordStrikeThroughTextView : AppCompatTextView {

    /**
     * Raw text from the last setText; the segmentation and highlight searches both run on its
     * string form.
     */
    private var originalText: CharSequence? = null
    /**
     * Kept so that later redraws in setSelectedSpan reuse the buffer type of the last setText.
     */
    private var bufferType: TextView.BufferType? = null
    /**
     * The single buffer that every span is added to and removed from; it is rebuilt on each
     * setText.
     */
    private var spannableText: SpannableString? = null
    /**
     * Holds only the most recently added strike pair; earlier pairs are tracked in selectedSpans.
     */
    private var strikethroughSpan: StrikethroughSpan? = null
    private var selectedColorSpan: ForegroundColorSpan? = null
    private var highlightText: String? = null
    private var highlightColor: Int = 0

    /*
      Stores the strikethrough and color spans by selection key
     */
    val selectedSpans = HashMap<String, Pair<StrikethroughSpan, ForegroundColorSpan>>()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : super(context, attrs, defStyleAttr)

    init {
        // Highlight matches are red unless setHighLightColor changes this.
        highlightColor = Color.RED
    }

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        originalText = text
        bufferType = type
        //可响应span点击事件
        movementMethod = LinkMovementMethod.getInstance()
        spannableText = SpannableString(originalText)
        val origin = originalText.toString()
        var start = 0
        var from = 0
        //先查找换行符位置
        val newLineList = TextSegmentUtils.indexesOf(origin, "\n")
        //排序，防止换行符顺序没处理好
        if (newLineList.size > 1) {
            newLineList.sortWith(SegmentStartComparatorCopy())
        }
        val segmentList: MutableList<SegmentationInfo> = ArrayList()
        // Walks the newline positions in order and emits the text between from and each newline as
        // a segment. A newline sitting right at from (leading or consecutive) only advances from
        // by one, so no empty segment is created.
        for (i in 0.until(newLineList.size)) {
            start = newLineList[i].first
            if (from == start) {
                from++
            } else {
                val subStr = origin.substring(from, start)
                segmentList.add(SegmentationInfo(from, start, subStr))
                from = newLineList[i].second + start
            }
        }
        // Adds the tail after the last newline: in "ab\ncd" start ends at 2, so the tail is "cd"
        // at 3..5. With no newline start stays 0, and the else branch takes the whole text.
        if (start < origin.length && start > 0) {
            val subStr = origin.substring(start + 1, origin.length)
            segmentList.add(SegmentationInfo(start + 1, origin.length, subStr))
        } else if (start < origin.length) {
            val subStr = origin.substring(start, origin.length)
            segmentList.add(SegmentationInfo(start, origin.length, subStr))
        }
        //为每个片段设置点击事件
        for (sent in segmentList) {
            // clickableSpan builds a new object on every read, so each segment gets its own span
            // instance.
            spannableText!!.setSpan(clickableSpan, sent.start, sent.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        setHighLightSpan(spannableText!!)
        // Calls the superclass directly so that this override is not re-entered.
        super.setText(spannableText, bufferType)
    }

    /*
      高亮单词
     */
    private fun setHighLightSpan(str: SpannableString) {
        if (TextUtils.isEmpty(highlightText)) {
            return
        }
        // The search is case-sensitive, and each match is skipped past so matches never overlap:
        // for "aa" in "aaa" only 0..2 is colored.
        var index: Int = originalText.toString().indexOf(highlightText!!, 0, false)
        while (index != -1) {
            val span = ForegroundColorSpan(highlightColor)
            str.setSpan(span, index, index + highlightText!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            index += highlightText!!.length
            index = originalText.toString().indexOf(highlightText!!, index, false)
        }
    }

    /**
     * 创建可点击的 span
     */
    private val clickableSpan: ClickableSpan
        get() = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val textView = widget as TextView
                // LinkMovementMethod selects the touched span's range, so these values are the
                // tapped segment's bounds, or -1 when nothing is selected.
                val start = textView.selectionStart
                val end = textView.selectionEnd
                if (TextUtils.isEmpty(this@GetWordStrikeThroughTextView.text) || start == -1 || end == -1) {
                    return
                }
                textView.text.subSequence(start, end).toString()
                // Do strike action
                setSelectedSpan(textView)
            }

            // Not calling super leaves out the default link color and underline, so segments look
            // like plain text.
            override fun updateDrawState(ds: TextPaint) {
                //去掉下划线
            }
        }

    fun setOnWordClickListener(onWordClickListener: OnWordClickListener?) {
    }

    private fun setSelectedSpan(textView: TextView) {
        // 使用起始位置计算单行字符串的 key
        val key = "${textView.selectionStart}￥${textView.selectionStart}"
        // A second tap that produces the same key removes the stored pair, which makes a tap act
        // as a toggle.
        if (selectedSpans.containsKey(key)) {
            selectedSpans[key]?.let {
                spannableText?.removeSpan(it.first) // 移除删除线
                spannableText?.removeSpan(it.second) // 移除颜色
            }
            selectedSpans.remove(key)
        } else {
            strikethroughSpan = StrikethroughSpan()
            // The strike color is always red, regardless of highlightColor.
            selectedColorSpan = ForegroundColorSpan(Color.RED)

            spannableText!!.setSpan(
                    strikethroughSpan,
                    textView.selectionStart,
                    textView.selectionEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableText!!.setSpan(
                    selectedColorSpan,
                    textView.selectionStart,
                    textView.selectionEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            selectedSpans[key] = Pair(strikethroughSpan!!, selectedColorSpan!!)
        }

        // Re-applies the same SpannableString through super.setText, so existing segment and
        // highlight spans stay and the rebuild in setText is skipped.
        super.setText(spannableText, bufferType)
    }

    /**
     * Only stored; it is applied the next time setText runs.
     */
    fun setHighLightText(highlightText: String?) {
        this.highlightText = highlightText
    }

    /**
     * Only stored; it colors highlight matches from the next setText onward.
     */
    fun setHighLightColor(@ColorInt highlightColor: Int) {
        this.highlightColor = highlightColor
    }

    interface OnWordClickListener
}
