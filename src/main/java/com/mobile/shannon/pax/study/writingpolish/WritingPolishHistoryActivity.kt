/*
 * Shows the writing polish history list with pull-to-refresh, back and delete actions. Loading
 * goes through HistoryRefreshListener: initData turns on the refresh spinner and launches a first
 * load, and the same listener handles swipes. Views are looked up through a per-activity cache.
 * pageNumber tracks the paging position and starts at 1.
 */
package com.mobile.shannon.pax.study.writingpolish

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import kotlinx.coroutines.launch

class WritingPolishHistoryActivity : PaxBaseActivity() {

    override fun getPageName(): String = "作文提分历史记录页"

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Built on first use, with the no-history title and hint filled in.
     */
    val emptyView: View by lazy {
        View.inflate(this, R.layout.view_empty, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.no_histories)
            findViewById<TextView>(R.id.mDescriptionTv).text = getString(R.string.no_histories_hint)
        }
    }

    /**
     * Starts null, and this class never assigns it.
     */
    var adapter: WritingPolishHistoryAdapter? = null

    override fun getLayoutId() = R.layout.activity_writing_polish_history

    override fun initData() {
        (findViewByIdCached(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = true
        launch {
            onRefresh()
        }
    }

    private fun onRefresh() {
        HistoryRefreshListener(this@WritingPolishHistoryActivity).onLoadMoreRequested()
    }

    override fun initViews() {
        (findViewByIdCached(R.id.mBackBtn) as ImageView).setOnClickListener(HistoryActionClickListener(this, 0))
        (findViewByIdCached(R.id.mDeleteBtn) as ImageView).setOnClickListener(HistoryActionClickListener(this, 1))

        val contentList = findViewByIdCached(R.id.mContentList) as RecyclerView
        contentList.setHasFixedSize(true)
        contentList.layoutManager = LinearLayoutManager(this)

        (findViewByIdCached(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener(HistoryRefreshListener(this))
    }

    // Looks a view up once and keeps it; views that are not found are not cached.
    fun findViewByIdCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    var pageNumber = 1

    internal class LoadHistoryAction(private val activity: WritingPolishHistoryActivity) : () -> Unit {

        /**
         * Runs activity.ClearHistoryCoroutine in a coroutine launched on the activity.
         */
        override fun invoke() {
            activity.launch { activity.ClearHistoryCoroutine() }
        }
    }
}
