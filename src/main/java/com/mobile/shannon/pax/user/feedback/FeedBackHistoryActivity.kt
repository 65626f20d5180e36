/*
 * Lists the user's past feedback in a pull-to-refresh list. initViews sets up the list with the
 * shape_divider_light_gray divider and hands refresh gestures to FeedBackEventListener. initData
 * shows the spinner, fetches the history, and either builds FeedBackHistoryAdapter or swaps its
 * data in place. The empty view is built once, lazily, and is shown or hidden after every fetch
 * according to the adapter's data size.
 */
package com.mobile.shannon.pax.user.feedback

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import kotlinx.android.synthetic.main.activity_feedback_history.*
import kotlinx.android.synthetic.main.view_empty.view.*
import kotlinx.coroutines.launch

/**
 * feedback history
 */
class FeedBackHistoryActivity : PaxBaseActivity() {

    private var adapter: FeedBackHistoryAdapter? = null

    /**
     * Inflated without a parent. Inside apply the receiver is this view, so mTitleTv and
     * mDescriptionTv resolve to the empty layout's own views.
     */
    private val emptyView: View by lazy {
        View.inflate(this, R.layout.view_empty, null).apply {
            mTitleTv.text = getString(R.string.feedback_history_empty)
            mDescriptionTv.text = getString(R.string.feedback_history_empty_hint)
        }
    }

    override fun getPageName(): String = "反馈记录页"

    override fun getLayoutId(): Int = R.layout.activity_feedback_history

    override fun initViews() {
        mBackBtn.setOnClickListener { finish() }

        mContentList.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@FeedBackHistoryActivity)
            addItemDecoration(
                DividerItemDecoration(
                    this@FeedBackHistoryActivity,
                    DividerItemDecoration.VERTICAL
                ).apply {
                    // If the drawable cannot be loaded, the divider keeps DividerItemDecoration's
                    // default drawable.
                    ContextCompat.getDrawable(
                        this@FeedBackHistoryActivity,
                        R.drawable.shape_divider_light_gray
                    )?.let {
                        setDrawable(it)
                    }
                }
            )
        }

        mSwipeRefreshLayout.setOnRefreshListener(
            FeedBackEventListener(0, this)
        )
    }

    override fun initData() {
        // The spinner is turned on here and turned off only inside the fetch callback.
        mSwipeRefreshLayout.isRefreshing = true
        launch {
            UserController.fetchFeedbackHistory {
                mSwipeRefreshLayout.isRefreshing = false
                if (adapter == null) {
                    // The empty view and the item click handler are attached only when the adapter
                    // is first built, and later fetches keep them.
                    adapter = FeedBackHistoryAdapter(it).also { adapter ->
                        adapter.setEmptyView(emptyView)
                        adapter.setOnItemClickListener(
                            ItemClickDispatcher(
                                28,
                                adapter,
                                this@FeedBackHistoryActivity
                            )
                        )
                    }
                    mContentList.adapter = adapter
                } else {
                    adapter?.data?.run {
                        clear()
                        addAll(it)
                        adapter?.notifyDataSetChanged()
                    }
                }
                adapter?.loadMoreComplete()
                if (it.isEmpty()) {
                    // An empty response marks paging as finished.
                    adapter?.loadMoreEnd(true)
                }
                // The check uses the adapter's data after the swap, not the raw response.
                if (adapter?.data?.size == 0) {
                    emptyView.run { visibility = View.VISIBLE }
                } else {
                    emptyView.run { visibility = View.GONE }
                }
            }
        }
    }
}
