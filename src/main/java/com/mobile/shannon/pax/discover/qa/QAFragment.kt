/*
 * Shows a paged list of question-and-answer marks, picking the query from the queryType kept in
 * the fragment's arguments. initData fetches the first page, and each reply from ReadController
 * goes to the companion's updateList. That method builds the adapter on the first reply and
 * appends rows on later ones, and the adapter's load-more callback calls queryQAContent for the
 * next page. pageIndex is the shared paging cursor: each reply advances it, and refreshData resets
 * it and clears the rows. A ReadMarkListUpdateEvent delivered on the main thread runs that
 * refresh.
 */
package com.mobile.shannon.pax.discover.qa

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.mobile.shannon.pax.common.ClickHandler
import androidx.recyclerview.widget.LinearLayoutManager

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.QALike

import kotlinx.android.synthetic.main.fragment_qa.*
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 问答页
*/
class QAFragment() : PaxBaseFragment() {

    override fun getPageName() = "QAFragment"

    override fun getLayoutId() = R.layout.fragment_qa

    private val pageSize = 20

    /**
     * Counts pages, not rows; a request starts at pageIndex * pageSize, so page 2 starts at row
     * 40.
     */
    private var pageIndex = START_PAGE

    private var adapter: QAListAdapter? = null

    /**
     * Built once, on first use, and updateList only uses it when it creates the adapter;
     * requireContext means it must first be used while the fragment is attached.
     */
    private val mEmptyView by lazy {
        val footerView = View.inflate(requireContext(), com.mobile.shannon.pax.R.layout.view_empty, null)
        val titleTv = footerView.findViewById<TextView>(com.mobile.shannon.pax.R.id.mTitleTv)
        titleTv.text = PaxApplication.getInstance().getString(R.string.content_is_empty)
        val descriptionTv = footerView.findViewById<TextView>(com.mobile.shannon.pax.R.id.mDescriptionTv)
        descriptionTv.text = footerView.context.getString(R.string.content_is_empty_hint)
        footerView
    }

    /**
     * Kept in the arguments, so a fragment that the pager restores runs the same query. An empty
     * type matches no branch below, so no query is made.
     */
    var queryType: String
        get() = arguments?.getString("queryType") ?: ""
        set(value) { arguments = Bundle().apply { putString("queryType", value) } }

    constructor(queryType: String) : this() {
        this.queryType = queryType
    }

    override fun initViews() {
        // Pull-to-refresh is turned off, so the spinner only shows that a query is running.
        mSwipeRefreshLayout?.isEnabled = false
        mContentList?.setHasFixedSize(true)
        mContentList?.layoutManager = LinearLayoutManager(requireActivity())
    }

    override fun initData() {
        queryQAContent()
    }

    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        refreshData()
    }

    /**
     * 查询问答内容
     */
    fun queryQAContent() {
        mSwipeRefreshLayout?.isRefreshing = true
        launch {
            when (queryType) {
                "my_question" -> {
                    // A null marks list is passed on as empty, so updateList still ends paging.
                    ReadController.queryReadMarks(filter = "my", start = pageIndex * pageSize, limit = pageSize, markType = "question") { response ->
                        pageIndex++
                        QAFragment.updateList(this@QAFragment, response.marks ?: emptyList())
                        mSwipeRefreshLayout?.isRefreshing = false
                    }
                }

                "my_answer" -> {
                    // Pages the same way as the question branch, but the row offset is named
                    // offset here instead of start.
                    ReadController.updateReadMarkState(offset = pageIndex * pageSize, limit = pageSize) { marks ->
                        pageIndex++
                        QAFragment.updateList(this@QAFragment, marks)
                        mSwipeRefreshLayout?.isRefreshing = false
                    }
                }
            }
        }
    }

    /**
     * 刷新列表
     */
    fun refreshData() {
        // Resetting the cursor and clearing the old rows first means the reply's first page is
        // appended to an empty list rather than after stale rows.
        pageIndex = START_PAGE
        adapter?.let {
            it.data.clear()
            it.notifyDataSetChanged()
        }
        queryQAContent()
    }

    companion object {

        const val START_PAGE = 0

        /**
         * 更新列表
         */
        private fun updateList(fragment: QAFragment, list: List<QALike>) {
            // Only the first reply creates the adapter and attaches it to the list, so the
            // listeners below are set once; later replies only add rows.
            if (fragment.adapter == null) {

                fragment.adapter = QAListAdapter(list).apply {
                    setEmptyView(fragment.mEmptyView)
                    // Scrolling to the end of the list asks for the next page with the current
                    // pageIndex.
                    setOnLoadMoreListener({
                        fragment.queryQAContent()
                    }, fragment.view?.findViewById(R.id.mContentList))
                    setOnItemClickListener(ClickHandler(16, data, fragment))
                    setOnItemLongClickListener(ClickHandler(17, fragment, this))
                }

                fragment.mContentList?.adapter = fragment.adapter

            } else {
                fragment.adapter?.data?.addAll(list)
                fragment.adapter?.notifyDataSetChanged()
            }

            fragment.adapter?.let {
                it.loadMoreComplete()
                // An empty page is treated as the end of the data, so the list is marked as
                // finished; on the first page the empty view shows instead.
                if (list.isEmpty()) {
                    it.loadMoreEnd(true)
                }
            }
        }
    }
}
