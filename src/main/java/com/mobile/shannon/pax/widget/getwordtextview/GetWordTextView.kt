/*
 * Renders one page of reading text as a SpannableString in which each text segment is a tappable
 * span, with more spans added for search hits, read marks and bookmarks, category words,
 * correction diffs, banked-cloze answers, a selected range and underlined ranges. setText and
 * setCorrectionsDiffs store the plain text in sourceText. rebuildSpans then throws away
 * spannableText, recreates it from sourceText and reapplies all spans from the current fields. It
 * uses the supplied word/phrase segmentation when present, and otherwise splits the text locally
 * through processLocalSegmentation. Read marks, supplied segments and highlightRange arguments use
 * book-wide offsets and are shifted by mGlobalPageStart into page offsets. Taps reach the
 * clickable spans, which work out the word and its sentence and call WordClickListener or
 * ClozeClickListener. Tap and long-press highlights are set directly on spannableText and shown
 * with super.setText, so the next rebuildSpans drops them.
 */
package com.mobile.shannon.pax.widget.getwordtextview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.read.ReadMarkClause
import com.mobile.shannon.pax.entity.read.WordCategoryLabels
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.util.ColorUtil
import com.mobile.shannon.pax.widget.CenteredImageSpan as BookMarkDrawableSpan
import app.util.getAttrColor as resolveAttrColor
import jackmego.com.jieba_android.JiebaSegmenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.mobile.shannon.pax.util.TextDiff
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * A TextView whose visible text is always spannableText, a styled copy of sourceText; any change
 * that must survive has to be stored in a field and then applied by rebuildSpans.
 */
class GetWordTextView : AppCompatTextView {

    // Store original text
    private var sourceText: CharSequence? = null
    /**
     * Kept so every later super.setText call passes on the buffer type the caller first gave to
     * setText.
     */
    private var bufferType: BufferType? = null

    // Segmentation data from server
    var mWordSegmentation: List<SegmentationInfo>? = null
    /**
     * Book-wide sentence ranges, searched on each tap to find the sentence that holds the tapped
     * position, and drawn as alternating underlines when segmentation display is on in debug
     * builds.
     */
    var mSentenceSegmentation: List<SegmentationInfo>? = null
    /**
     * Book-wide phrase ranges, checked first on taps in book and txt modes, and appended after the
     * word segments in rebuildSpans so their clickable spans are attached later than the word
     * spans.
     */
    var mPhraseSegmentation: List<SegmentationInfo>? = null

    // Data for reader mode
    var mGlobalPageStart = 0
    var mGlobalPageEnd = 0
    /**
     * Each entry is matched literally and case-insensitively by buildSearchSegments;
     * clearSearchStrings sets an empty array so that nothing matches.
     */
    private var searchStrings: Array<String>? = null
    /**
     * Page-local range, already clamped to 0..length() by highlightRange, and painted as a
     * background after all segment spans.
     */
    private var selectedRange: Pair<Int, Int>? = null
    /**
     * Page-local ranges passed to setSpan unchanged, without clamping; they are read and written
     * through underlineRanges.
     */
    private var markedRanges: List<Pair<Int, Int>>? = null
    /**
     * Concatenating the text of every diff gives sourceText, and each diff covers the next run of
     * characters in that order.
     */
    var mCorrectionsDiffs: List<TextDiff.Diff>? = null
    /**
     * Rebuilt on each local segmentation pass; highLightString uses its CORRECTION_DIFF_DELETE
     * entries to cut deleted text out of a selection.
     */
    var mCorrectionsDiffsSegments: List<SegmentationInfo>? = null
    /**
     * Only when true does buildBankedClozeSegments scan the text for cloze blanks.
     */
    private var bankedCloze = false
    /**
     * Set from the first non-empty cloze scan and never overwritten by later rebuilds while it is
     * non-null.
     */
    var mBankedClozeSegments: List<SegmentationInfo>? = null
    /**
     * Supplied page-local segments; the tags BANKED_CLOZE_RIGHT_ANSWER and
     * BANKED_CLOZE_WRONG_ANSWER pick their styling, and highLightString cuts the wrong-answer text
     * out of selections.
     */
    var mBankedClozeRightAnswerSegments: List<SegmentationInfo>? = null
    private var wordCategoryLabels: List<WordCategoryLabels>? = null
    /**
     * Compared with the BOOK and TXT request types; only those two modes widen taps to phrases or
     * marks and read text from the current book by book-wide offsets.
     */
    internal var readType: String? = ""
    /**
     * When false, buildReadMarkSegments skips the bookmark icon even for clauses that contain a
     * bookmark.
     */
    var mShowBookMarkIcon = true
    /**
     * The span lists below record spans as they are attached, so they can later be removed one
     * group at a time; rebuildSpans empties them because each pass starts from a new
     * SpannableString.
     */
    private val insertSpans = arrayListOf<CharacterStyle>()
    private val rightAnswerSpans = arrayListOf<CharacterStyle>()
    /**
     * Matches two underscores, at least one non-underscore character, then two underscores; in "I
     * __ate__ it" the match covers offsets 2..9, including the underscores.
     */
    val mClozePattern: Pattern = Pattern.compile("_{2}[^_]+_{2}", Pattern.CASE_INSENSITIVE)
    private val categorySpans = arrayListOf<CharacterStyle>()
    /**
     * Book-wide mark ranges, copied in by setReadMarkClauses, used both for drawing marks and for
     * widening taps to a whole mark.
     */
    private val readMarkClauses = arrayListOf<ReadMarkClause>()
    private val readMarkSpans = arrayListOf<CharacterStyle>()
    private val searchSpans = arrayListOf<CharacterStyle>()
    private val selectedRangeSpans = arrayListOf<CharacterStyle>()
    val underlineSpans = arrayListOf<CharacterStyle>()

    // Listeners
    internal var onWordClickListener: WordClickListener? = null
    var mClozeClickListener: ClozeClickListener? = null
    var mOnAddBookMarkListener: AddBookMarkListener? = null
    var mOnClickBlankListener: (() -> Unit)? = null

    // Spans
    var spannableText: SpannableString? = null
    /**
     * Created on the first tap and reused after that, so only one tapped segment carries the
     * selection colors at a time.
     */
    private var selectedBackgroundSpan: BackgroundColorSpan? = null
    private var selectedForegroundSpan: ForegroundColorSpan? = null
    @ColorInt
    private val selectedColor: Int

    /**
     * One shared instance: setting it again moves it to the new range, so only one long-press
     * range is highlighted at a time.
     */
    private val longPressSpan: BackgroundColorSpan
    private val mainTextSpan: ForegroundColorSpan

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * All constructors end here; the styled attributes are read once and the TypedArray is
     * recycled after the last read.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GetWordTextView)
        typedArray.getColor(R.styleable.GetWordTextView_highlightColor, Color.GREEN)
        // Defaults to the theme's sentenceHighlightColor attribute when the view sets no
        // longPressColor.
        val longPressColor = typedArray.getColor(R.styleable.GetWordTextView_longPressColor, resolveAttrColor(context, R.attr.sentenceHighlightColor))
        longPressSpan = BackgroundColorSpan(longPressColor)
        mainTextSpan = ForegroundColorSpan(resolveAttrColor(context, R.attr.mainTextColor))
        selectedColor = typedArray.getColor(R.styleable.GetWordTextView_selectedColor, Color.parseColor("#20a16f"))
        typedArray.recycle()
    }

    /**
     * Takes page-local offsets and ignores a range outside the text or reversed; because the same
     * span instances are reused, calling it again moves the highlight rather than adding a second
     * one.
     */
    fun applyLongPressSpan(start: Int, end: Int) {
        spannableText?.let { s ->
            if (start < 0 || end > s.length || start > end) return
            s.setSpan(longPressSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            s.setSpan(mainTextSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Calling super.setText shows the change without going through this class's setText,
            // so sourceText stays as it was and no rebuild clears the new spans.
            super.setText(s, bufferType)
        }
    }

    /**
     * Clickable span for cloze blanks: it reads the tapped range from the view's selection and
     * returns early when the selection is unset (-1) or the view has no text.
     */
    private fun getClozeClickableSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(view: View) {
                val view = view as TextView
                val startIndex = view.selectionStart
                val endIndex = view.selectionEnd
                // ClickableSpan has no text property, so text here is the view's own text.
                if (TextUtils.isEmpty(text) || startIndex == -1 || endIndex == -1) {
                    return
                }

                val s = view.text.subSequence(startIndex, endIndex).toString()
                updateSelectedSpan(view)

                mClozeClickListener?.let {
                    // Finds the cloze whose match start is closest to the tapped start and reports
                    // its zero-based index, or -1 if there is no match; e.g. with blanks at 10 and
                    // 40 and a tap at 38, the deltas are 28 and 2, so the index is 1.
                    val matcher = mClozePattern.matcher(spannableText)
                    var clozeIndex = -1
                    var minDeltaIndex = 9999
                    var index = 0
                    while (matcher.find()) {
                        val deltaIndex = abs(matcher.start() - startIndex)
                        // A strict comparison keeps the earlier blank when two deltas are equal.
                        if (deltaIndex < minDeltaIndex) {
                            clozeIndex = index
                            minDeltaIndex = deltaIndex
                        }
                        index++
                    }

                    it.onClozeClick(s, startIndex, endIndex, clozeIndex)
                }
            }

            /**
             * The empty override leaves the paint untouched, so clickable text keeps the normal
             * text color and gets no link underline.
             */
            override fun updateDrawState(ds: TextPaint) {}
        }
    }

    /**
     * Clickable span for ordinary segments: it turns the tapped range into a word, widening it to
     * a phrase or read mark where it can, finds the surrounding sentence and passes both to
     * onWordClickListener.
     */
    private fun getWordClickableSpan(): TextClickableSpan {
        return object : TextClickableSpan() {
            override fun onClick(view: View) {
                val view = view as TextView
                if (TextUtils.isEmpty(this@GetWordTextView.text) || view.selectionStart == -1 || view.selectionEnd == -1) {
                    return
                }

                val selectionStart = view.selectionStart
                // Moved into book-wide offsets so they can be compared with phrase segments and
                // read-mark clauses.
                var tmpStart = view.selectionStart + mGlobalPageStart
                var tmpEnd = view.selectionEnd + mGlobalPageStart

                // book and txt
                val word = if (readType == PaxFileType.BOOK.requestType || readType == PaxFileType.TXT.requestType) {
                    // A phrase matches when it equals the tapped range, when a tap at the page
                    // start ends where the phrase ends, or when a tap at the page end starts where
                    // the phrase starts; the last two handle phrases cut off by the page edge.
                    if (mPhraseSegmentation?.any {
                            (tmpStart == mGlobalPageStart && it.end == tmpEnd)
                                    ||
                            (tmpEnd == mGlobalPageStart + spannableText!!.length && it.start == tmpStart)
                                    ||
                            (tmpStart == it.start && tmpEnd == it.end)
                        } == true) {
                        // 判断是否点击的开头的句子和结尾的句子
                        mPhraseSegmentation?.find {
                            (tmpStart == mGlobalPageStart && it.end == tmpEnd)
                                    ||
                            (tmpEnd == mGlobalPageStart + spannableText!!.length && it.start == tmpStart)
                                    ||
                            (tmpStart == it.start && tmpEnd == it.end)
                        }?.run {
                            tmpStart = this.start
                            tmpEnd = this.end
                            // The phrase text comes from the current book by book-wide offsets, so
                            // a phrase that runs past the page edge is still returned in full.
                            BookReadUserInfoReceiver.currentBook.subContent(this.start, this.end)
                        } ?: view.text.subSequence(view.selectionStart, view.selectionEnd).toString()
                    } else if (readType == PaxFileType.BOOK.requestType || readType == PaxFileType.TXT.requestType) {
                        // 有标注
                        readMarkClauses.firstOrNull {
                            (
                                    // 开头取开头
                                    (tmpStart == mGlobalPageStart && it.startIndex - mGlobalPageStart < 0) && (abs(it.endIndex - tmpEnd) <= 5)
                                            ||
                                            (
                                                    // 结尾取结尾
                                                    (tmpEnd == mGlobalPageStart + spannableText!!.length && it.endIndex - mGlobalPageStart > spannableText!!.length) && (abs(it.startIndex - tmpStart) <= 5)
                                                            ||
                                                            (tmpStart in it.startIndex..it.endIndex) && (tmpEnd in it.startIndex..it.endIndex)
                                                    )
                                    )
                        }?.let { mark ->
                            val targetMark = readMarkClauses.firstOrNull {
                                (
                                        (
                                                tmpStart == mGlobalPageStart && it.startIndex - mGlobalPageStart < 0
                                                        &&
                                                        abs(it.endIndex - tmpEnd) <= 2
                                                )
                                                ||
                                                (
                                                        (
                                                                tmpEnd == mGlobalPageStart + spannableText!!.length && it.endIndex - mGlobalPageStart > spannableText!!.length
                                                                        &&
                                                                        abs(it.startIndex - tmpStart) <= 2
                                                                )
                                                        ||
                                                        (
                                                                abs(it.startIndex - tmpStart) <= 2 && abs(it.endIndex - tmpEnd) <= 2
                                                                )
                                                )
                                        )
                            }
                            // The outer search accepts any clause that holds the tap, or one cut
                            // by a page edge whose other end is within 5 characters; the inner
                            // search needs both ends within 2. For example, a mark at 100..120 and
                            // a tap at 101..119 pass both checks, so the word becomes the whole
                            // mark. If the inner search fails, the tapped text is used as is.
                            targetMark?.run {
                                tmpStart = this.startIndex
                                tmpEnd = this.endIndex
                                BookReadUserInfoReceiver.currentBook.subContent(this.startIndex, this.endIndex)
                            } ?: view.text.subSequence(view.selectionStart, view.selectionEnd).toString()
                        } ?: if (mWordSegmentation.isNullOrEmpty()) {
                            tmpStart = view.selectionStart
                            tmpEnd = view.selectionEnd
                            view.text.subSequence(view.selectionStart, view.selectionEnd).toString()
                        } else {
                            val matchRange = BookReadUserInfoReceiver.currentBook.let {
                                // The midpoint is passed as a float, e.g. a tap at 200..206 gives
                                // 203.0; the phrase lookup is tried first and the word lookup only
                                // when it returns null.
                                it.getTargetPhraseSegmentation((tmpStart + tmpEnd) / 2F) ?: it.getTargetWordSegmentation((tmpStart + tmpEnd) / 2F)
                            }
                            if (matchRange != null) {
                                tmpStart = matchRange.start
                                tmpEnd = matchRange.end
                                BookReadUserInfoReceiver.currentBook.subContent(matchRange.start, matchRange.end)
                            } else {
                                view.text.subSequence(view.selectionStart, view.selectionEnd).toString()
                            }
                        }
                    } else {
                        tmpStart = view.selectionStart
                        tmpEnd = view.selectionEnd
                        view.text.subSequence(view.selectionStart, view.selectionEnd).toString()
                    }
                } else {
                    // Modes other than book and txt report the page-local selection and its text
                    // unchanged.
                    tmpStart = view.selectionStart
                    tmpEnd = view.selectionEnd
                    view.text.subSequence(view.selectionStart, view.selectionEnd).toString()
                }
                // Highlights the tapped span's own range even when the word was widened to a
                // phrase or mark.
                updateSelectedSpan(view)

                // A sentence matches when it starts at or before the tapped page offset and ends
                // after it; e.g. sentence 90..150 on a page starting at 80 becomes 10..70 and
                // holds a tap at 10. Any exception makes the sentence null.
                val sentence = try {
                    (if (mSentenceSegmentation.isNullOrEmpty()) {
                        null
                    } else {
                        val segmentationInfo = mSentenceSegmentation?.find {
                            val sTmpStart = it.start - mGlobalPageStart
                            val sTmpEnd = it.end - mGlobalPageStart
                            sTmpEnd > selectionStart && sTmpStart <= selectionStart
                        }
                        if (segmentationInfo != null) {
                            if (readType == PaxFileType.BOOK.requestType || readType == PaxFileType.TXT.requestType) {
                                // Book and txt modes read the sentence from the current book by
                                // book-wide offsets, so it can run past the page.
                                BookReadUserInfoReceiver.currentBook.subContent(segmentationInfo.start, segmentationInfo.end)
                            } else {
                                // Other modes slice the page text with the sentence's own start
                                // and end, unshifted.
                                spannableText!!.subSequence(segmentationInfo.start, segmentationInfo.end).toString()
                            }
                        } else {
                            null
                        }
                    }).let {
                        // A blank or missing sentence falls back to the sentence that
                        // TextSegmentUtils finds at the tapped position in the page text.
                        if (it.isNullOrBlank()) {
                            val tmpText = spannableText.toString()
                            val pair = TextSegmentUtils.getSentenceAt(selectionStart, spannableText.toString()).second
                            tmpText.substring(pair.first, pair.second)
                        } else {
                            it
                        }
                    }
                } catch (e: Throwable) {
                    null
                }

                // Inside this object, text resolves to the span's own text property, which holds
                // the segment tag set when the span was created, so the listener's tag argument
                // receives that tag.
                onWordClickListener?.onWordClick(tmpStart, tmpEnd, word, sentence, text)
            }

            override fun updateDrawState(ds: TextPaint) {}
        }
    }

    /**
     * Colors each cloze blank and returns its page-local range tagged BANKED_CLOZE, with the
     * matched text, underscores included, as content.
     */
    private fun buildBankedClozeSegments(): List<SegmentationInfo> {
        val highlightColor = Color.parseColor("#eb3471")

        val result = arrayListOf<SegmentationInfo>()
        if (bankedCloze && !spannableText.isNullOrBlank()) {
            spannableText?.apply {
                val matcher = mClozePattern.matcher(spannableText!!)
                while (matcher.find()) {
                    val sTmpStart = matcher.start()
                    val sTmpEnd = matcher.end()
                    spannableText!!.setSpan(
                        ForegroundColorSpan(highlightColor).apply {
                            // Cloze color spans are recorded in searchSpans, so clearSearchStrings
                            // also removes them.
                            searchSpans.add(this)
                        },
                        sTmpStart, sTmpEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    result += SegmentationInfo(sTmpStart, sTmpEnd, spannableText?.subSequence(sTmpStart, sTmpEnd)?.toString(), "BANKED_CLOZE")
                }
            }
        }

        return result
    }

    /**
     * Draws each read-mark clause on this page and returns book-wide segments only for clauses
     * with the user's own thoughts or questions and for highlight marks; processLocalSegmentation
     * later turns those into page offsets.
     */
    private fun buildReadMarkSegments(): List<SegmentationInfo> {
        Color.parseColor("#aa29B6F6")
        val result = arrayListOf<SegmentationInfo>()

        if (readMarkClauses.isNotEmpty() && !spannableText.isNullOrBlank()) {
            readMarkClauses.forEach {
                // Empty or reversed clauses are skipped.
                if (it.startIndex < it.endIndex) {
                    var sTmpStart = it.startIndex - mGlobalPageStart
                    var sTmpEnd = it.endIndex - mGlobalPageStart
                    // 数据边界可能已经贯穿页面，所以当size小于start的时候，需要处理的时候对于标签长度需要动态处理
                    if (sTmpStart < 0) {
                        // Clamping keeps only the part on this page; e.g. a clause at 90..130 with
                        // page start 100 and page length 20 becomes 0..20.
                        sTmpStart = 0
                    }
                    if (sTmpEnd > spannableText!!.length) {
                        sTmpEnd = spannableText!!.length
                    }
                    if (sTmpStart < sTmpEnd) {
                        // 我的想法和问题
                        if (it.containsMyThoughtOrQuestion()) {
                            spannableText!!.setSpan(
                                BackgroundColorSpan(Color.parseColor("#33FF9800")).apply {
                                    readMarkSpans.add(this)
                                },
                                sTmpStart, sTmpEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            result += SegmentationInfo(it.startIndex, it.endIndex, tag = "READ_MARK")
                        }
                        // 他人想法和问题
                        if (it.containsOtherThoughtOrQuestion() && !ReadFontUtils.readHideThought) {
                            // 添加下划线
                            spannableText!!.setSpan(
                                ThickUnderlineSpan(5f, Color.parseColor("#4abfbfbf")).apply {
                                    readMarkSpans.add(this)
                                },
                                sTmpStart, sTmpEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        if (it.containsBookMark() && mShowBookMarkIcon) {
                            // The icon sits on the space right after the mark when one follows; if
                            // the mark's last character is a newline, it sits on the character
                            // before that; otherwise it sits on the mark's last character. For
                            // example, a mark ending at 30 with a space at 30 gets the icon at
                            // 30..31.
                            var interval = if (spannableText!!.length > sTmpEnd + 1 && spannableText!![sTmpEnd] == ' ') {
                                Pair(sTmpEnd, sTmpEnd + 1)
                            } else {
                                // 如果该标签已经到结尾, 则提前一位
                                if (spannableText.toString().substring(sTmpEnd - 1, sTmpEnd) == "\n") {
                                    Pair(sTmpEnd - 2, sTmpEnd - 1)
                                } else {
                                    Pair(sTmpEnd - 1, sTmpEnd)
                                }
                            }
                            // A mark of one character at the page start can give a negative start,
                            // so the icon is moved to 0..1.
                            if (interval.first < 0) {
                                interval = Pair(0, 1)
                            }
                            spannableText!!.setSpan(
                                BookMarkDrawableSpan(
                                    ContextCompat.getDrawable(PaxApplication.instance, R.drawable.ic_book_mark_pink)!!.apply {
                                        // Bounds must be set before the drawable is measured or
                                        // drawn; they use its intrinsic size.
                                        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                                    }
                                ).apply {
                                    readMarkSpans.add(this)
                                },
                                interval.first, interval.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        if (it.containsHighlightMark()) {
                            spannableText!!.setSpan(
                                BackgroundColorSpan(Color.parseColor("#33D81B60")).apply {
                                    readMarkSpans.add(this)
                                },
                                sTmpStart, sTmpEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            result += SegmentationInfo(it.startIndex, it.endIndex, tag = "READ_MARK")
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * Each search string is matched literally, so "a.b" matches only that exact text. Each hit is
     * returned as a page-local SEARCH_CONTENT segment whose content is the search string itself,
     * which may differ in case from the matched text.
     */
    private fun buildSearchSegments(): List<SegmentationInfo> {
        val highLightColor = Color.parseColor("#eb3471")

        val result = arrayListOf<SegmentationInfo>()
        if (!searchStrings.isNullOrEmpty() && !spannableText.isNullOrBlank()) {
            searchStrings?.forEach {
                searchSpans.clear()
                spannableText!!.apply {
                    // Each search string is matched literally, ignoring case.
                    val matcher = Pattern.compile(Pattern.quote(it), Pattern.CASE_INSENSITIVE).matcher(spannableText!!)
                    while (matcher.find()) {
                        val sTmpStart = matcher.start()
                        val sTmpEnd = matcher.end()
                        spannableText!!.setSpan(
                            ForegroundColorSpan(highLightColor).apply {
                                searchSpans.add(this)
                            },
                            sTmpStart, sTmpEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        result += SegmentationInfo(sTmpStart, sTmpEnd, it, "SEARCH_CONTENT")
                    }
                }
            }
        }

        return result
    }

    /**
     * Moves the selection colors to the view's current selection; the spans are made once on first
     * use and then detached and attached again. super.setText shows the change without a rebuild,
     * so the other spans stay.
     */
    private fun updateSelectedSpan(view: TextView) {
        // 点击分词后, 对当前分词做分词标记
        if (selectedBackgroundSpan != null && selectedForegroundSpan != null) {
            spannableText!!.removeSpan(selectedBackgroundSpan)
            spannableText!!.removeSpan(selectedForegroundSpan)
        } else {
            selectedBackgroundSpan = BackgroundColorSpan(selectedColor)
            selectedForegroundSpan = ForegroundColorSpan(Color.WHITE)
        }

        spannableText!!.setSpan(
            selectedBackgroundSpan,
            view.selectionStart, view.selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableText!!.setSpan(
            selectedForegroundSpan,
            view.selectionStart, view.selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        super.setText(spannableText, bufferType)
    }

    /**
     * Removing the recorded spans is followed by a full rebuild, which starts from a new
     * SpannableString built from sourceText anyway.
     */
    fun clearReadMarks() {
        readMarkClauses.clear()
        readMarkSpans.forEach {
            spannableText!!.removeSpan(it)
        }
        rebuildSpans()
    }

    /**
     * An empty array makes buildSearchSegments skip matching on the rebuild that follows.
     */
    fun clearSearchStrings() {
        searchStrings = arrayOf()
        searchSpans.forEach {
            spannableText!!.removeSpan(it)
        }
        rebuildSpans()
    }

    /**
     * Removes the tap and long-press highlights only, without rebuilding, so every other span
     * stays in place.
     */
    fun clearSelectedSpans() {
        spannableText!!.apply {
            removeSpan(selectedBackgroundSpan)
            removeSpan(selectedForegroundSpan)
            removeSpan(longPressSpan)
            removeSpan(mainTextSpan)
        }
        super.setText(spannableText, bufferType)
    }

    /**
     * The pair holds the selected text and its page-local range. The text is highlighted, then
     * wrong cloze answers and deleted diff text inside the range are cut out, and the result is
     * reported with book-wide offsets.
     */
    fun highLightString(data: Pair<String, Pair<Int, Int>>, isDoublePointer: Boolean) {
        // 分词选中
        val sentence = data.first
        val indexPair = data.second
        if (sentence.isBlank()) {
            return
        }

        // Runs as a coroutine on the main thread, because it changes spans and calls listeners
        // that touch views.
        GlobalScope.launch(Dispatchers.Main) {
            applyLongPressSpan(indexPair.first, indexPair.second)
            var selectedText = sentence
            var sTmpStart = indexPair.first
            var sTmpEnd = indexPair.second

            val bankedClozePair = mBankedClozeRightAnswerSegments
            var clozeOffset = 0
            bankedClozePair?.forEach {
                if (it.tag == "BANKED_CLOZE_WRONG_ANSWER") {
                    // Only wrong-answer segments inside the selection count, and not one equal to
                    // the whole selection. clozeOffset tracks how many characters were already
                    // cut, which assumes the segments come in ascending order.
                    if (it.start >= sTmpStart && it.end <= sTmpEnd && (it.start != sTmpStart || it.end != sTmpEnd)) {
                        // Selected range contains a corrected block that should remove
                        selectedText = selectedText.removeRange(it.start - clozeOffset - sTmpStart, it.end - clozeOffset - sTmpStart)
                        clozeOffset += it.end - it.start
                    }
                }
            }
            val list = mCorrectionsDiffsSegments
            var offset = 0
            if (list != null) {
                // check diff data
                list.forEach {
                    if (it.tag == "CORRECTION_DIFF_DELETE") {
                        if (it.start >= sTmpStart && it.end <= sTmpEnd) {
                            // Selected range contains a corrected block that should remove
                            selectedText = selectedText.removeRange(it.start - offset - sTmpStart, it.end - offset - sTmpStart)
                            offset += it.end - it.start
                        }
                    }
                }
            }

            if (isDoublePointer) {
                onWordClickListener?.onDoublePointerSelect(mGlobalPageStart + indexPair.first, mGlobalPageStart + indexPair.second, selectedText)
            } else {
                onWordClickListener?.onSinglePointerSelect(mGlobalPageStart + indexPair.first, mGlobalPageStart + indexPair.second, selectedText)
            }
        }
    }

    /**
     * Takes book-wide offsets; e.g. 120..150 with page start 100 and 40 characters on the page
     * becomes 20..40. A negative argument clears the range instead.
     */
    fun highlightRange(start: Int, end: Int) {
        if (start >= 0 && end >= 0) {
            val tmpStart = start - mGlobalPageStart
            val tmpEnd = end - mGlobalPageStart
            selectedRange = Pair(
                tmpStart.coerceIn(0, length()),
                tmpEnd.coerceIn(0, length())
            )
            selectedRangeSpans.forEach { span ->
                spannableText!!.removeSpan(span)
            }
            selectedRangeSpans.clear()
        } else {
            // The clearing path does not empty selectedRangeSpans, but the rebuild that follows
            // starts from a new SpannableString in any case.
            selectedRange = null
            selectedRangeSpans.forEach { span ->
                spannableText!!.removeSpan(span)
            }
        }
        rebuildSpans()
    }

    fun setBookMark(data: Pair<String, Pair<Int, Int>>) {
        val sentence = data.first
        val indexPair = data.second
        // Whitespace-only text or an unset index (-1) shows a hint toast and reports nothing.
        if (sentence.isBlank()
            || sentence == "\n"
            || sentence == "\t"
            || sentence == "\r\n"
            || sentence == "\u000C"
            || sentence == "\r"
            || indexPair.first == -1
            || indexPair.second == -1) {
            ToastUtil.showToast(PaxApplication.instance.getString(R.string.add_book_mark_no_text_hint), false)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            // The listener receives book-wide offsets.
            mOnAddBookMarkListener?.onAddBookMark(mGlobalPageStart + indexPair.first, mGlobalPageStart + indexPair.second, sentence)
        }
    }

    fun setCorrectionsDiffs(list: List<TextDiff.Diff>) {
        // 设置 diff 文本
        mCorrectionsDiffs = list

        val sb = StringBuffer("")
        list.forEach {
            sb.append(it.text)
        }

        sourceText = sb.toString()

        rebuildSpans()
    }

    fun setHighLightColor(color: Int) {}

    /**
     * A null or empty list removes the category underlines and keeps an empty list, so later
     * rebuilds add none.
     */
    fun setHighlightCategoryWords(list: List<WordCategoryLabels>?) {
        if (list.isNullOrEmpty()) {
            wordCategoryLabels = listOf()
            categorySpans.forEach {
                spannableText!!.removeSpan(it)
            }
            categorySpans.clear()
            rebuildSpans()
            return
        }
        wordCategoryLabels = list
        rebuildSpans()
    }

    /**
     * Only stores the flag; it takes effect on the next rebuild, for example one started by
     * setText.
     */
    fun setBankedCloze(bankedCloze: Boolean) {
        this.bankedCloze = bankedCloze
    }

    fun setOnWordClickListener(listener: WordClickListener?) {
        onWordClickListener = listener
    }

    /**
     * Copies the list, so later changes to the caller's list have no effect until this is called
     * again.
     */
    fun setReadMarkClauses(list: List<ReadMarkClause>?) {
        if (list.isNullOrEmpty()) {
            readMarkClauses.clear()
            rebuildSpans()
            return
        }

        readMarkClauses.clear()
        readMarkClauses.addAll(list)
        rebuildSpans()
    }

    /**
     * A null or blank type is ignored and the earlier type stays in force.
     */
    fun setReadType(readType: String?) {
        if (null == readType || readType.isBlank()) {
            return
        }

        this.readType = readType
    }

    /**
     * A null or empty array goes through clearSearchStrings, which rebuilds by itself.
     */
    fun setSearchStrings(searchStrings: Array<String>?) {
        if (searchStrings.isNullOrEmpty()) {
            clearSearchStrings()
            return
        }

        this.searchStrings = searchStrings
        rebuildSpans()
    }

    /**
     * Each diff takes the next run of characters, so positions add up; e.g. "I ", "go", "went"
     * give 0..2, 2..4 and 4..8. The result is empty when there are no diffs or the text is blank,
     * and a null operation gives a null tag.
     */
    fun buildCorrectionsDiffsSegments(): List<SegmentationInfo> {
        var indexOffset = 0
        val result = arrayListOf<SegmentationInfo>()
        if (!mCorrectionsDiffs.isNullOrEmpty() && spannableText?.isNotBlank() == true) {

            mCorrectionsDiffs!!.forEach {
                val sTmpStart = indexOffset
                val sTmpEnd = indexOffset + it.text.length
                val content = it.text
                val tag = when (it.operation) {
                    null -> null
                    TextDiff.Operation.EQUAL -> "CORRECTION_DIFF_EQUAL"
                    TextDiff.Operation.INSERT -> "CORRECTION_DIFF_INSERT"
                    TextDiff.Operation.DELETE -> "CORRECTION_DIFF_DELETE"
                }
                result += SegmentationInfo(sTmpStart, sTmpEnd, content, tag)
                indexOffset += it.text.length
            }
        }

        return result
    }

    // 过滤标签后的处理
    fun processLocalSegmentation(text: String, segments: ArrayList<SegmentationInfo>) {
        // Words of the MY_WORD category come from the word book, not from the label's own word
        // list.
        val sortedWordList = WordBookController.getSortedWordList()
        try {
            val result = arrayListOf<SegmentationInfo>() // 需要展示的标签集合
            val segmentationHashMap = hashMapOf<String?, String?>()
            // 创建类别标签的集合
            wordCategoryLabels?.forEach { labels ->
                if (labels.type == "MY_WORD") {
                    // Keys are lowercased, so matching ignores case; when a word appears under
                    // several labels, the last label processed wins.
                    sortedWordList.forEach {
                        segmentationHashMap[it.lowercase()] = "MY_WORD"
                    }
                } else {
                    labels.words?.forEach {
                        segmentationHashMap[it.lowercase()] = labels.type
                    }
                }
            }

            // 取出list内所有含有类别标签的集合信息的类型存在"category_word_segments"，否则为"other_segments"
            val segmentMap = mutableMapOf<String, ArrayList<SegmentationInfo>>()
            segments.forEach {
                // A segment with null content always falls into other_segments.
                val tag = if (segmentationHashMap.containsKey(it.content?.lowercase())) {
                    "category_word_segments"
                } else {
                    "other_segments"
                }
                segmentMap.getOrPut(tag, {
                    arrayListOf()
                }) += it
            }

            // Clickable spans are attached in this order: diffs, other segments, search hits,
            // cloze blanks, supplied answers, category words, then read marks.
            mCorrectionsDiffsSegments = buildCorrectionsDiffsSegments()
            result += mCorrectionsDiffsSegments!!
            // "other_segments"加进Result
            result += segmentMap["other_segments"] ?: listOf()

            // 找出需要的标签集合
            result += buildSearchSegments()
            // 找出bankedCloze集合
            result += buildBankedClozeSegments().apply {
                // Keeps the first non-empty cloze result, so later rebuilds do not replace it.
                if (isNotEmpty() && mBankedClozeSegments == null) {
                    mBankedClozeSegments = this
                }
            }
            // 如果存在正确答案的标签集合，就加入到result
            if (!mBankedClozeRightAnswerSegments.isNullOrEmpty()) {
                result += mBankedClozeRightAnswerSegments!!
            }
            // 除标记标签外的重叠标签加入到Result
            result += segmentMap["category_word_segments"] ?: listOf()
            result += buildReadMarkSegments()

            // 点击事件
            result.forEach {
                // Empty, reversed or negative segments get no spans at all.
                if (it.end > it.start && it.start >= 0 && it.end >= 0) {
                    if (it.tag == "BANKED_CLOZE") {
                        // Cloze blanks get the cloze span, so their taps go to mClozeClickListener
                        // rather than onWordClickListener.
                        spannableText!!.setSpan(getClozeClickableSpan(), it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        // READ_MARK segments carry book-wide offsets, so they are shifted and
                        // clamped here; e.g. a mark at 90..130 with page start 100 becomes 0..30.
                        val sTmpStart = if (it.tag == "READ_MARK") (it.start - mGlobalPageStart).coerceAtLeast(0) else it.start
                        val sTmpEnd = if (it.tag == "READ_MARK") (it.end - mGlobalPageStart).coerceAtMost(spannableText!!.length) else it.end
                        spannableText!!.setSpan(
                            getWordClickableSpan().apply {
                                this.text = it.tag
                            }, sTmpStart, sTmpEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // 类别下划线
                    if (ReadFontUtils.eyeProtectionEnabled && segmentationHashMap.containsKey(it.content?.lowercase())) {
                        spannableText!!.setSpan(
                            ThickUnderlineSpan(ColorUtil.getTagColor(segmentationHashMap[it.content?.lowercase()]!!)).apply {
                                categorySpans.add(this)
                            },
                            it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // 对比预设正确答案的样式
                    if (it.tag == "BANKED_CLOZE_RIGHT_ANSWER" || it.tag == "CORRECTION_DIFF_INSERT") {
                        spannableText!!.setSpan(
                            ForegroundColorSpan(Color.parseColor("#3DB874")).apply {
                                when (it.tag) {
                                    "BANKED_CLOZE_RIGHT_ANSWER" -> {
                                        rightAnswerSpans.add(this)
                                    }

                                    "CORRECTION_DIFF_INSERT" -> {
                                        insertSpans.add(this)
                                    }
                                }
                            },
                            it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannableText!!.setSpan(
                            ThickUnderlineSpan(Color.parseColor("#3DB874")).apply {
                                categorySpans.add(this)
                            },
                            it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // 对比预设错误答案的样式
                    if (it.tag == "BANKED_CLOZE_WRONG_ANSWER" || it.tag == "CORRECTION_DIFF_DELETE") {
                        spannableText!!.setSpan(
                            ForegroundColorSpan(Color.parseColor("#E73333")).apply {
                                when (it.tag) {
                                    "BANKED_CLOZE_WRONG_ANSWER" -> {
                                        rightAnswerSpans.add(this)
                                    }

                                    "CORRECTION_DIFF_DELETE" -> {
                                        insertSpans.add(this)
                                    }
                                }
                            },
                            it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannableText!!.setSpan(
                            StrikethroughSpan().apply {
                                categorySpans.add(this)
                            },
                            it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannableText!!.setSpan(
                            ThickUnderlineSpan(Color.parseColor("#E73333")).apply {
                                categorySpans.add(this)
                            },
                            it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }

            // Painted after the segment spans; dark mode uses a different color string.
            if (selectedRange != null) {
                spannableText!!.setSpan(
                    BackgroundColorSpan(
                        Color.parseColor(
                            if (DeviceHelper.isDarkMode()) "#33D5FF8C" else "#D5FF8C"
                        )
                    ),
                    selectedRange!!.first,
                    selectedRange!!.second,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Ranges are not clamped: one outside the text makes setSpan throw, and the catch
            // below logs it and skips anything left.
            if (!markedRanges.isNullOrEmpty()) {
                markedRanges?.forEach { range ->
                    spannableText!!.setSpan(
                        ThickUnderlineSpan(Color.parseColor("#b3eb5757")).apply {
                            underlineSpans.add(this)
                        },
                        range.first, range.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        } catch (e: Throwable) {
            // Spans attached before the failure stay, and rebuildSpans still shows them.
            Log.e("GetWordTextView", "processLocalSegmentation error: $text")
            e.printStackTrace()
        }
    }

    /**
     * Shows the text as is when it is blank. Otherwise it clears the span records and takes one of
     * two paths: local segmentation when no word segmentation was supplied, or the supplied
     * book-wide segments. It ends by showing the result.
     */
    fun rebuildSpans() {
        spannableText = SpannableString(sourceText)
        if (spannableText!!.isBlank()) {
            super.setText(spannableText, bufferType)
            return
        }
        categorySpans.clear()
        readMarkSpans.clear()
        searchSpans.clear()
        underlineSpans.clear()
        insertSpans.clear()
        rightAnswerSpans.clear()
        if (mWordSegmentation.isNullOrEmpty()) {
            val sourceStr = sourceText.toString()
            // Text that contains Chinese is segmented by the Jieba singleton in SEARCH mode; any
            // other text goes to TextSegmentUtils.segment.
            if (TextSegmentUtils.containsChinese(sourceStr)) {
                val segmenterTokens = JiebaSegmenter.getJiebaSegmenterSingleton().process(sourceStr, JiebaSegmenter.SegMode.SEARCH)
                val list = segmenterTokens.mapTo(arrayListOf()) {
                    // Token offsets index the page text, so the segments are page-local.
                    SegmentationInfo(it.startOffset, it.endOffset, sourceStr.substring(it.startOffset, it.endOffset))
                }
                processLocalSegmentation("Chinese", list)
            } else {
                processLocalSegmentation("English", TextSegmentUtils.segment(sourceText.toString()))
            }
        } else {
            val segments = arrayListOf<SegmentationInfo>()
            try {
                // In debug builds with segmentation display on, sentences alternate between two
                // underline colors by index parity, so neighbouring sentences can be told apart.
                if (EnvConfig.isDebuggable() && EnvConfig.showSegmentation) {
                    mSentenceSegmentation?.forEachIndexed { index, it ->
                        var sTmpStart = it.start - mGlobalPageStart
                        var sTmpEnd = it.end - mGlobalPageStart
                        // 数据边界可能已经贯穿页面，所以当size小于start的时候，需要处理的时候对于标签长度需要动态处理
                        if (sTmpStart < 0) {
                            sTmpStart = 0
                        }
                        if (sTmpEnd > spannableText!!.length) {
                            sTmpEnd = spannableText!!.length
                        }
                        if (sTmpStart < sTmpEnd) {
                            spannableText!!.setSpan(
                                if (index % 2 == 0) {
                                    ThickUnderlineSpan(Color.parseColor("#66E73333"))

                                } else {
                                    ThickUnderlineSpan(Color.parseColor("#663DB874"))
                                },
                                sTmpStart, sTmpEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
                if (mWordSegmentation?.isNotEmpty() == true) {
                    segments += mWordSegmentation!!
                }
                // Corrections, cloze and supplied answer segments are not applied on this path.
                segments += buildSearchSegments()
                segments += buildReadMarkSegments()
                if (mPhraseSegmentation?.isNotEmpty() == true) {
                    segments += mPhraseSegmentation!!
                }

                if (segments.isNotEmpty()) {
                    // Each segment is shifted by mGlobalPageStart and clamped to the page, so
                    // segments that run over a page edge still get their visible part.
                    segments.forEachIndexed { index, it ->
                        var sTmpStart = it.start - mGlobalPageStart
                        var sTmpEnd = it.end - mGlobalPageStart
                        // 数据边界可能已经贯穿页面，所以当size小于start的时候，需要处理的时候对于标签长度需要动态处理
                        if (sTmpStart < 0) {
                            sTmpStart = 0
                        }
                        if (sTmpEnd > spannableText!!.length) {
                            sTmpEnd = spannableText!!.length
                        }
                        if (sTmpStart < sTmpEnd) {
                            val content = spannableText!!.subSequence(sTmpStart, sTmpEnd).toString()
                            spannableText!!.setSpan(
                                getWordClickableSpan().apply {
                                    this.text = it.tag
                                },
                                sTmpStart, sTmpEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            // 类别标签
                            if (ReadFontUtils.eyeProtectionEnabled && !it.tag.isNullOrBlank()) {
                                // Picks the first label whose type appears inside the segment's
                                // tag.
                                val categoryLabelsEntity = wordCategoryLabels?.find { label ->
                                    it.tag?.contains(label.type) == true
                                }
                                if (categoryLabelsEntity != null) {
                                    spannableText!!.setSpan(
                                        ThickUnderlineSpan(ColorUtil.getTagColor(categoryLabelsEntity.type)).apply {
                                            categorySpans.add(this)
                                        },
                                        sTmpStart, sTmpEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }

                            // 生词
                            if (ReadFontUtils.eyeProtectionEnabled && !content.isBlank()) {
                                val categoryLabelsEntity = wordCategoryLabels?.find { label ->
                                    label.type == "MY_WORD"
                                }
                                // In eye-protection mode, segments whose lowercased text is in the
                                // word book get the MY_WORD underline, but only when a MY_WORD
                                // label is active.
                                if (categoryLabelsEntity != null && WordBookController.isInWordList(content.lowercase())) {
                                    spannableText!!.setSpan(
                                        ThickUnderlineSpan(ColorUtil.getTagColor("MY_WORD")).apply {
                                            categorySpans.add(this)
                                        },
                                        sTmpStart, sTmpEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }

                            // 黑夜模式下加粗词组
                            if (ReadFontUtils.nightModeEnabled && it.tag == "phrase") {
                                spannableText!!.setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    sTmpStart, sTmpEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }

                            // Debug coloring by segment index, done only when segmentation display
                            // is on.
                            if (EnvConfig.isDebuggable() && EnvConfig.showSegmentation) {
                                spannableText!!.setSpan(
                                    ForegroundColorSpan(ColorUtil.getThemeColor(index, 1)).apply {
                                        categorySpans.add(this)
                                    },
                                    sTmpStart, sTmpEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    }

                    if (selectedRange != null) {
                        spannableText!!.setSpan(
                            BackgroundColorSpan(
                                Color.parseColor(
                                    if (DeviceHelper.isDarkMode()) "#33D5FF8C" else "#D5FF8C"
                                )
                            ),
                            selectedRange!!.first,
                            selectedRange!!.second,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    if (!markedRanges.isNullOrEmpty()) {
                        markedRanges?.forEach { range ->
                            spannableText!!.setSpan(
                                ThickUnderlineSpan(Color.parseColor("#b3eb5757")).apply {
                                    underlineSpans.add(this)
                                },
                                range.first, range.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            } catch (e: Throwable) {
                // Unlike the local path, the exception is not printed; spans attached so far stay
                // and are shown below.
                Log.e("pitaya", "processServerSegmentation error.")
            }
        }
        super.setText(spannableText, bufferType)
    }

    /**
     * Every text change lands here: null becomes an empty string, and the text and buffer type are
     * stored before a full rebuild.
     */
    override fun setText(text: CharSequence?, type: BufferType) {
        sourceText = text ?: ""
        bufferType = type

        // Sets TextView's selection highlight color.
        setHighlightColor(Color.parseColor("#20a16f"))

        // One CustomLinkMovementMethod instance is created on first use and shared by all views of
        // this class; it is set as the movement method before the clickable spans are built.
        if (CustomLinkMovementMethod.sInstance == null) {
            CustomLinkMovementMethod.sInstance = CustomLinkMovementMethod()
        }
        movementMethod = CustomLinkMovementMethod.sInstance
        rebuildSpans()
    }

    /**
     * onWordClick carries the range, word, sentence and segment tag of a tap; the pointer
     * callbacks come from highLightString with book-wide offsets.
     */
    abstract class WordClickListener {
        abstract fun onWordClick(start: Int, end: Int, word: String?, sentence: String?, tag: String?)
        abstract fun onDoublePointerSelect(start: Int, end: Int, word: String)
        abstract fun onSinglePointerSelect(start: Int, end: Int, word: String)
    }

    interface ClozeClickListener {
        /**
         * index is the zero-based position of the nearest cloze blank in the page text, or -1 when
         * there is none.
         */
        fun onClozeClick(clozeWord: String, start: Int, end: Int, index: Int)
    }

    interface AddBookMarkListener {
        /**
         * Called on the main thread with book-wide offsets and the selected text.
         */
        fun onAddBookMark(start: Int, end: Int, words: String)
    }

    /** The sentence ranges that are underlined; applyUnderlines shows a change. */
    var underlineRanges: List<Pair<Int, Int>>?
        get() = markedRanges
        set(value) {
            // Only stores the ranges, without checking them; they are used as page-local offsets
            // on the next rebuild.
            markedRanges = value
        }

    /**
     * A full rebuild, so it also clears the tap and long-press highlights.
     */
    fun applyUnderlines() = rebuildSpans()
}
