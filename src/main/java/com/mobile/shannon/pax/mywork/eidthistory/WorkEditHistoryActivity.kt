/*
 * Shows the edit history of one document. start passes the document id as the "pax_id" extra.
 * initViews closes the page with a toast if the extra is missing, and otherwise wires the back
 * button, list and pull-to-refresh. initData fetches the history through PaxDocController and
 * rebuilds the adapter's data, header and footers on every load. doReopen and a
 * BackFromWechatPayPageEvent received on the main thread both rerun it. isReadOnly must be set
 * before headerView is first read, because the lazy block reads it once.
 */
package com.mobile.shannon.pax.mywork.eidthistory

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.SwitchClickListener
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.event.BackFromWechatPayPageEvent
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class WorkEditHistoryActivity : PaxBaseActivity() {

    companion object Launcher {

        /**
         * Does nothing if either argument is null; the id is a Long, so it takes the Long branch,
         * and only unsupported value types reach the throwing else branch.
         */
        fun start(activity: Activity?, paxId: Long?) {
            if (paxId != null && activity != null) {
                val params = arrayOf<Pair<String, Any?>>("pax_id" to paxId)
                val intent = Intent(activity, WorkEditHistoryActivity::class.java)
                // 按值的类型放入 Intent，空值跳过
                for (param in params) {
                    val value = param.second ?: continue
                    when (value) {
                        is String -> intent.putExtra(param.first, value)
                        is Int -> intent.putExtra(param.first, value)
                        is Long -> intent.putExtra(param.first, value)
                        is Float -> intent.putExtra(param.first, value)
                        is Double -> intent.putExtra(param.first, value)
                        is Serializable -> intent.putExtra(param.first, value)
                        is IntArray -> intent.putExtra(param.first, value)
                        is LongArray -> intent.putExtra(param.first, value)
                        else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use context.startActivity.")
                    }
                }
                activity.startActivity(intent)
            }
        }

    }

    private val pageTitle = "文档编辑历史页"
    /**
     * -999 marks a missing extra and is checked by both initViews and initData.
     */
    private val paxId by lazy { intent.getLongExtra("pax_id", -999) }
    private var adapter: WorkEditHistoryListAdapter? = null
    var isReadOnly = false
    /**
     * Built once on first use, so the save button's enabled state is fixed by isReadOnly at that
     * moment, and the same view is re-added on each reload.
     */
    private val headerView by lazy {
        val view = View.inflate(this@WorkEditHistoryActivity, R.layout.item_edit_history_header, null)
        view.findViewById<ViewGroup>(R.id.mSaveBtn).apply {
            isEnabled = !isReadOnly
            setOnClickListener(SwitchClickListener(21, this, this@WorkEditHistoryActivity))
        }
        return@lazy view
    }

    private val emptyView by lazy {
        val view = View.inflate(this@WorkEditHistoryActivity, R.layout.view_empty, null)
        view.findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.edit_history_empty)
        view.findViewById<TextView>(R.id.mDescriptionTv).text = getString(R.string.edit_history_empty_hint)
        return@lazy view
    }

    override fun getPageName() = pageTitle

    override fun getLayoutId() = R.layout.activity_work_edit_history

    override fun initViews() {
        if (paxId == -999L) {
            ToastUtil.showToast(getString(R.string.data_error), false)
            finish()
            return
        }

        // 返回按钮
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener(EditHistoryClickListener(this, 1))

        val contentList = findViewById<RecyclerView>(R.id.mContentList)
        contentList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@WorkEditHistoryActivity)
        }

        // 刷新
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
            .setOnRefreshListener(com.mobile.shannon.pax.common.ListListener(16, this))
    }

    /**
     * Reloads the history list, so a version saved just now shows.
     */
    fun doReopen() {
        initData()
    }

    override fun initData() {
        if (paxId == -999L) {
            return
        }
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        launch {
            PaxDocController.fetchEditHistory(paxId) {
                findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                // The first load creates the adapter with empty-view handling turned off. Later
                // loads remove the old header and footers before replacing the data, so they are
                // not stacked twice.
                if (adapter == null) {
                    adapter = WorkEditHistoryListAdapter(it.toMutableList()).apply {
                        isUseEmpty(false)
                    }
                    findViewById<RecyclerView>(R.id.mContentList).adapter = adapter
                } else {
                    adapter!!.removeAllHeaderView()
                    adapter!!.removeAllFooterView()
                    adapter!!.setNewData(it)
                }
                adapter!!.loadMoreComplete()
                // An empty result also ends load-more on the adapter.
                if (it.isEmpty()) {
                    adapter!!.loadMoreEnd(true)
                }
                adapter!!.addHeaderView(headerView)
                // Any disabled entry adds one freshly inflated footer with a learn-more button.
                // For example, three entries with one disabled give exactly one footer.
                var hasDisabled = false
                it.forEach { history ->
                    if (!history.enable) {
                        hasDisabled = true
                    }
                }
                if (hasDisabled) {
                    val view = View.inflate(
                        this@WorkEditHistoryActivity,
                        R.layout.item_edit_history_footer,
                        null
                    )
                    view.findViewById<View>(R.id.mLearnMoreBtn)
                        .setOnClickListener(EditHistoryClickListener(this@WorkEditHistoryActivity, 0))
                    adapter!!.addFooterView(view)
                }
                adapter!!.onItemClickListener = ItemClickDispatcher(8, adapter!!, this@WorkEditHistoryActivity)
                // The data is empty only when the fetch returned nothing, and in that case no
                // disabled-entries footer exists, so emptyView becomes the only footer.
                if (adapter!!.data.size == 0) {
                    adapter!!.addFooterView(emptyView)
                    emptyView.visibility = View.VISIBLE
                } else {
                    emptyView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Reloads the list after the user returns from the payment page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveBackFromWechatPayPageEventEvent(event: BackFromWechatPayPageEvent) {
        initData()
    }

}
