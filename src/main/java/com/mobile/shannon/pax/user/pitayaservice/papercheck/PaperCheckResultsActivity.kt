/*
 * Shows the signed-in user's paper-check reports in a refreshable list. initViews wires the back
 * button, the list's layout manager and the refresh listener. initData launches a coroutine that
 * asks UserController for results, then merges three result groups and sorts them newest first. On
 * the first callback it creates the adapter with a header and an empty view; on later callbacks it
 * swaps that adapter's data. Views are looked up through findCachedView, and the adapter field is
 * shared between loads.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.pitayaservice.PaperCheckResult
import com.mobile.shannon.pax.user.feedback.FeedBackEventListener
import com.mobile.shannon.pax.user.membership.FinishActivityClickListener
import kotlinx.coroutines.launch

class PaperCheckResultsActivity : PaxBaseActivity() {

    /**
     * Null until the first initData callback. After that the same instance is reused, so the
     * header and the empty view are attached only once.
     */
    public var adapter: PaperCheckResultListAdapter? = null

    /**
     * Holds looked-up views keyed by resource id. Only non-null lookups are stored, so an id that
     * is not in the layout is searched again on every call.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /** 按 id 查找视图，并缓存查找结果。 */
    public fun findCachedView(id: Int): View? {
        val cache = this.viewCache
        var view = cache[id]
        // On a cache miss, findViewById runs. A null result is returned but never cached.
        if (view == null) {
            val found = findViewById<View>(id)
            if (found != null) {
                cache[id] = found
                view = found
            } else {
                view = null
            }
        }
        return view
    }

    override fun getPageName(): String {
        return "论文查重结果页"
    }

    /**
     * Inflated with no parent on first access. It becomes the adapter header only in the branch
     * that creates the adapter.
     */
    private val headerView by lazy { LayoutInflater.from(this).inflate(R.layout.item_paper_check_report_list_header, null) }

    /**
     * Created once and handed to the adapter. Its visibility is then set again after every load
     * from the adapter's data size.
     */
    private val emptyView by lazy {
        View.inflate(this, R.layout.view_empty, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.no_reports)
            findViewById<TextView>(R.id.mDescriptionTv).text = getString(R.string.report_empty_hint)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_paper_check_results
    }

    /**
     * Each cast expects the id to exist in activity_paper_check_results with that view type;
     * otherwise the cast throws.
     */
    override fun initViews() {
        (findCachedView(R.id.mBackBtn) as ImageView).setOnClickListener(FinishActivityClickListener(this, 3));
        (findCachedView(R.id.mContentList) as RecyclerView).setHasFixedSize(true);
        (findCachedView(R.id.mContentList) as RecyclerView).setLayoutManager(LinearLayoutManager(this));
        (findCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener(FeedBackEventListener(4, this));
    }

    override fun initData() {
        launch {
            // Each of the three groups may be null, and a null group adds nothing. For example, 2
            // results, a null group and 1 result give a list of 3.
            UserController.getPaperCheckResults { response ->
                val list = ArrayList<PaperCheckResult>()
                list.addAll(response.result ?: emptyList())
                list.addAll(response.easy_essay_results ?: emptyList())
                list.addAll(response.free_dc_results ?: emptyList())
                // 按创建时间倒序排列
                if (list.size > 1) {
                    list.sortWith(ResultTimeComparator())
                }
                (findCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
                val oldAdapter = adapter
                val emptyLayout = emptyView
                if (oldAdapter == null) {
                    val newAdapter = PaperCheckResultListAdapter(list)
                    newAdapter.setEmptyView(emptyLayout)
                    newAdapter.addHeaderView(headerView)
                    adapter = newAdapter
                    (findCachedView(R.id.mContentList) as RecyclerView).setAdapter(adapter)
                } else {
                    oldAdapter.setNewData(list)
                }
                // Non-null here because both branches above leave adapter set.
                val currentAdapter = adapter!!
                currentAdapter.loadMoreComplete()
                // An empty merged list also ends load-more.
                if (list.isEmpty()) {
                    currentAdapter.loadMoreEnd(true)
                }
                // The decision reads the adapter's data after the update rather than the local
                // list.
                if (currentAdapter.getData().size == 0) {
                    emptyLayout.setVisibility(View.VISIBLE)
                } else {
                    emptyLayout.setVisibility(View.GONE)
                }
            }
        }
    }
}
