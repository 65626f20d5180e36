/*
 * Shows a paged list of discover items whose kind is chosen by the "type" extra: browse history,
 * like history, by tag, by set id or a default flow. start packs type, tag, set id and title into
 * the intent, and the lazy properties read them back. initData and refresh turn on the spinner and
 * ask a DiscoverListListener for a page. Each page returns through updateList (or addNodes), which
 * filters it, builds the adapter on the first page and appends later ones. It also ends load-more
 * on an empty page and toggles the empty view.
 */
package com.mobile.shannon.pax.discover

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.discover.recommend.DiscoverMultipleItemAdapter
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.ColorUtil
import kotlinx.coroutines.launch

class DiscoverCustomContentActivity : PaxBaseActivity() {

    companion object {
        /**
         * Defaults open the browse history with an empty tag and set id -1; a null title lets
         * initViews pick one by type.
         */
        fun start(context: Context, type: String = "browse_history", tag: String? = "", setId: Int = -1, title: String? = null) {
            val intent = Intent(context, DiscoverCustomContentActivity::class.java).apply {
                putExtra("type", type)
                putExtra("tag", tag)
                putExtra("set_id", setId)
                putExtra("title", title)
            }
            context.startActivity(intent)
            // The check reads the current screen's type, not the new one, so leaving a by_tag
            // screen for any other list replaces it instead of stacking a second copy.
            if (context is DiscoverCustomContentActivity && context.type == "by_tag") {
                context.finish()
            }
        }

        /**
         * A null list only stops the spinner and, if no adapter exists yet, builds an empty one;
         * it adds nothing and does not end load-more. For example, a page of three items where one
         * has itemType -1 shows two.
         */
        fun DiscoverCustomContentActivity.updateList(list: List<DiscoverItem>?) {
            findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
            val showList = ArrayList<DiscoverItem>()
            if (!list.isNullOrEmpty()) {
                // Items of type -1 are not shown
                list.forEach {
                    if (it.itemType != -1) {
                        showList.add(it)
                    }
                }
            }
            // Copied to a local so the mutable adapter property can be smart-cast inside the
            // branch.
            val discoverAdapter = adapter
            if (discoverAdapter == null) {
                adapter = DiscoverMultipleItemAdapter(showList).apply {
                    // by_set_id lists get no load-more listener, so they show only what the first
                    // call delivers.
                    if (type != "by_set_id") {
                        setOnLoadMoreListener(DiscoverListListener(this@updateList), findViewById(R.id.mContentList))
                    }
                    setOnItemClickListener(DiscoverItemClickListener(this@updateList, showList))
                    if (type == "browse_history" || type == "like_history") {
                        // Long-press handling is added only on the two history lists.
                        setOnItemLongClickListener(DiscoverItemClickListener(showList, this@updateList))
                    }
                }
                findViewById<RecyclerView>(R.id.mContentList).adapter = adapter
            } else {
                // Later pages are appended to the existing data, so page order is kept.
                discoverAdapter.data.addAll(showList)
                discoverAdapter.notifyDataSetChanged()
            }
            // The adapter is non-null here because it either existed or was just assigned above.
            adapter!!.run {
                loadMoreComplete()
                // Only an empty, non-null page marks the end of the list.
                if (list != null && list.isEmpty()) {
                    loadMoreEnd(true)
                }
                // Based on all loaded data, not just this page, so an empty last page does not
                // show the empty view when earlier pages had items.
                val noData = data.size == 0
                if (noData) {
                    this@updateList.emptyView.visibility = View.VISIBLE
                } else {
                    this@updateList.emptyView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Falls back to "default_info_flow" when no type extra is present.
     */
    val type by lazy { intent.getStringExtra("type") ?: "default_info_flow" }
    val tag by lazy { intent.getStringExtra("tag") ?: "" }
    /**
     * Reads -1 when no set id was passed.
     */
    val setId by lazy { intent.getIntExtra("set_id", -1) }
    private val customTitle by lazy { intent.getStringExtra("title") ?: "" }
    val pageSize = 20
    var page = 0
    /**
     * Stays null until the first page arrives in updateList.
     */
    var adapter: DiscoverMultipleItemAdapter? = null
    private val defaultTitle = "信息流页"

    override fun getLayoutId(): Int {
        return R.layout.activity_discover_custom_content
    }

    override fun initAfterLayout() {
        if (BottomSheetUtils.isPhoneLayout()) {
            BottomSheetUtils.applyPadding(findViewById<RecyclerView>(R.id.mContentList))
        }
    }

    /**
     * Shows the spinner before the first request, and updateList turns it off again.
     */
    override fun initData() {
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        DiscoverListListener(this).onLoadMoreRequested()
    }

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.mToolbar))
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener {
            finish()
        }
        findViewById<CollapsingToolbarLayout>(R.id.mCollapsingToolbarLayout).apply {
            // A non-blank custom title wins; otherwise the title comes from the type. A by_tag tag
            // such as " art " is trimmed to "art". by_set_id and the default type get an empty
            // title unless one was passed.
            val title = customTitle.takeIf { it.isNotBlank() } ?: when (type) {
                "like_history" -> PaxApplication.sApplication.getString(R.string.like_history)
                "browse_history" -> PaxApplication.sApplication.getString(R.string.recent_read)
                "by_tag" -> this@DiscoverCustomContentActivity.tag.let { if (it.contains(" ")) it.trim() else it }
                else -> ""
            }
            setTitle(title)
            setCollapsedTitleTextColor(Color.WHITE)
            setCollapsedTitleTypeface(ReadFontUtils.createTypeface("Quicksand"))
            setExpandedTitleColor(Color.WHITE)
            setExpandedTitleTypeface(ReadFontUtils.createTypeface("Quicksand"))
        }
        // The app bar color is looked up by the title text set just above, so it depends on which
        // title branch was taken.
        val cachedColor = ColorUtil.getCachedColor(findViewById<CollapsingToolbarLayout>(R.id.mCollapsingToolbarLayout).title.toString())
        // In dark mode the app bar gets a fixed color, and the status bar keeps its default.
        findViewById<AppBarLayout>(R.id.mAppBarLayout).setBackgroundColor(if (DeviceHelper.isDarkMode()) Color.parseColor("#2c2c2c") else cachedColor)
        if (!DeviceHelper.isDarkMode()) {
            window.statusBarColor = if (DeviceHelper.isDarkMode()) Color.parseColor("#2c2c2c") else cachedColor
        }
        findViewById<RecyclerView>(R.id.mContentList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@DiscoverCustomContentActivity)
        }
        // Pull-to-refresh is handled by its own DiscoverListListener.
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener(DiscoverListListener(this))
    }

    /**
     * Keeps the adapter and its listeners but empties its data and resets page to 0, so the next
     * updateList appends into a clean list instead of building a new adapter.
     */
    fun refresh() {
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        page = 0
        adapter?.let {
            it.data.clear()
            it.setNewData(it.data)
            it.notifyDataSetChanged()
        }
        DiscoverListListener(this).onLoadMoreRequested()
    }

    /**
     * Inflated once, on first use, with no parent.
     */
    val emptyView by lazy {
        View.inflate(this, R.layout.view_empty, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = PaxApplication.sApplication.getString(R.string.content_is_empty)
            findViewById<TextView>(R.id.mDescriptionTv).text = context.getString(R.string.content_is_empty_hint)
        }
    }

    /**
     * Shows one loaded page: the first builds the list, later ones are appended. An empty page ends
     * load-more.
     */
    fun addNodes(nodes: List<DiscoverItem>) = updateList(nodes)

    /**
     * Reports the fixed defaultTitle, not the title shown in the toolbar.
     */
    override fun getPageName(): String {
        return defaultTitle
    }

    override fun onResume() {
        // Each resume reports an exposure event tagged with this screen's type.
        super.onResume()
        AnalysisTracker.checkSourceAndEvent(
            AnalysisCategory.DISCOVER,
            AnalysisEvent.DISCOVER_CUSTOM_CONTENT_ACTIVITY_EXPOSE,
            listOf(type)
        )
    }
}
