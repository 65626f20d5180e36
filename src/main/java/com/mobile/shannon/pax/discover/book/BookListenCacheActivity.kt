/*
 * Lists the files in the listen-cache folder under the app cache directory, lets the user delete
 * one by tapping it or clear them all, and rebuilds the screen after each deletion. initViews
 * reads the folder from disk and builds the list, and ClearCacheTask and DeleteCacheItemAction
 * call it again after deleting, so it must cope with running more than once on the same views.
 */
package com.mobile.shannon.pax.discover.book

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import app.ui.view.removeFromParent
import app.ui.view.setGone
import java.io.File

class BookListenCacheActivity : PaxBaseActivity() {

    private val title = "听书缓存管理页"

    /**
     * Shared with ClearCacheTask, which empties this folder.
     */
    val cacheDirPath =
        "${PaxApplication.getInstance().cacheDir?.path}${File.separator}book_listen_cache"

    private val emptyView by lazy {
        View.inflate(this, R.layout.view_empty, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.cache_is_empty)
            findViewById<TextView>(R.id.mDescriptionTv).text = getString(R.string.book_listen_cache_empty_hint)
        }
    }

    override fun getLayoutId() = R.layout.activity_book_listen_cache

    /**
     * Left empty because initViews loads the list from disk itself.
     */
    override fun initData() {

    }

    override fun initViews() {
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener(BookListenCacheClickListener(this, 0))
        // A missing folder makes listFiles return null, which becomes an empty list and hides the
        // delete-all button.
        val cacheFileList = File(cacheDirPath).listFiles()?.toList() ?: emptyList()
        findViewById<ImageView>(R.id.mDeleteAllBtn).run {
            setGone(this, cacheFileList.isEmpty())
            setOnClickListener(BookListenCacheClickListener(this@BookListenCacheActivity, 1))
        }
        findViewById<RecyclerView>(R.id.mContentList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@BookListenCacheActivity)
            // The count check stops a repeat call from stacking another divider; if the drawable
            // is missing, the default divider is kept.
            if (itemDecorationCount == 0) addItemDecoration(
                DividerItemDecoration(
                    this@BookListenCacheActivity, DividerItemDecoration.VERTICAL
                ).apply {
                    setDrawable(
                        ContextCompat.getDrawable(
                            this@BookListenCacheActivity, R.drawable.shape_divider_light_gray
                        ) ?: return@apply
                    )
                }
            )
            adapter = BookListenCacheListAdapter(cacheFileList).apply {
                // The single emptyView may still sit inside the previous adapter, so it is
                // detached before the new adapter takes it.
                this@BookListenCacheActivity.emptyView.removeFromParent()
                setEmptyView(this@BookListenCacheActivity.emptyView)
                setOnItemClickListener { _, _, position ->
                    DeleteCacheItemAction(this, position, this@BookListenCacheActivity).invoke()
                }
            }
        }
    }

    override fun getPageName(): String {
        return title
    }
}
