/*
 * Shows the user's daily tasks and coin count, loading both through UserController inside a
 * coroutine. initViews sets up the user header, the back and exchange buttons and the task list.
 * It also makes pull-to-refresh rerun initData, so each refresh goes through the same load path.
 * The refresh spinner is switched on before the fetch and off in the task callback.
 */
package com.mobile.shannon.pax.user.dailytask

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.home.UserHeaderController
import kotlinx.android.synthetic.main.activity_daily_task.*
import kotlinx.coroutines.launch

class DailyTaskActivity : PaxBaseActivity() {

    override fun getPageName(): String =
        "日常任务页"

    private val mEmptyView: View by lazy {
        View.inflate(this@DailyTaskActivity, R.layout.view_empty, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = context.getString(R.string.coin_task_empty)
            findViewById<TextView>(R.id.mDescriptionTv).text = context.getString(R.string.coin_task_empty_hint)
        }
    }

    private var adapter: DailyTaskListAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_daily_task

    override fun initData() {
        mSwipeRefreshLayout.isRefreshing = true

        launch {
            UserController.fetchDailyTasks {
                mSwipeRefreshLayout.isRefreshing = false

                // The first result creates and attaches the adapter. Later refreshes replace its
                // data in place and notify it, so the same adapter stays attached to the list.
                if (adapter == null) {
                    adapter = DailyTaskListAdapter(it)
                    adapter?.setEmptyView(mEmptyView)
                    mContentList.adapter = adapter
                } else {
                    adapter?.data?.clear()
                    adapter?.data?.addAll(it)
                    adapter?.notifyDataSetChanged()
                }
                // The branch above has just set adapter, so the !! holds here.
                val currentAdapter = adapter!!
                currentAdapter.loadMoreComplete()
                // An empty result calls loadMoreEnd(true), which in BaseQuickAdapter ends loading
                // and hides the end-of-list footer.
                if (it.isEmpty()) {
                    currentAdapter.loadMoreEnd(true)
                }
                // The empty view's visibility follows the current row count, so 0 rows shows it
                // and 3 rows hides it.
                mEmptyView.visibility = if (currentAdapter.data.size == 0) View.VISIBLE else View.GONE
            }

            UserController.getPitayaCoinNum {
                mCoinNumTv.text = it.toString()
            }
        }
    }

    override fun initViews() {
        // TaskClickListener with action 0 closes this page, and with action 1 opens the help web
        // page.
        mBackBtn.setOnClickListener(TaskClickListener(this, 0))

        UserHeaderController.UserInfoBinder.bindUserInfo(headIcon = mUserIconIv, headIconContainer = mUserIconLayout)

        mExchangeBtn.setOnClickListener(TaskClickListener(this, 1))

        mContentList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@DailyTaskActivity)
            addItemDecoration(DividerItemDecoration(this@DailyTaskActivity, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(this@DailyTaskActivity, R.drawable.shape_divider_light_gray)?.let { setDrawable(it) }
            })
        }
        mSwipeRefreshLayout.setOnRefreshListener {
            initData()
        }
    }
}
