/*
 * Hosts the trash bin screen, a swipe-refreshable list of deleted docs shown in grid or list
 * style. initViews wires the toolbar and refresh listeners from this package, and initData starts
 * the first query with the spinner on. Those helpers then read and change this activity's public
 * adapter, pageIndex, mEmptyView and showType. The chosen style persists in the pax_biz
 * preferences.
 */
package com.mobile.shannon.pax.trashbox

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import kotlinx.android.synthetic.main.activity_trashbox.*
import kotlinx.coroutines.launch

/**
 * Pax trashBox.
 */
class TrashBoxActivity : PaxBaseActivity() {

    /**
     * Returned by getPageName as the name of this page.
     */
    private val title = "\u5e9f\u7eb8\u7bd3\u9875"
    /**
     * Display style, 0 for grid and 1 for list, read once at construction. SharedPrefsManager is
     * global, so it is pointed at pax_biz first in case another file is selected.
     */
    var showType = run {
        // Point the shared preferences at the "pax_biz" file before reading from it.
        if (SharedPrefsManager.currentPrefsName != "pax_biz") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentPrefsName = "pax_biz"
        }
        SharedPrefsManager.sharedPreferences.getInt(TRASH_LIST_SHOW_TYPE, DEFAULT_LIST_STYLE)
    }
        private set
    /**
     * Page counter that RefreshListener resets on swipe-refresh.
     */
    var pageIndex = DEFAULT_INDEX
    /**
     * Null until assigned; every user in this package goes through ?., so earlier calls do
     * nothing.
     */
    var adapter: PaxFileMultipleItemAdapter? = null

    /**
     * Built on first access, with the artwork chosen by dark mode at that moment, and then kept
     * for this activity.
     */
    val mEmptyView by lazy {
        val v = View.inflate(this, R.layout.view_empty_file, null)
        v.findViewById<ImageView>(R.id.mIv)
            .setImageResource(if (DeviceHelper.isDarkMode()) R.drawable.ic_empty_trashbox_dark else R.drawable.ic_empty_trashbox_light)
        v.findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.trash_bin_empty_title)
        v.findViewById<TextView>(R.id.mDescriptionTv).text = getString(R.string.trash_bin_empty_description)
        return@lazy v
    }

    override fun initData() {
        mSwipeRefreshLayout.isRefreshing = true
        launch { queryContent() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trashbox
    }

    override fun initViews() {
        mBackBtn.setOnClickListener(ToolbarClickListener(this, TOOLBAR_CLICK_BACK))
        mClearTrashBtn.setOnClickListener(ToolbarClickListener(this, TOOLBAR_CLICK_CLEAR))
        mListChangeStyleBtn.setOnClickListener(ToolbarClickListener(this, TOOLBAR_CLICK_MODE))

        updateStyleViews()
        updateLayoutManager()

        mSwipeRefreshLayout.setOnRefreshListener(RefreshListener(this))

        updateStyleViews()
    }

    override fun getPageName(): String {
        return title
    }

    /**
     * Stores and saves the new style, re-selecting pax_biz in the global manager first. It then
     * swaps the layout manager and refreshes the adapter and the toggle icon.
     */
    fun setShowType(type: Int) {
        showType = type
        // Point the shared preferences at the "pax_biz" file before writing to it.
        if (SharedPrefsManager.currentPrefsName != "pax_biz") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentPrefsName = "pax_biz"
        }
        // The value comes before the key in this call.
        SharedPrefsManager.putAndApply(showType, TRASH_LIST_SHOW_TYPE)
        updateLayoutManager()
        updateStyleViews()
    }

    /**
     * Opens a two-entry chooser, recover then delete permanently, titled with the doc's metadata
     * title. The position and doc go to ItemMenuCallback, whose indexes 0 and 1 match this order.
     */
    fun showItemMenu(position: Int, paxDoc: PaxDoc) {
        DiscoverHelper.createTypeChooserDialog(
            this, arrayListOf(
                getString(R.string.recover),
                getString(R.string.delete_permanently)
            ), arrayListOf(
                R.drawable.ic_reset,
                R.drawable.ic_trash_black
            ),
            paxDoc.metadata?.title(),
            "",
            p = ItemMenuCallback(position, paxDoc, this)
        )
    }

    /**
     * Style 0 gets a vertical staggered grid with BottomSheetUtils.getColumnCount() columns; any
     * other value gets a linear list.
     */
    fun updateLayoutManager() {
        mContentList.setHasFixedSize(true)
        mContentList.layoutManager =
            if (showType == 0) StaggeredGridLayoutManager(
                BottomSheetUtils.getColumnCount(),
                StaggeredGridLayoutManager.VERTICAL
            ) else LinearLayoutManager(this)
    }

    /**
     * Pushes showType into the adapter's displayMode and rebinds all rows. It then shows the grid
     * icon for 0 and the list icon otherwise.
     */
    fun updateStyleViews() {
        adapter?.let {
            it.displayMode = showType
            it.notifyDataSetChanged()
        }
        if (showType == 0) {
            mListChangeStyleBtn.setImageResource(R.drawable.ic_grid_view)
        } else {
            mListChangeStyleBtn.setImageResource(R.drawable.ic_list_view)
        }
    }

    /**
     * TOOLBAR_CLICK_* select the branch in ToolbarClickListener; LIST_STYLE_* are the showType
     * values, with grid as the default.
     */
    companion object {
        const val TOOLBAR_CLICK_BACK = 0
        const val TOOLBAR_CLICK_CLEAR = 1
        const val TOOLBAR_CLICK_MODE = 2
        const val DEFAULT_INDEX = 0
        const val LIST_STYLE_GRID = 0
        const val LIST_STYLE_LIST = 1
        const val DEFAULT_LIST_STYLE = 0
        const val TRASH_LIST_SHOW_TYPE = "TRASH_LIST_SHOW_TYPE"
    }
}
