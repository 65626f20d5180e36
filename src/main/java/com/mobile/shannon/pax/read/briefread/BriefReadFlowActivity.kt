/*
 * Shows brief reading items of one item type in a ViewPager2 and loads further pages as the reader
 * nears the end. initData either shows a single quote passed in through the intent or asks
 * ReadController for the next page. The first page creates the adapter, and later pages are
 * appended to it. The page-change callback registered in initViews calls initData again, while
 * pageNumber drops stale responses. Launcher writes the intent extras that the lazy fields read,
 * and an event bus handler raises the share count of a matching item.
 */
package com.mobile.shannon.pax.read.briefread

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ShareTaskReportSuccessEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.read.BriefDetail
import kotlinx.android.synthetic.main.activity_brief_read_flow.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class BriefReadFlowActivity : PaxBaseActivity() {

    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }

    private val pageTitle = "佳句/简讯阅读页"

    private val showToolbar = true

    /**
     * Empty when the extra is absent. The value "-1" together with the GOODREADS type selects the
     * single-quote path in initData.
     */
    private val firstItemId by lazy { intent.getStringExtra("first_item_id") ?: "" }

    private val itemType by lazy { intent.getStringExtra("item_type") ?: "" }

    private val firstContent by lazy { intent.getStringExtra("first_content") ?: "" }

    private val firstAuthor by lazy { intent.getStringExtra("first_author") ?: "" }

    /**
     * Defaults to 0 when absent and becomes the adapter's colorOffset.
     */
    private val firstColorPosition by lazy { intent.getIntExtra("first_color_position", 0) }

    override fun getLayoutId() = R.layout.activity_brief_read_flow

    /**
     * Index of the next page to request. It starts at DEFAULT_PAGE_INDEX and rises by one after
     * each accepted response.
     */
    private var pageNumber = DEFAULT_PAGE_INDEX

    private var pagerAdapter: BriefFlowPagerAdapter? = null

    private val mPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                runOnUiThread {
                    // With 10 items, selecting position 8 loads the next page. Without an adapter
                    // the count is taken as 0, so the target is -2 and is never reached.
                    if (position == (pagerAdapter?.itemCount ?: 0) - 2) {
                        initData()
                    }
                }
            }
        }
    }

    override fun initData() {
        // Runs alongside the page load below, and its result is not used here.
        launch {
            ReadController.queryReadItems(itemType, firstItemId)
        }

        launch {
            // A single locally passed quote is shown on its own instead of loading a page
            if (firstItemId == "-1" && itemType == PaxFileType.GOODREADS.requestType && pageNumber == DEFAULT_PAGE_INDEX) {
                // Only the first call builds the one-item adapter. This adapter gets no
                // onCloseCallback.
                if (pagerAdapter == null) {
                    pagerAdapter = BriefFlowPagerAdapter(mutableListOf(BriefDetail(itemType, "-1", "", firstContent, firstAuthor))).apply {
                        colorOffset = firstColorPosition
                    }

                    mReciteViewPager.adapter = pagerAdapter
                }
            } else {
                // Captured so the callback can compare it with pageNumber once the asynchronous
                // request returns.
                val requestedPage = pageNumber
                // Only page 0 is anchored on firstItemId, and later pages send an empty id.
                ReadController.queryDiscoverBriefFlow(if (requestedPage == DEFAULT_PAGE_INDEX) firstItemId else "", itemType, requestedPage) { generalItems ->
                    // Results for a page that has already been added are dropped.
                    if (requestedPage != pageNumber) return@queryDiscoverBriefFlow
                    // Each returned item is given this activity's item type.
                    generalItems.forEach { item -> item.type = itemType }

                    if (pagerAdapter == null) {
                        pagerAdapter = BriefFlowPagerAdapter(generalItems).apply {
                            colorOffset = firstColorPosition
                            // A close click moves the pager forward by one item.
                            onCloseCallback = {
                                try {
                                    // Any exception from the page change is logged and swallowed.
                                    mReciteViewPager.currentItem = mReciteViewPager.currentItem + 1
                                } catch (ex: Throwable) {
                                    Log.e("pitaya", "BriefFlowPagerAdapter scroll to next error.")
                                }
                            }
                        }

                        mReciteViewPager.adapter = pagerAdapter
                    } else {
                        pagerAdapter?.data?.addAll(generalItems)
                        pagerAdapter?.notifyDataSetChanged()
                    }

                    // Incrementing after the items are added makes a second response for the same
                    // page fail the check at the top.
                    pageNumber++
                }
            }
        }
    }

    override fun initViews() {
        mReciteViewPager.registerOnPageChangeCallback(mPageChangeCallback)
    }

    override fun getPageName() = pageTitle

    /**
     * Returns showToolbar, which is always true.
     */
    override fun isFullscreen() = showToolbar

    object Launcher {

        /**
         * Arguments passed as null are skipped, so the activity falls back to "" or 0 for them.
         */
        fun start(context: Context, firstItemId: String?, itemType: String, firstContent: String?, firstAuthor: String?, firstColorPosition: Int?) {
            val params = arrayOf<Pair<String, Any?>>("first_item_id" to firstItemId,
                                                     "item_type" to itemType,
                                                     "first_content" to firstContent,
                                                     "first_author" to firstAuthor,
                                                     "first_color_position" to firstColorPosition)
            val intent = Intent(context, BriefReadFlowActivity::class.java)
            // Null values are left out of the extras
            for (param in params) {
                val value = param.second ?: continue
                // Only the listed types become extras. Any other type throws
                // IllegalArgumentException before the activity starts.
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
            context.startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShareTaskReportSuccessEvent(event: ShareTaskReportSuccessEvent) {
        // A null shareInfo or a missing key gives null, which the blank check ignores.
        val discoverId = event.shareInfo?.get("discover_id")

        if (!discoverId.isNullOrBlank()) {
            val adapter = pagerAdapter
            if (adapter != null) {
                // Every item whose id matches is incremented and redrawn, not just the first one.
                adapter.data.forEachIndexed { index, notesDetail ->
                    if (notesDetail.id == discoverId) {
                        notesDetail.shareCount++
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }
}
