/*
 * Shows a user's study statistics for a chosen period as summary figures and a chart of minutes
 * studied per bucket. The chart is a bar chart for week and month ranges and a line chart for all
 * other ranges. initViews wires the back, share, filter and previous/next controls and styles both
 * charts once. initData then clears and hides both charts, resolves the date range for the current
 * offset and rangeType, and fills the views from two StudyController callbacks. The filter
 * callback and the arrow buttons change rangeType, granularity or offset, then call initData
 * followed by refreshNavigation, which redraws the arrows and the period label. The loaded buckets
 * stay in studyDataList so QueryStudyDataEvent requests can read one by index.
 */
package com.mobile.shannon.pax.study.statistics

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.TimeUtils
import app.ui.view.setGone
import app.ui.view.setVisible
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.event.QueryStudyDataEvent
import com.mobile.shannon.pax.entity.study.StudyData
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import kotlinx.android.synthetic.main.activity_study_statistics.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Its mutable state (offset, rangeType, granularity, dateRange, studyDataList) is shared by the
 * click handlers, FilterSelectCallback, the StudyController callbacks and the event subscriber.
 */
class StudyStatisticsActivity : PaxBaseActivity() {

    companion object {
        /**
         * Offset of the current period: offset 0 is labelled as this week, month or year, and the
         * next button is disabled at this value.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Counts periods back from the current one. The previous button only decrements it, and the
     * next button only increments it while it differs from DEFAULT_INDEX, so through those
     * controls it stays at zero or below; for example, -1 is last week when rangeType is week.
     */
    var offset = DEFAULT_INDEX
    /**
     * Start and end of the shown period from CoroutineUtils.getDateRange. refreshNavigation
     * multiplies both by 1000 before formatting, so they are treated as seconds. It stays null
     * until initData first gets a non-null range.
     */
    private var dateRange: Pair<Long, Long>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_study_statistics
    }

    override fun getPageName(): String {
        return pageTitle
    }

    /**
     * One of week, month, year or ever, as set by FilterSelectCallback. Week and month draw the
     * bar chart, any other value draws the line chart, and ever disables both arrows.
     */
    var rangeType = "week"
    /**
     * Bucket size sent to getMyStudyStatistics. FilterSelectCallback keeps it paired with
     * rangeType: day for week and month, week for year, month for ever.
     */
    private var granularity = "day"

    override fun initViews() {
        mBackBtn.setOnClickListener { finish() }
        mBannerLayout.background = AppCompatResources.getDrawable(this, R.drawable.ic_pink_page_header_bg)
        mShareBtn.setOnClickListener(StudyStatisticsClickListener(this, 1))
        mStudyDaysRv.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        mFilterBtn.setOnClickListener(StudyStatisticsClickListener(this, 2))
        // Steps back only when the previous period still ends at or after the user's registration
        // time and the range is not ever. offset changes before initData so the reload uses it,
        // and initData assigns dateRange synchronously before refreshNavigation reads it for the
        // date label.
        mPreviousBtn.setOnClickListener {
            if (canGoPrevious() && rangeType != "ever") {
                offset--
                initData()
                refreshNavigation()
            }
        }
        mNextBtn.setOnClickListener {
            // Forward steps stop at DEFAULT_INDEX, so the current period is the latest one
            // reachable.
            if (offset != DEFAULT_INDEX && rangeType != "ever") {
                offset++
                initData()
                refreshNavigation()
            }
        }
        refreshNavigation()
        // Bar chart styling: a zero-based left axis with dashed grid lines, no right axis, legend
        // or description, and a marker view given this chart as its chartView.
        barChart.let {
            it.setBackgroundColor(Color.TRANSPARENT)
            it.setDrawGridBackground(false)
            it.setDrawBarShadow(false)
            it.setHighlightFullBarEnabled(false)
            it.isDoubleTapToZoomEnabled = false
            it.isDragEnabled = true
            it.isScaleXEnabled = true
            it.isScaleYEnabled = true
            it.setScaleEnabled(true)
            it.setDrawBorders(false)
            it.description.isEnabled = false
            val leftAxis = it.axisLeft
            leftAxis.axisMinimum = 0f
            leftAxis.textColor = CoroutineUtils.getColorFromAttr(this, R.attr.mainTextColor)
            leftAxis.enableGridDashedLine(5f, 5f, 0f)
            leftAxis.setDrawAxisLine(true)
            val rightAxis = it.axisRight
            rightAxis.isEnabled = false
            it.legend.isEnabled = false
            val xAxis = it.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.textColor = CoroutineUtils.getColorFromAttr(this, R.attr.mainTextColor)
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(true)
            val marker = StudyChartMarkerView(this, R.layout.view_study_statistic_marker)
            marker.chartView = barChart
            it.marker = marker
        }
        // The line chart gets the same axis, legend and marker styling as the bar chart, but none
        // of the explicit scale or bar flags.
        lineChart.let {
            it.setDrawGridBackground(false)
            it.setBackgroundColor(Color.TRANSPARENT)
            it.setDrawBorders(false)
            it.description.isEnabled = false
            it.isDragEnabled = true
            it.isDoubleTapToZoomEnabled = false
            val xAxis = it.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.textColor = CoroutineUtils.getColorFromAttr(this, R.attr.mainTextColor)
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(true)
            val leftAxis = it.axisLeft
            leftAxis.axisMinimum = 0f
            leftAxis.textColor = CoroutineUtils.getColorFromAttr(this, R.attr.mainTextColor)
            leftAxis.enableGridDashedLine(5f, 5f, 0f)
            leftAxis.setDrawAxisLine(true)
            val rightAxis = it.axisRight
            rightAxis.isEnabled = false
            it.legend.isEnabled = false
            val marker = StudyChartMarkerView(this, R.layout.view_study_statistic_marker)
            marker.chartView = lineChart
            it.marker = marker
        }
    }

    override fun initData() {
        // The loading dialog is dismissed inside the getMyStudyStatistics callback.
        DialogUtil.showLoading(this)

        // Both charts are cleared and hidden first, so only the one matching rangeType becomes
        // visible again once data arrives.
        lineChart.let {
            it.clear()
            lineChart.setGone(true)
        }
        barChart.let {
            it.clear()
            barChart.setGone(true)
        }

        // If getDateRange gives null, the method returns before the assignment and before any
        // request, so dateRange keeps its previous value.
        dateRange = CoroutineUtils.getDateRange(offset, rangeType) ?: return
        launch {
            // This callback only fills the total-days digit list; every other view is filled from
            // the getMyStudyStatistics callback below.
            StudyController.getStudyStatisticsSummary { totalDays ->
                // 累计学习天数
                mStudyDaysRv.setVisible(true)
                // Splits the total into its decimal characters and maps each through charToInt for
                // the horizontal list, so 128 becomes three items, one per character.
                val numbersSet = totalDays.toString().map { CoroutineUtils.charToInt(it) }
                mStudyDaysRv.adapter = StudyDaysNumberAdapter(ArrayList(numbersSet))
            }
            // dateRange was assigned just above, before the coroutine started; its first and
            // second bounds are sent together with granularity.
            dateRange!!.run {
                StudyController.getMyStudyStatistics(
                    first,
                    second,
                    granularity,
                    null
                ) {
                    val statistics = it
                    // 累计学习天数
                    DialogUtil.dismissLoading()
                    // The days title appears only once the period statistics arrive.
                    mDaysTitleTv.setVisible(true)

                    // 学习时长
                    statistics.total_study_minutes.also {
                        // Each numeric figure below follows one rule: a negative value hides its
                        // layout, and zero or more shows it. Totals under an hour stay in minutes;
                        // longer ones become hours with two decimals. So 45 gives 45 plus the
                        // minutes string, 90 gives 1.50 plus the hours string, and exactly 60
                        // gives 1.00.
                        if (it >= 0) {
                            val text = if (it < 60) {
                                "$it ${getString(R.string.minutes)}"
                            } else {
                                "${"%.2f".format(it.toFloat() / 60)} ${getString(R.string.hours)}"
                            }
                            mStudyLengthLayout.setVisible(true)
                            mStudyLengthTv.text =
                                SpannableString(text).apply {
                                    // Sets the unit part to 11dp: the span runs from the first
                                    // space, which directly follows the number, to the end, so the
                                    // number keeps the view's own text size.
                                    setSpan(
                                        AbsoluteSizeSpan(11, true),
                                        indexOf(" ", 0), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        } else {
                            mStudyLengthLayout.setGone(true)
                        }
                    }

                    // 日均时长
                    statistics.daily_average_minutes.also {
                        // Printed as received with the minutes unit; unlike the total above, it is
                        // never converted to hours.
                        if (it >= 0) {
                            mDailyAverageLengthLayout.setVisible(true)
                            mDailyAverageLengthTv.text =
                                SpannableString("$it ${getString(R.string.minutes)}").apply {
                                    setSpan(
                                        AbsoluteSizeSpan(11, true),
                                        indexOf(" ", 0), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        } else {
                            mDailyAverageLengthLayout.setGone(true)
                        }
                    }

                    // 学习天数
                    statistics.study_days_num.also {
                        // Same negative-hides rule and unit span, with the days unit.
                        if (it >= 0) {
                            mStudyDaysLayout.setVisible(true)
                            mStudyDaysTv.text =
                                SpannableString("$it ${getString(R.string.days)}").apply {
                                    setSpan(
                                        AbsoluteSizeSpan(11, true),
                                        indexOf(" ", 0), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        } else {
                            mStudyDaysLayout.setGone(true)
                        }
                    }

                    // 最长连续学习天数
                    statistics.longest_continuous_days.also {
                        // Same pattern with the days unit; a value of 0 is still shown.
                        if (it >= 0) {
                            mLongestStudyDaysLayout.setVisible(true)
                            mLongestStudyDaysTv.text =
                                SpannableString("$it ${getString(R.string.days)}").apply {
                                    setSpan(
                                        AbsoluteSizeSpan(11, true),
                                        indexOf(" ", 0), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        } else {
                            mLongestStudyDaysLayout.setGone(true)
                        }
                    }

                    // 最长单日学习时间
                    statistics.longest_study_minutes.also {
                        // Longest single-day time stays in minutes even when it is above 60.
                        if (it >= 0) {
                            mLongestSingleDayLayout.setVisible(true)
                            mLongestSingleDayTv.text =
                                SpannableString("$it ${getString(R.string.minutes)}").apply {
                                    setSpan(
                                        AbsoluteSizeSpan(11, true),
                                        indexOf(" ", 0), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        } else {
                            mLongestSingleDayLayout.setGone(true)
                        }
                    }

                    // 最长单日学习日期
                    statistics.longest_study_date.also {
                        // Date strings are shown as is when non-blank; null, empty or
                        // whitespace-only values hide the view.
                        if (it.isNullOrBlank().not()) {
                            mLongestSingleDateTv.setVisible(true)
                            mLongestSingleDateTv.text = it
                        } else {
                            mLongestSingleDateTv.setGone(true)
                        }
                    }

                    // 总计背诵单词
                    statistics.recited_words_num.also {
                        // The word-count figures that follow all use the words unit with the same
                        // visibility rule.
                        if (it >= 0) {
                            mTotalReciteWordsLayout.setVisible(true)
                            mTotalReciteWordsTv.text =
                                SpannableString("$it ${getString(R.string.words)}").apply {
                                    setSpan(
                                        AbsoluteSizeSpan(11, true),
                                        indexOf(" ", 0), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        } else {
                            mTotalReciteWordsLayout.setGone(true)
                        }
                    }

                    // 已掌握单词
                    statistics.learned_words_num.also {
                        if (it >= 0) {
                            mMasteredWordsLayout.setVisible(true)
                            mMasteredWordsTv.text =
                                SpannableString("$it ${getString(R.string.words)}").apply {
                                    setSpan(
                                        AbsoluteSizeSpan(11, true),
                                        indexOf(" ", 0), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        } else {
                            mMasteredWordsLayout.setGone(true)
                        }
                    }

                    // 背诵记录
                    statistics.max_recite_num.also {
                        if (it >= 0) {
                            mRecitationRecordLayout.setVisible(true)
                            mRecitationRecordTv.text =
                                SpannableString("$it ${getString(R.string.words)}").apply {
                                    setSpan(
                                        AbsoluteSizeSpan(11, true),
                                        indexOf(" ", 0), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        } else {
                            mRecitationRecordLayout.setGone(true)
                        }
                    }

                    // 背诵记录日期
                    statistics.max_recite_date.also {
                        // Same non-blank rule as the longest study date above.
                        if (it.isNullOrBlank().not()) {
                            mRecitationRecordDateTv.setVisible(true)
                            mRecitationRecordDateTv.text = it
                        } else {
                            mRecitationRecordDateTv.setGone(true)
                        }
                    }

                    // 累计添加单词
                    statistics.vocab_list_words_num.also {
                        if (it >= 0) {
                            mTotalWordsAddLayout.setVisible(true)
                            mTotalWordsAddTv.text =
                                SpannableString("$it ${getString(R.string.words)}").apply {
                                    setSpan(
                                        AbsoluteSizeSpan(11, true),
                                        indexOf(" ", 0), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        } else {
                            mTotalWordsAddLayout.setGone(true)
                        }
                    }

                    // 累计完成测试(EXAM)
                    statistics.exam_num.also {
                        // Exam count uses the exercises unit.
                        if (it >= 0) {
                            mExamCompleteLayout.setVisible(true)
                            mExamCompleteTv.text =
                                SpannableString("$it ${getString(R.string.exercises)}").apply {
                                    setSpan(
                                        AbsoluteSizeSpan(11, true),
                                        indexOf(" ", 0), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        } else {
                            mExamCompleteLayout.setGone(true)
                        }
                    }

                    // 平均单次完成所花费时间（分钟为单位）
                    statistics.exam_minutes.also {
                        // Shown as received with the minutes unit, with no hour conversion.
                        if (it >= 0) {
                            mExamAverageLayout.setVisible(true)
                            mExamAverageTv.text =
                                SpannableString("$it ${getString(R.string.minutes)}").apply {
                                    setSpan(
                                        AbsoluteSizeSpan(11, true),
                                        indexOf(" ", 0), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                        } else {
                            mExamAverageLayout.setGone(true)
                        }
                    }
                    // Replaces the shared list wholesale, so onReceiveQueryStudyDataEvent answers
                    // from the newest response. List indices match the chart x values built below.
                    studyDataList.clear()
                    studyDataList.addAll(statistics.study_time_list)
                    // Week and month draw bars; year, ever and any other rangeType fall through to
                    // the line chart. An empty list leaves both charts hidden.
                    if (rangeType == "week" || rangeType == "month") {
                        if (studyDataList.isNotEmpty()) {
                            barChart.setVisible(true)
                            barChart.xAxis.valueFormatter = StudyChartLabelFormatter(this@StudyStatisticsActivity)

                            val entries = mutableListOf<BarEntry>()
                            // x is the bucket's position in the list and y is its study_minutes;
                            // for example, the third bucket with 40 minutes becomes (2, 40).
                            studyDataList.forEachIndexed { index, data ->
                                val entry = BarEntry(index.toFloat(), data.study_minutes.toFloat())
                                entries.add(entry)
                            }

                            // When the chart still holds a data set, its values are swapped in
                            // place and both the data and the chart are told to recompute.
                            // Otherwise a new pink data set with value labels off is created.
                            if (barChart.data != null && barChart.data.dataSetCount > 0) {
                                val set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
                                // setValues also recalculates the data set bounds
                                set1.values = entries
                                barChart.data.notifyDataChanged()
                                barChart.notifyDataSetChanged()
                            } else {
                                val dataSet = BarDataSet(entries, "").apply {
                                    val barColorArray = intArrayOf(
                                        ContextCompat.getColor(this@StudyStatisticsActivity, R.color.pitaya_pink)
                                    )
                                    setColors(*barColorArray)
                                    setDrawValues(false)
                                    barShadowColor =
                                        ContextCompat.getColor(this@StudyStatisticsActivity, R.color.half_gray_bf)
                                }

                                barChart.data = BarData(mutableListOf(dataSet as IBarDataSet))
                                // setFitBars pads the x range by half a bar width on each side, so
                                // the first and last bars are not cut off.
                                barChart.setFitBars(true)
                            }
                            (barChart.data as BarData).barWidth =
                                if (entries.size < 10) 0.5f else 0.75f

                            // Bar width, set just above, is 0.5 for fewer than 10 entries and 0.75
                            // otherwise, so a 7-day week gets thinner bars than a 30-day month.
                            // Inside run, granularity is the axis's float property, not the
                            // activity's string field. With 10 or more buckets, labels are spaced
                            // 5 x units apart; with fewer, every bucket is labelled.
                            barChart.xAxis.run {
                                granularity = if (studyDataList.size >= 10) 5f else 1f
                                isGranularityEnabled = true
                            }

                            // Both axes animate for one second after the data is set, and
                            // invalidate triggers the redraw.
                            barChart.animateY(1000, Easing.EaseInOutSine)
                            barChart.animateX(1000)
                            barChart.invalidate()

                        }
                    } else {
                        if (studyDataList.isNotEmpty()) {
                            lineChart.setVisible(true)
                            // The line chart uses StudyChartLabelFormatterAlt instead of the bar
                            // chart's formatter.
                            lineChart.xAxis.valueFormatter = StudyChartLabelFormatterAlt(this@StudyStatisticsActivity)

                            // BarEntry is a subclass of Entry, so the same index and minutes
                            // points can feed a LineDataSet.
                            val entries = mutableListOf<BarEntry>()
                            studyDataList.forEachIndexed { index, data ->
                                val entry = BarEntry(index.toFloat(), data.study_minutes.toFloat())
                                entries.add(entry)
                            }

                            // The in-place update also notifies the data set itself before
                            // notifying the data and the chart.
                            if (lineChart.data != null && lineChart.data.dataSetCount > 0) {
                                val set1 = lineChart.data.getDataSetByIndex(0) as LineDataSet
                                set1.values = entries
                                set1.notifyDataSetChanged()
                                lineChart.data.notifyDataChanged()
                                lineChart.notifyDataSetChanged()
                            } else {
                                // The new set draws a pink line of width 2 with a fill from
                                // shape_fade_pitaya_pink, smoothed as a horizontal bezier. Circles
                                // and values are switched off, so the circle color, radius and
                                // value text size have no visible effect while those flags stay
                                // false.
                                val dataSet = LineDataSet(entries, "").apply {
                                    setDrawIcons(false)
                                    setDrawCircleHole(false)
                                    color = ContextCompat.getColor(this@StudyStatisticsActivity, R.color.pitaya_pink)
                                    setCircleColor(
                                        ContextCompat.getColor(this@StudyStatisticsActivity, R.color.pitaya_pink)
                                    )
                                    lineWidth = 2f
                                    circleRadius = 3f
                                    setDrawCircles(false)
                                    setDrawValues(false)
                                    valueTextSize = 10f
                                    setDrawFilled(true)
                                    fillDrawable = ContextCompat.getDrawable(
                                        this@StudyStatisticsActivity,
                                        R.drawable.shape_fade_pitaya_pink
                                    )
                                    formLineWidth = 1f
                                    formSize = 15f
                                    mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                                }
                                lineChart.data = LineData(dataSet)
                            }

                            // Same label spacing as the bar chart: 5 x units apart from 10 buckets
                            // up, otherwise every bucket.
                            lineChart.xAxis.run {
                                granularity = if (studyDataList.size >= 10) 5f else 1f
                                isGranularityEnabled = true
                            }
                            // Only the x direction animates here, for half a second.
                            lineChart.animateX(500)
                            lineChart.invalidate()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returned by getPageName.
     */
    private val pageTitle = "学习统计页"

    /**
     * Receives the filter choice as an index and a label and applies it to the activity. It shows
     * the label, maps index 0 to 3 onto week/day, month/day, year/week and ever/month, then resets
     * offset and reloads. An index outside 0 to 3 keeps the previous rangeType and granularity but
     * still resets and reloads.
     */
    class FilterSelectCallback(private val activity: StudyStatisticsActivity) :
        Function2<Int, String, Unit> {
        override fun invoke(index: Int, label: String) {
            activity.apply {
                mFilterTv.text = label
                when (index) {
                    0 -> {
                        rangeType = "week"
                        granularity = "day"
                    }

                    1 -> {
                        rangeType = "month"
                        granularity = "day"
                    }

                    2 -> {
                        rangeType = "year"
                        granularity = "week"
                    }

                    3 -> {
                        rangeType = "ever"
                        granularity = "month"
                    }
                }
                // The reset is needed because offset counts periods of the old range type; keeping
                // -3 after switching from week to year would jump three years back.
                offset = DEFAULT_INDEX
                initData()
                refreshNavigation()
            }
        }

    }

    /**
     * Returns the view with this id typed as T, or null when findViewById finds none.
     */
    fun <T : View> getCachedView(id: Int): T? = findViewById(id)

    /**
     * Asks for the range one period before the current offset and allows stepping back only if
     * that range ends at or after registerTime. Both the range and the user info are
     * force-unwrapped, so either being null throws NullPointerException; this also applies to the
     * call made from initViews through refreshNavigation.
     */
    fun canGoPrevious(): Boolean {
        val dateRange = CoroutineUtils.getDateRange(offset - 1, rangeType)!!
        return dateRange.second >= UserController.getUserInfo()!!.registerTime
    }

    /**
     * Grays the previous arrow when stepping back is not allowed or the range is ever, and the
     * next arrow at the current period or for ever. Active arrows are white in dark mode and black
     * otherwise. The gray icons are only visual; the click handlers repeat the same checks.
     */
    fun refreshNavigation() {
        mPreviousBtn.setImageResource(
            if (canGoPrevious() && rangeType != "ever") {
                if (DeviceHelper.isDarkMode()) R.drawable.ic_double_arrow_left_white else R.drawable.ic_double_arrow_left_black
            } else {
                R.drawable.ic_double_arrow_left_gray
            }
        )
        mNextBtn.setImageResource(
            if (offset == DEFAULT_INDEX || rangeType == "ever") {
                R.drawable.ic_double_arrow_right_gray
            } else {
                if (DeviceHelper.isDarkMode()) R.drawable.ic_double_arrow_right_white else R.drawable.ic_double_arrow_right_black
            }
        )
        // Offsets 0 and -1 use fixed this/last texts in Chinese or English. Older offsets show
        // dateRange as yyyy.MM.dd - yyyy.MM.dd after converting seconds to milliseconds, and
        // either side is empty if dateRange is null. The ever range always reads as ever since.
        mTimeRangeTv.text = when (offset) {
            0 -> if (isChinese()) {
                when (rangeType) {
                    "week" -> "本周"
                    "month" -> "本月"
                    "year" -> "本年"
                    "ever" -> "有史以来"
                    else -> ""
                }
            } else {
                when (rangeType) {
                    "week" -> "This week"
                    "month" -> "This month"
                    "year" -> "This year"
                    "ever" -> "Ever since"
                    else -> ""
                }
            }

            -1 -> if (isChinese()) {
                when (rangeType) {
                    "week" -> "上周"
                    "month" -> "上月"
                    "year" -> "去年"
                    "ever" -> "有史以来"
                    else -> ""
                }
            } else {
                when (rangeType) {
                    "week" -> "Last week"
                    "month" -> "Last month"
                    "year" -> "Last year"
                    "ever" -> "Ever since"
                    else -> ""
                }
            }

            else -> if (rangeType != "ever") {
                "${dateRange?.first?.let { TimeUtils.millis2String(it * 1000, "yyyy.MM.dd") } ?: ""} - ${dateRange?.second?.let { TimeUtils.millis2String(it * 1000, "yyyy.MM.dd") } ?: ""}"
            } else {
                if (isChinese()) "有史以来" else "Ever since"
            }
        }
    }

    /**
     * Buckets from the latest getMyStudyStatistics response, in chart x order; only initData
     * refills it.
     */
    val studyDataList = mutableListOf<StudyData>()

    /**
     * Answers a QueryStudyDataEvent on the main thread with the bucket at event.index, or null
     * when the lookup throws. With 7 buckets, index 7 or -1 fails inside the try and the callback
     * gets null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveQueryStudyDataEvent(event: QueryStudyDataEvent) {
        event.callback(try {
            studyDataList[event.index]
        } catch (th: Throwable) {
            null
        })
    }

}
