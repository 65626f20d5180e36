/*
 * Builds the word list for a recite session from filters kept in shared references, and refreshes
 * the filter dialog to match. Words are narrowed in turn by mastery state, add time and learn
 * time, and then cut to a random subset by the count filter. The result refills resultList, the
 * same list handed to the description and start-button click listeners. Along the way it writes
 * isOverLimit and may switch mNumFilter from "all" to "random_50", so later calls and the buttons
 * see the adjusted state. It returns the start button with its color and click listener set.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import com.mobile.shannon.base.utils.CoroutineUtils.getThemeColor
import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.share.DialogActionClickListener
import com.mobile.shannon.pax.study.ImagePreviewClickListener
import com.mobile.shannon.pax.util.TextHighlighter
import kotlin.jvm.internal.Ref
import java.util.Calendar
import java.util.Date
import java.util.Random
import com.mobile.shannon.base.utils.CoroutineUtils.getLocalizedText

class WordFilterAction(
    private val resultList: ArrayList<String>,
    private val mMasteredFilter: Ref.ObjectRef<String>,
    private val words: List<String>,
    private val mAddTimeFilter: Ref.ObjectRef<String>,
    private val mLearnTimeFilter: Ref.ObjectRef<String>,
    private val isOverLimit: Ref.BooleanRef,
    private val mNumFilter: Ref.ObjectRef<String>,
    private val mRandom50Btn: Ref.ObjectRef<TextView?>,
    private val mRandomAllBtn: Ref.ObjectRef<TextView?>,
    private val mTitleTv: TextView,
    private val mDescTv: TextView,
    private val mStartBtn: CardView,
    private val context: Context,
    private val onWordResultCallback: (List<String>) -> Unit,
    private val mDialog: Ref.ObjectRef<out BottomSheetDialog?>
) : Function0<CardView> {

    override fun invoke(): CardView {
        // The list is cleared and refilled in place. Listeners attached by earlier calls hold this
        // same list, so they see the new contents.
        resultList.clear()
        var list = words
        // Any other value, for example "all", leaves the list unfiltered by mastery.
        when (mMasteredFilter.element) {
            "mastered" -> {
                list = list.filter { word -> WordBookController.isMastered(word) }
            }

            "to_be_reviewed" -> {
                list = list.filter { word -> WordBookController.isLearnedUnmastered(word) }
            }
        }

        // All bounds are in epoch seconds, the unit that the getAddTime and getLearnTime values
        // are compared against.
        val now = System.currentTimeMillis() / 1000
        // Start of the current day in the device's default time zone. The millisecond field is not
        // cleared, but dividing by 1000 truncates it away.
        val midnight = Calendar.getInstance().apply {
            time = Date()
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }.timeInMillis / 1000
        val oneDayAgo = midnight - 24 * 60 * 60
        val oneWeekAgo = midnight - 7 * 24 * 60 * 60
        // The windows count back from midnight, not from now. So "recent_7_days" covers the seven
        // full previous days plus today so far, and 30 days is a fixed span rather than a calendar
        // month.
        val oneMonthAgo = midnight - 30 * 24 * 60 * 60
        when (mAddTimeFilter.element) {
            "today" -> {
                list = list.filter { word ->
                    val t = WordBookController.getAddTime(word)
                    // Ranges are half-open: the lower bound is included and now is excluded.
                    t in midnight until now
                }
            }

            "recent_7_days" -> {
                list = list.filter { word ->
                    val t = WordBookController.getAddTime(word)
                    t in oneWeekAgo until now
                }
            }

            "recent_30_days" -> {
                list = list.filter { word ->
                    val t = WordBookController.getAddTime(word)
                    t in oneMonthAgo until now
                }
            }

            "yesterday" -> {
                list = list.filter { word ->
                    val t = WordBookController.getAddTime(word)
                    // Yesterday runs from one day before midnight up to midnight, ending exactly
                    // where "today" begins.
                    t in oneDayAgo until midnight
                }
            }
        }
        // The same windows are applied to the learn time, on top of the add-time result. A word
        // must pass both filters.
        when (mLearnTimeFilter.element) {
            "today" -> {
                list = list.filter { word ->
                    val t = WordBookController.getLearnTime(word)
                    t in midnight until now
                }
            }

            "recent_7_days" -> {
                list = list.filter { word ->
                    val t = WordBookController.getLearnTime(word)
                    t in oneWeekAgo until now
                }
            }

            "recent_30_days" -> {
                list = list.filter { word ->
                    val t = WordBookController.getLearnTime(word)
                    t in oneMonthAgo until now
                }
            }

            "yesterday" -> {
                list = list.filter { word ->
                    val t = WordBookController.getLearnTime(word)
                    t in oneDayAgo until midnight
                }
            }
        }

        // The limit is checked after the time filters but before the count filter. It therefore
        // reflects how many words matched, not how many are kept.
        isOverLimit.element = list.size > 80
        if (isOverLimit.element) {
            // With more than 80 matches, "all" is switched to "random_50" and that button is
            // highlighted, while the "all" button is drawn disabled.
            if (mNumFilter.element == "all") {
                mRandom50Btn.element?.setBackgroundResource(R.drawable.shape_yellow_btn_nor)
                mNumFilter.element = "random_50"
            }
            mRandomAllBtn.element?.apply {
                setBackgroundResource(R.drawable.shape_yellow_btn_disabled)
                setTextColor(getThemeColor(context, R.attr.mainTextColorLight))
            }
        } else {
            // At 80 or fewer, the "all" button gets the accent text color again. It shows the
            // selected background only when "all" is the current choice.
            mRandomAllBtn.element?.apply {
                if (mNumFilter.element == "all") {
                    setBackgroundResource(R.drawable.shape_yellow_btn_nor)
                } else {
                    setBackgroundResource(R.drawable.shape_yellow_btn_disabled)
                }
                setTextColor(getThemeColor(context, R.attr.colorAccent))
            }
        }

        // Each random option shuffles and keeps the first N only when there are more than N words;
        // otherwise the list stays whole and in order. Example: 30 words with "random_20" yield 20
        // random words, while "random_50" keeps all 30. "all" and any other value keep every word.
        when (mNumFilter.element) {
            "random_5" -> {
                if (list.size > 5) {
                    list = list.shuffled(Random()).subList(0, 5)
                }
            }

            "random_15" -> {
                if (list.size > 15) {
                    list = list.shuffled(Random()).subList(0, 15)
                }
            }

            "random_20" -> {
                if (list.size > 20) {
                    list = list.shuffled(Random()).subList(0, 20)
                }
            }

            "random_50" -> {
                if (list.size > 50) {
                    list = list.shuffled(Random()).subList(0, 50)
                }
            }
        }

        resultList.apply { addAll(list) }
        mTitleTv.text = getLocalizedText("筛选单词", "Select words")
        mDescTv.apply {
            // The "too many" text depends on isOverLimit, so it appears whenever more than 80
            // words matched, whichever count option then trimmed the list.
            text = if (isOverLimit.element) {
                getLocalizedText(
                    "太多啦！已随机排序 ${resultList.size} 个生词",
                    "Too many! Random ${resultList.size} ${if (resultList.size > 1) "words" else "word"} selected."
                )
            } else {
                getLocalizedText(
                    "已筛选出 ${resultList.size} 个生词",
                    "${resultList.size} ${if (resultList.size > 1) "words" else "word"} selected."
                )
            }
            TextHighlighter.highlight(this, resultList.size.toString())
            setOnClickListener(ImagePreviewClickListener(11, context, resultList))
        }
        mStartBtn.apply {
            // The button takes the first color when the result is empty or still above 80 words,
            // and the second color otherwise. The click listener is attached in both cases.
            setCardBackgroundColor(if (resultList.size > 80 || resultList.isEmpty()) Color.parseColor("#bfbfbf") else Color.parseColor("#eb4b80"))
            setOnClickListener(DialogActionClickListener(resultList, onWordResultCallback, mDialog, 5))
        }
        return mStartBtn
    }
}
