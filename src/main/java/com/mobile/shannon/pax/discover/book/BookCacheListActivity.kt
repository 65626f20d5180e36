/*
 * Shows the books cached in the local database as a grid or a list, and lets the user switch
 * between the two, open a book or delete it. The layout choice, showType, is read from the
 * "pax_biz" preferences when the activity is built and written back by setShowType.
 * updateListLayout applies it to the RecyclerView, the adapter and the toggle icon. initData shows
 * a loading dialog and starts the database query, whose callback builds or refills listAdapter.
 * Since the adapter only exists once data arrives, updateListLayout skips it while listAdapter is
 * null.
 */
package com.mobile.shannon.pax.discover.book

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

class BookCacheListActivity : PaxBaseActivity() {

    /**
     * 0 means grid and 1 means list; it is set in init, before any view exists, so the first
     * layout already matches the saved choice.
     */
    var showType: Int

    /**
     * Returned as the page name by getPageName.
     */
    private val title = "本地书籍缓存列表页"

    /**
     * Stays null until the first query result reaches BookCacheLoadCallback, which creates and
     * attaches it.
     */
    var listAdapter: BooksActivityListAdapter? = null

    /**
     * Inflated once on first use and handed to the adapter as its empty view.
     */
    val emptyView by lazy {
        View.inflate(this, R.layout.view_empty, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.cache_is_empty)
            findViewById<TextView>(R.id.mDescriptionTv).text = getString(R.string.book_cache_empty_hint)
        }
    }

    /**
     * Runs at construction, so it reaches preferences through the application object rather than
     * the activity; with no saved value the list starts as a grid.
     */
    init {
        // Make sure the "pax_biz" preferences file is the active one before reading from it
        if (SharedPrefsManager.currentFileName != "pax_biz") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentFileName = "pax_biz"
        }
        showType = SharedPrefsManager.sharedPreferences.getInt("BOOK_LIST_SHOW_TYPE", 0)
    }

    override fun getLayoutId() = R.layout.activity_book_cache_list

    override fun initData() {
        DialogUtil.showLoading(this)
        // The callback runs when the query finishes and dismisses the loading dialog shown above,
        // whether or not a result came back.
        launch {
            ReadController.queryAllBookFromDatabase(BookCacheLoadCallback(this@BookCacheListActivity))
        }
    }

    override fun initViews() {
        // Each button gets its own listener, told apart by the number passed with it.
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener(BookCacheClickListener(this, 0))
        findViewById<ImageView>(R.id.mChangeListStyleBtn).setOnClickListener(BookCacheClickListener(this, 1))
        findViewById<ImageView>(R.id.mDeleteAllBtn).setOnClickListener(BookCacheClickListener(this, 2))

        updateListLayout()

        findViewById<RecyclerView>(R.id.mContentList).apply {
            setHasFixedSize(true)
            layoutManager = if (showType == 0) {
                GridLayoutManager(this@BookCacheListActivity, BottomSheetUtils.getColumnCount())
            } else {
                LinearLayoutManager(this@BookCacheListActivity)
            }
        }
    }

    override fun getPageName(): String {
        return title
    }

    /**
     * Exposed to Java as saveShowType; it stores the new mode, then relays out. For example,
     * showType 1 saves 1, switches to a LinearLayoutManager and shows the list icon.
     */
    @JvmName("saveShowType")
    fun setShowType(showType: Int) {
        this.showType = showType
        // Make sure the "pax_biz" preferences file is the active one before writing to it
        if (SharedPrefsManager.currentFileName != "pax_biz") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentFileName = "pax_biz"
        }
        SharedPrefsManager.putAndApply(showType, "BOOK_LIST_SHOW_TYPE")
        updateListLayout()
        findViewById<RecyclerView>(R.id.mContentList).layoutManager = if (showType == 1) {
            LinearLayoutManager(this@BookCacheListActivity)
        } else {
            GridLayoutManager(this@BookCacheListActivity, BottomSheetUtils.getColumnCount())
        }
    }

    /**
     * Position 0 of the chooser opens the book for reading and position 1 deletes it in a
     * coroutine; other positions do nothing.
     */
    fun showBookMenu(book: Book) {
        val itemList = listOf(getString(R.string.read), getString(R.string.delete))
        val iconList = listOf(R.drawable.ic_read_book, R.drawable.ic_trash_black)
        DiscoverHelper.createTypeChooserDialog(
            this@BookCacheListActivity, itemList, iconList
        ) { position, _ ->
            if (position == 0) {
                openReadFile(this, book)
            } else if (position == 1) {
                launch { removeBookCoroutine(book) }
            }
        }
    }

    /**
     * Any value other than 1 gets a grid with BottomSheetUtils.getColumnCount() columns;
     * notifyDataSetChanged makes existing rows rebind with the new layoutMode.
     */
    private fun updateListLayout() {
        findViewById<RecyclerView>(R.id.mContentList).layoutManager = if (showType == 1) {
            LinearLayoutManager(this@BookCacheListActivity)
        } else {
            GridLayoutManager(this@BookCacheListActivity, BottomSheetUtils.getColumnCount())
        }
        listAdapter?.run {
            layoutMode = showType
            notifyDataSetChanged()
        }
        if (showType == 0) {
            findViewById<ImageView>(R.id.mChangeListStyleBtn).setImageResource(R.drawable.ic_grid_view)
        } else {
            findViewById<ImageView>(R.id.mChangeListStyleBtn).setImageResource(R.drawable.ic_list_view)
        }
    }
}
