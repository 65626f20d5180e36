/*
 * Lists the user's writing exercise records, filtered by an exam tag. initData marks the list as
 * refreshing and fetches records for filterKey through StudyController. The callback either builds
 * the adapter, with its empty view and click listeners, or swaps in the new data. Picking a tag
 * changes filterKey and reloads the list. onResume also reloads, unless a fetch already in
 * progress has set the refreshing flag.
 */
package com.mobile.shannon.pax.study.writingexercise

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView

import kotlinx.coroutines.launch

class WritingExerciseHistoryActivity : PaxBaseActivity() {

    /**
     * Stays null until the first fetch result arrives. It is then created once and reused for
     * every later load.
     */
    var adapter: WritingExerciseHistoryAdapter? = null

    private val pageTitle = "写作练习记录页"

    override fun getLayoutId() = R.layout.activity_writing_exercise_history

    override fun initData() {

        // Set before the fetch and cleared in the callback. onResume reads this flag to skip
        // starting a second load while one is running.
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        launch {
            StudyController.fetchWritingExerciseHistory(filterKey) { history ->
                findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                // The adapter and its listeners are set up only on the first result. Later loads,
                // such as after a tag change, only replace its data.
                if (adapter == null) {
                    adapter = WritingExerciseHistoryAdapter(history)
                    adapter?.setEmptyView(emptyView)
                    adapter?.setOnItemClickListener(WritingExerciseHistoryListener(this@WritingExerciseHistoryActivity))
                    // The long-press handler receives the adapter itself together with code
                    // DELETE_ITEM (25).
                    adapter?.setOnItemLongClickListener(ItemClickDispatcher(DELETE_ITEM, this@WritingExerciseHistoryActivity, adapter!!))
                    findViewById<RecyclerView>(R.id.mContentList).adapter = adapter
                } else {
                    adapter?.setNewData(history)
                }

                // loadMoreComplete ends any pending load-more state, and an empty result also ends
                // load-more. The empty view is shown exactly when the adapter holds no rows.
                adapter!!.apply {
                    loadMoreComplete()
                    if (history.isEmpty()) {
                        loadMoreEnd(true)
                    }
                    if (this.data.size == 0) {
                        this@WritingExerciseHistoryActivity.emptyView.visibility = View.VISIBLE
                    } else {
                        this@WritingExerciseHistoryActivity.emptyView.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener(WritingExerciseHistoryClickListener(this, BACK_ACTION))
        findViewById<ImageView>(R.id.mClearBtn).setOnClickListener(WritingExerciseHistoryClickListener(this, CLEAR_ACTION))
        // The tag label is filled from filterKey before any fetch, so it first shows the name for
        // ALL.
        findViewById<QuickSandFontTextView>(R.id.mTagTv).text = WritingExerciseActivity.TagHelper.getTagName(this, filterKey)
        findViewById<LinearLayoutCompat>(R.id.mTagBtn).setOnClickListener(WritingExerciseHistoryClickListener(this, TAG_ACTION))
        findViewById<RecyclerView>(R.id.mContentList).let { recyclerView ->
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(this)
        }
        // Pull-to-refresh uses the same listener type as item clicks, built from this activity.
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener(WritingExerciseHistoryListener(this))
    }

    override fun getPageName() = pageTitle

    override fun onResume() {
        super.onResume()
        // Reloads on every return to this screen, unless a fetch has already set the refreshing
        // flag.
        if (!findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing) {
            initData()
        }
    }

    /**
     * Runs loadRecords in the activity's coroutine scope.
     */
    class RefreshAction(private val activity: WritingExerciseHistoryActivity) : () -> Unit {
        override fun invoke() {
            activity.launch { activity.loadRecords() }
        }
    }

    class TagSelectedCallback(private val activity: WritingExerciseHistoryActivity) : (String) -> Unit {
        /**
         * Maps the chosen label to a filter key. Most tags are matched against localized strings,
         * while CET4, CET6 and GRE are matched as literal text. It reloads only when the key
         * changes, so picking the current tag again does nothing. A label that matches no branch
         * still updates the text but keeps the old filter.
         */
        override fun invoke(tag: String) {
            activity.findViewById<QuickSandFontTextView>(R.id.mTagTv).text = tag
            when (tag) {
                activity.getString(R.string.all) -> {
                    if (activity.filterKey != "ALL") {
                        activity.filterKey = "ALL"
                        activity.initData()
                    }
                }
                activity.getString(R.string.middle_school) -> {
                    if (activity.filterKey != "JMS") {
                        activity.filterKey = "JMS"
                        activity.initData()
                    }
                }
                activity.getString(R.string.high_school) -> {
                    if (activity.filterKey != "NEMT") {
                        activity.filterKey = "NEMT"
                        activity.initData()
                    }
                }
                "CET4" -> {
                    if (activity.filterKey != "CET4") {
                        activity.filterKey = "CET4"
                        activity.initData()
                    }
                }
                "CET6" -> {
                    if (activity.filterKey != "CET6") {
                        activity.filterKey = "CET6"
                        activity.initData()
                    }
                }
                activity.getString(R.string.postgraduate) -> {
                    if (activity.filterKey != "GE") {
                        activity.filterKey = "GE"
                        activity.initData()
                    }
                }
                "GRE" -> {
                    if (activity.filterKey != "GRE") {
                        activity.filterKey = "GRE"
                        activity.initData()
                    }
                }
                activity.getString(R.string.toefl) -> {
                    if (activity.filterKey != "TOEFL") {
                        activity.filterKey = "TOEFL"
                        activity.initData()
                    }
                }
            }
        }
    }

    companion object {
        private const val DELETE_ITEM = 25

        private const val BACK_ACTION = 0

        private const val CLEAR_ACTION = 1

        private const val TAG_ACTION = 2
    }

    /**
     * The filter key sent with the fetch. TagSelectedCallback sets it to ALL, JMS, NEMT, CET4,
     * CET6, GE, GRE or TOEFL.
     */
    var filterKey = "ALL"

    /**
     * Inflated on first use and shared after that. Its texts are chosen by isChinese when it is
     * built, so a later language change does not update them.
     */
    private val emptyView by lazy {
        val emptyView = View.inflate(this, R.layout.view_empty, null)

        emptyView.findViewById<TextView>(R.id.mTitleTv).text =
                if (isChinese()) "练习记录为空" else "No exercise record"
        emptyView.findViewById<TextView>(R.id.mDescriptionTv).text =
                if (isChinese()) "目前没有练习记录" else "There is not any exercise record."

        emptyView
    }

}
