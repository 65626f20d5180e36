/*
 * Shows the exams saved on the device as a grid or a list, and lets the user open or delete one,
 * or clear them all. init reads the saved style from the "pax_biz" preferences. initViews wires
 * the three header buttons and sets the RecyclerView layout from that style. initData loads the
 * local exams in a coroutine behind a loading dialog, then either builds the adapter or swaps in
 * the new data. changeListStyle saves a new style and calls updateListStyle, which keeps the
 * layout manager, the adapter's listStyle and the toggle icon in step; all view lookups go through
 * findCachedView.
 */
package com.mobile.shannon.pax.study.examination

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
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.controllers.deleteAllExam
import com.mobile.shannon.pax.controllers.getAllLocalExams
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.exam.ExamEntity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

class ExamCacheListActivity : PaxBaseActivity() {

    /**
     * Stays null until the first successful load; initData uses that null to choose between
     * building the adapter and refreshing it.
     */
    private var adapter: ExamCacheListAdapter? = null
    override fun getPageName() = "试题缓存页"
    /**
     * Maps a view id to the view found for it; only non-null results are stored, so an id that is
     * absent is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Inflated once, when the adapter is first built, and shown by the adapter whenever its list
     * is empty.
     */
    private val emptyView by lazy {
        View.inflate(this, R.layout.view_empty, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.cache_is_empty)
            findViewById<TextView>(R.id.mDescriptionTv).text = getString(R.string.exam_cache_empty_hint)
        }
    }

    // 0 shows the cache as a grid, 1 as a list
    var listStyle: Int

    /**
     * Points the shared SharedPrefsManager at "pax_biz" before reading, swapping its preferences
     * and editor only when another file is active. The default of 0 means a first run starts as a
     * grid, while a stored 1 restores the list.
     */
    init {
        if (SharedPrefsManager.spName != "pax_biz") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.spName = "pax_biz"
        }
        listStyle = SharedPrefsManager.sharedPreferences.getInt("EXAM_CACHE_LIST_SHOW_TYPE", 0)
    }

    override fun getLayoutId() = R.layout.activity_exam_cache_list

    override fun initData() {
        // The dialog is dismissed at the end of the coroutine even when the load returns null.
        DialogUtil.showLoading(this)
        launch {
            val list = StudyController.getAllLocalExams()
            // A null result leaves the list and the delete-all button as they were.
            if (list != null) {
                (findCachedView(R.id.mDeleteAllBtn) as ImageView).visibility =
                    if (list.isNotEmpty()) View.VISIBLE else View.GONE
                // The first load builds the adapter with the current style and attaches it. Later
                // loads reuse it, so its listeners and empty view stay in place.
                if (adapter == null) {
                    adapter = ExamCacheListAdapter(list).apply {
                        setEmptyView(this@ExamCacheListActivity.emptyView)
                        listStyle = this@ExamCacheListActivity.listStyle
                        // Click and long click each get their own listener instance, bound to this
                        // activity and this adapter.
                        setOnItemClickListener(ExamCacheListItemListener(this@ExamCacheListActivity, this))
                        setOnItemLongClickListener(ExamCacheListItemListener(this@ExamCacheListActivity, this))
                    }
                    (findCachedView(R.id.mContentList) as RecyclerView).adapter = adapter
                } else {
                    adapter?.setNewData(list)
                    adapter?.notifyDataSetChanged()
                }
            }
            DialogUtil.dismissLoading()
        }
    }

    /**
     * The second argument tells the shared listener class which button was tapped: 0 for back, 1
     * for the style switch, 2 for delete-all.
     */
    override fun initViews() {
        (findCachedView(R.id.mBackBtn) as ImageView).setOnClickListener(ExamCacheListClickListener(this, 0))
        (findCachedView(R.id.mChangeListStyleBtn) as ImageView).setOnClickListener(ExamCacheListClickListener(this, 1))
        (findCachedView(R.id.mDeleteAllBtn) as ImageView).setOnClickListener(ExamCacheListClickListener(this, 2))
        updateListStyle()
        (findCachedView(R.id.mContentList) as RecyclerView).run {
            setHasFixedSize(true)
            // The number of grid columns comes from BottomSheetUtils.getColumnCount, which is the
            // same value the adapter uses to size its cards.
            layoutManager = if (listStyle == 0) {
                GridLayoutManager(this@ExamCacheListActivity, BottomSheetUtils.getColumnCount())
            } else {
                LinearLayoutManager(this@ExamCacheListActivity)
            }
        }
    }

    /**
     * A type of 1 gives a list and any other value a grid. It is saved under the key that init
     * reads, so the choice survives a restart.
     */
    fun changeListStyle(type: Int) {
        listStyle = type
        if (SharedPrefsManager.spName != "pax_biz") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.spName = "pax_biz"
        }
        SharedPrefsManager.putAndApply(listStyle, "EXAM_CACHE_LIST_SHOW_TYPE")
        updateListStyle()
        if (listStyle == 1) {
            (findCachedView(R.id.mContentList) as RecyclerView).layoutManager = LinearLayoutManager(this)
        } else {
            (findCachedView(R.id.mContentList) as RecyclerView).layoutManager =
                GridLayoutManager(this, BottomSheetUtils.getColumnCount())
        }
    }

    /**
     * Index 0 of the chooser opens the exam from the entity's exam_info(), and index 1 runs
     * ExamCacheManageMenuCoroutine in this activity's scope.
     */
    fun showItemMenu(entity: ExamEntity) {
        DiscoverHelper.createTypeChooserDialog(
            this,
            listOf(getString(R.string.start_exam), getString(R.string.delete)),
            listOf(R.drawable.ic_edit1, R.drawable.ic_trash_black),
            p = { index, _ ->
                when (index) {
                    0 -> {
                        ExamListActivity.openExam(this, entity.exam_info())
                    }

                    1 -> {
                        launch {
                            ExamCacheManageMenuCoroutine(entity, this@ExamCacheListActivity)()
                        }
                    }
                }
            }
        )
    }

    /**
     * Must run after every change to listStyle. The adapter sizes each row by style in convert, so
     * all rows are rebound. A style of 0 shows the grid icon and anything else the list icon.
     */
    fun updateListStyle() {
        if (listStyle == 1) {
            (findCachedView(R.id.mContentList) as RecyclerView).layoutManager = LinearLayoutManager(this)
        } else {
            (findCachedView(R.id.mContentList) as RecyclerView).layoutManager =
                GridLayoutManager(this, BottomSheetUtils.getColumnCount())
        }
        adapter?.apply {
            listStyle = this@ExamCacheListActivity.listStyle
            notifyDataSetChanged()
        }

        if (listStyle == 0) {
            (findCachedView(R.id.mChangeListStyleBtn) as ImageView).setImageResource(R.drawable.ic_grid_view)
        } else {
            (findCachedView(R.id.mChangeListStyleBtn) as ImageView).setImageResource(R.drawable.ic_list_view)
        }
    }

    /**
     * Checks viewCache first, then falls back to findViewById and caches the result only if a view
     * was found.
     */
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }

    // Hands the delete-all request for the exam cache to the study controller
    class DataLoader(val activity: ExamCacheListActivity) : () -> Unit {
        /**
         * Runs deleteAllExam in the activity's coroutine scope, passing an
         * ExamCacheListReloadAction built for this activity.
         */
        override fun invoke() {
            activity.launch { deleteAllExam(ExamCacheListReloadAction(activity)) }
        }
    }
}
