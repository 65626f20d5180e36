/*
 * Shows the mistake notebook, a list of completed exams with their mistake counts. Loading goes
 * through StudyController and ends in LoadCallback, which creates or refreshes the adapter.
 * Toolbar clicks and the search field switch between title and search bars and reload. A
 * MistakeChangeEvent from the listening screen updates one exam's count in place.
 */
package com.mobile.shannon.pax.study.examination.mistake

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.EditorActionHandler
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.event.MistakeChangeEvent
import com.mobile.shannon.pax.widget.QuickSandFontEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 错题本页
 */
class MistakeExamListActivity : PaxBaseActivity() {

    private val pageTitle = "错题本页"

    /**
     * Null until the first load completes; LoadCallback creates it then and only swaps data
     * afterwards.
     */
    var adapter: MistakeExamAdapter? = null
    /**
     * Sent as the filter on every load; the cancel action resets it to null for an unfiltered
     * list.
     */
    var searchKeyword: String? = null

    override fun getPageName(): String = pageTitle

    override fun getLayoutId() = R.layout.activity_mistake_notebook

    override fun initData() {
        // The spinner is switched on here and off in LoadCallback when results arrive.
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        launch { StudyController.instance.fetchExamCompletedStatus(searchKeyword, onComplete = LoadCallback(this@MistakeExamListActivity)) }
    }

    override fun initViews() {
        // Codes 0, 1 and 2 map to back, open search and cancel search in ToolbarClickListener.
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener(ToolbarClickListener(this, 0))
        findViewById<ImageView>(R.id.mSearchBtn).setOnClickListener(ToolbarClickListener(this, 1))
        findViewById<QuickSandFontTextView>(R.id.mCancelBtn).setOnClickListener(ToolbarClickListener(this, 2))
        findViewById<QuickSandFontEditText>(R.id.mSearchEt).setOnEditorActionListener(EditorActionHandler(7, this))
        findViewById<RecyclerView>(R.id.mContentList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@MistakeExamListActivity)
            val divider = DividerItemDecoration(this@MistakeExamListActivity, DividerItemDecoration.VERTICAL)
            getDrawable(R.drawable.shape_divider_light_gray)?.apply { divider.setDrawable(this) }
            addItemDecoration(divider)
        }
        // Pull-to-refresh repeats the same load, keeping the current searchKeyword.
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener { initData() }
    }

    /**
     * Sets the matching exam's count to the new mistake list's size and redraws the whole list.
     * Because the count is now non-negative, the adapter uses it directly. Events for exams absent
     * from the current data change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMistakeChangeEvent(event: MistakeChangeEvent) {
        val id = event.id
        val newMistakes = event.newMistakes
        val item = adapter?.data?.find { it.id() == id }
        item?.run {
            mistakeCount = newMistakes.size
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Inflated once on first access; LoadCallback hands this single instance to the adapter.
     */
    val emptyView: View by lazy {
        val emptyView = View.inflate(this, R.layout.view_empty, null)
        emptyView.findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.mistake_notebook_empty_title)
        emptyView.findViewById<TextView>(R.id.mDescriptionTv).text = getString(R.string.mistake_notebook_empty_desc)
        emptyView
    }
}
