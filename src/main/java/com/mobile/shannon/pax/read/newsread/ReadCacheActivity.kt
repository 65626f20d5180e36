/*
 * Shows the locally cached reads in a list and lets them be removed. initViews wires the back and
 * delete-all buttons and builds the RecyclerView with a divider, a shared empty view and an item
 * click dispatcher. initData then loads every cached read from the database and hands it to the
 * adapter, which is kept in a field so the database callback can reach it. The two nested action
 * classes run their cache work on the IO dispatcher through the activity's launch.
 */
package com.mobile.shannon.pax.read.newsread

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.view.removeFromParent
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import kotlinx.android.synthetic.main.activity_read_cache.*
import kotlinx.android.synthetic.main.view_empty.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReadCacheActivity : PaxBaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getPageName() = "阅读缓存管理页"

    /**
     * Inflated once, with no root, on first use; its title and hint are set at that point, so
     * later uses get the same configured view.
     */
    private val mEmptyView: View by lazy {
        View.inflate(this@ReadCacheActivity, R.layout.view_empty, null).apply {
            mTitleTv.text = getString(R.string.cache_is_empty)
            mDescriptionTv.text = getString(R.string.cache_empty_hint)
        }
    }
    private var adapter: ReadCacheListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_read_cache
    }

    override fun initViews() {
        mBackBtn.setOnClickListener { onBackPressed() }
        mDeleteAllBtn.setOnClickListener(ReadCacheClickListener(this, 1))
        mContentList.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ReadCacheActivity)
            // The light gray drawable replaces the default divider only if the resource resolves;
            // otherwise the decoration keeps its default look.
            addItemDecoration(DividerItemDecoration(this@ReadCacheActivity, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(this@ReadCacheActivity, R.drawable.shape_divider_light_gray)?.let {
                    setDrawable(it)
                }
            }
            )
            adapter = ReadCacheListAdapter().apply {
                // Inside run, a bare adapter refers to the RecyclerView's property, so the
                // activity's own field has to be set through the qualified this.
                this@ReadCacheActivity.adapter = this
                // A view can have only one parent, so the lazily shared empty view is detached
                // before the adapter takes it.
                mEmptyView.removeFromParent()
                setEmptyView(mEmptyView)
                setOnItemClickListener(ItemClickDispatcher(16, this@ReadCacheActivity, this))
            }
        }
    }

    /**
     * If initViews has not yet created the adapter, the null-safe call drops the loaded list.
     * Otherwise setNewData replaces whatever the adapter held, and an empty result brings up the
     * empty view.
     */
    override fun initData() {
        launch {
            // get data
            ReadController.queryAllReadFromDatabase { datas ->
                adapter?.setNewData(datas)
            }
        }
    }

    /** Clears the whole read cache in the background. */
    class ClearAllCacheAction(private val activity: ReadCacheActivity) : () -> Unit {
        /**
         * The clear runs in the activity's coroutine scope but on the IO dispatcher, off the main
         * thread.
         */
        override fun invoke() {
            activity.launch(Dispatchers.IO) { ClearCacheAction(activity).invoke() }
        }
    }

    /** Removes the cached item at [position] in the background. */
    class DeleteCacheAction(
        private val activity: ReadCacheActivity,
        private val adapter: ReadCacheListAdapter,
        private val position: Int
    ) : () -> Unit {
        /**
         * The position is fixed when this action is built and is passed unchanged to
         * DeleteCacheItemAction on the IO dispatcher.
         */
        override fun invoke() {
            activity.launch(Dispatchers.IO) { DeleteCacheItemAction(adapter, position, activity).invoke() }
        }
    }
}
