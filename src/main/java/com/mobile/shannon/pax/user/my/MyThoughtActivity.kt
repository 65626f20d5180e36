/*
 * Screen that lists thoughts with pull-to-refresh and a keyword search bar. initData and
 * refreshContent both show the refresh spinner and launch queryThoughts, which hands this activity
 * to QueryThoughtsCoroutine so it can use the shared keyword, page and adapter fields. Clearing
 * the search, pressing back while searching, or receiving a create, delete or modify
 * ReadMarkListUpdateEvent all go through resetSearch. resetSearch empties the keyword, brings back
 * the title bar, hides the keyboard and reloads from page 0.
 */
package com.mobile.shannon.pax.user.my

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.view.addTextChangedCallback
import app.ui.view.setGone
import app.ui.view.setVisible
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.WordQueryEditorActionListener
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.user.userpage.UserThoughtsAdapter
import kotlinx.android.synthetic.main.activity_my_thought.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyThoughtActivity : PaxBaseActivity() {

    /**
     * Shared with QueryThoughtsCoroutine through this activity; resetSearch sets it back to empty.
     */
    var keyword = ""
    private val title = "我的想法页"
    var page = 0
    var adapter: UserThoughtsAdapter? = null

    // Placeholder shown when there are no thoughts
    val emptyView = lazy {
        // Runs only on the first access of emptyView.value, so the view is inflated once and then
        // reused.
        val view = View.inflate(this@MyThoughtActivity, R.layout.view_empty, null)
        view.findViewById<TextView>(R.id.mTitleTv).text =
            PaxApplication.getInstance().getString(R.string.content_is_empty)
        view.findViewById<TextView>(R.id.mDescriptionTv).text =
            view.context.getString(R.string.content_is_empty_hint)
        view
    }

    override fun getLayoutId() = R.layout.activity_my_thought

    override fun initData() {
        mSwipeRefreshLayout.isRefreshing = true
        launch {
            queryThoughts()
        }
    }

    override fun initViews() {
        mCloseBtn.setOnClickListener(MyThoughtClickListener(this, 0))

        mMySearchEt.setMClearClickCallback {
            refreshContent()
        }
        mMySearchEt.addTextChangedCallback {
            afterTextChangedListener = MyThoughtSearchWatcher(this@MyThoughtActivity)
        }
        mMySearchEt.setOnEditorActionListener(
            WordQueryEditorActionListener(
                this@MyThoughtActivity,
                mMySearchEt,
                3
            )
        )
        mSearchBtn.setOnClickListener(MyThoughtClickListener(this, 1))
        mCancelBtn.setOnClickListener(MyThoughtClickListener(this, 2))

        mContentList.setHasFixedSize(true)
        mContentList.layoutManager = LinearLayoutManager(this@MyThoughtActivity)
        mSwipeRefreshLayout.setOnRefreshListener(MyThoughtRefreshListener(this))
    }

    override fun getPageName() = title

    suspend fun queryThoughts() = QueryThoughtsCoroutine(this).query()

    fun refreshContent() {
        mSwipeRefreshLayout.isRefreshing = true
        page = 0
        // Clearing data in place and passing the same list back to setNewData empties the screen
        // before the reload, so the new first page replaces the old rows instead of following
        // them.
        adapter?.apply {
            data.clear()
            setNewData(data)
            notifyDataSetChanged()
        }
        launch {
            queryThoughts()
        }
    }

    fun resetSearch() {
        keyword = ""
        mMySearchEt.setText("")
        mMySearchContainer.setGone(true)
        mMyTitleContainer.setVisible(true)
        KeyboardUtils.hideSoftInput(this@MyThoughtActivity)
        refreshContent()
    }

    override fun onBackPressed() {
        // While the search bar is visible, back closes the search and reloads the list instead of
        // leaving the screen.
        if (mMySearchContainer.visibility == View.VISIBLE) {
            resetSearch()
        } else {
            super.onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        // Each of the three event types resets the search, so any change reloads the unfiltered
        // list from page 0; other types are ignored.
        when (event.type) {
            "create" -> resetSearch()
            "delete" -> resetSearch()
            "modify" -> resetSearch()
        }
    }

    companion object {
        const val defaultCode = 0
    }
}
