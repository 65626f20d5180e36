/*
 * Shows a user's study totals over the range from CommonUtils.getTimeRange(0, "ever"): writing and
 * reading time, documents written, books read, and the longest reading time with its date.
 * initData asks StudyController for these with "day" and the userId and fills the text views from
 * its callback. In private mode it fetches nothing, and initViews swaps the content for a
 * placeholder.
 */
package com.mobile.shannon.pax.user.userpage

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.util.CommonUtils
import app.ui.view.setGone
import app.ui.view.setVisible
import java.util.Formatter
import kotlinx.coroutines.launch

class UserStudyDataFragment(var userId: Long = -1, var isPrivate: Boolean = false) : PaxBaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_user_study_data

    override fun initData() {
        if (isPrivate) {
            return
        }

        launch {
            // timeRange must be non-null here, since both !! reads throw otherwise. It is computed
            // once when the fragment is built, so it is already set when initData runs.
            StudyController.getMyStudyStatistics(this@UserStudyDataFragment.timeRange!!.first, this@UserStudyDataFragment.timeRange!!.second,
                    "day", userId) {
                // Each number below is shown only when it is zero or more; a negative value leaves
                // its view as the layout set it.
                val writingLength = it.write_minutes
                if (writingLength >= 0) {
                    // Under 60 minutes the value is shown as whole minutes, otherwise as hours
                    // with two decimals. For example, 45 gives 45 followed by the minutes string,
                    // and 90 gives 1f*90/60 = 1.5, shown as "1.50" followed by the hours string.
                    val textWritingLength = if (writingLength < 60) { "$writingLength ${getString(R.string.minutes)}" } else
                        Formatter().format("%.2f", 1f * writingLength / 60).toString() + " ${getString(R.string.hours)}"

                    (findCachedView(R.id.mWritingLengthTv) as QuickSandFontTextView)
                            .run {
                                this.text = SpannableString(textWritingLength).apply {
                                    // The span runs from the first space to the end, so the unit
                                    // after the number is drawn at textSize (11), with true making
                                    // that size dp.
                                    setSpan(AbsoluteSizeSpan(this@UserStudyDataFragment.textSize, true), indexOf(" ", 0), this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            }
                }
                val writingNum = it.write_num
                if (writingNum >= 0) {
                    // Count units are fixed words chosen by isChinese, not string resources.
                    val unit = if (isChinese()) "篇" else "docs"
                    val textWritingNum = "$writingNum $unit"

                    (findCachedView(R.id.mWritingNumTv) as QuickSandFontTextView)
                            .run {
                                this.text = SpannableString(textWritingNum).apply {
                                    setSpan(AbsoluteSizeSpan(this@UserStudyDataFragment.textSize, true), indexOf(" ", 0), this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            }
                }
                val readingLength = it.read_minutes
                if (readingLength >= 0) {
                    val textReadingLength = if (readingLength < 60) { "$readingLength ${getString(R.string.minutes)}" } else
                        Formatter().format("%.2f", 1f * readingLength / 60).toString() + " ${getString(R.string.hours)}"

                    (findCachedView(R.id.mReadingLengthTv) as QuickSandFontTextView)
                            .run {
                                this.text = SpannableString(textReadingLength).apply {
                                    setSpan(AbsoluteSizeSpan(this@UserStudyDataFragment.textSize, true), indexOf(" ", 0), this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            }
                }
                val readingNum = it.read_books_num
                if (readingNum >= 0) {
                    val unit = if (isChinese()) "本" else "books"
                    val textReadingNum = "$readingNum $unit"

                    (findCachedView(R.id.mReadingNumTv) as QuickSandFontTextView)
                            .run {
                                this.text = SpannableString(textReadingNum).apply {
                                    setSpan(AbsoluteSizeSpan(this@UserStudyDataFragment.textSize, true), indexOf(" ", 0), this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            }
                }
                // Uses the same minutes-or-hours rule as the writing and reading times.
                val readingRecordLength = it.longest_read_minutes
                if (readingRecordLength >= 0) {
                    val textReadingRecordLength = if (readingRecordLength < 60) { "$readingRecordLength ${getString(R.string.minutes)}" } else
                        Formatter().format("%.2f", 1f * readingRecordLength / 60).toString() + " ${getString(R.string.hours)}"

                    (findCachedView(R.id.mReadingRecordTv) as QuickSandFontTextView)
                            .run {
                                this.text = SpannableString(textReadingRecordLength).apply {
                                    setSpan(AbsoluteSizeSpan(this@UserStudyDataFragment.textSize, true), indexOf(" ", 0), this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            }

                }
                (findCachedView(R.id.mReadingRecordDayTv) as QuickSandFontTextView)
                        .run {
                            this.text = it.longest_study_date
                        }
            }
        }
    }

    /**
     * Only private mode changes the views; otherwise the layout is shown as inflated.
     */
    override fun initViews() {
        if (isPrivate) {
            findCachedView(R.id.mPrivateBg).apply {
                setVisible(this as LinearLayout, true)
            }
            findCachedView(R.id.mContentContainer).apply {
                setGone(this as NestedScrollView, true)
            }
        }
    }

    override fun getPageName(): String {
        return TAG
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    private val viewCache = HashMap<Int, View?>()

    /**
     * Caches each id lookup in the current view; onDestroyView clears the map.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id)
        }
    }

    override fun clearCache() {
        viewCache.clear()
    }

    companion object {
        private val TAG = "UserStudyDataFragment"
    }

    private val timeRange: Pair<Long, Long>? = CommonUtils.getTimeRange(0, "ever")
    /**
     * Size in dp for the unit part of each shown value.
     */
    private val textSize = 11
}
