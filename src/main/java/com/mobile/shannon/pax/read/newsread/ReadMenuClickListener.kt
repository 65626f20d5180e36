/*
 * Handles every button of the news reading screen through one listener class, choosing the
 * behaviour by the integer menuAction given at construction. Codes 0 to 11 each map to one action,
 * such as back, scroll to top, dialogs, drawer pages, sharing, collecting, liking or bookmarking.
 * Any other code saves a long screenshot of the content list. Most branches read the read's type,
 * id and title from the activity and send them as one list with an analytics event. Network-style
 * work such as liking and bookmarking is started in a coroutine on the activity.
 */
package com.mobile.shannon.pax.read.newsread

import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.read.ReadResponse
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.share.ArticleShareCardActivity
import com.mobile.shannon.pax.share.BookShareCardActivity
import com.mobile.shannon.pax.share.shareLink
import com.mobile.shannon.pax.util.SnapShotUtil
import kotlinx.coroutines.launch

class ReadMenuClickListener(
    private val activity: NewsReadActivity,
    private val menuAction: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // menuAction never changes after construction, so each listener instance always performs
        // the same branch.
        when (menuAction) {
            0 -> {
                activity.onBackPressed()
            }
            1 -> {
                // Jumps straight to the first row with no animation before the click is tracked.
                activity.findViewById<RecyclerView>(R.id.mContentList).scrollToPosition(0)
                AnalysisTracker.trackEvent(AnalysisCategory.READ, AnalysisEvent.READ_ACTIVITY_SCROLL_TO_TOP_CLICK, listOf(activity.readType, activity.readId, activity.readTitle))
            }
            2 -> {
                ReadDialogs.showAppearanceSettingDialog(activity, true)
                AnalysisTracker.trackEvent(AnalysisCategory.READ, AnalysisEvent.READ_ACTIVITY_APPEARANCE_SETTING_CLICK, listOf(activity.readType, activity.readId, activity.readTitle))
            }
            3 -> {
                // Page 0 is selected before the end-side drawer opens, so the drawer always opens
                // on its first page.
                activity.getViewPager()?.currentItem = 0
                activity.findViewById<DrawerLayout>(R.id.mSlideDrawerLayout).openDrawer(Gravity.END)
            }
            4 -> {
                // The three labels and three icons are matched by position, and
                // ToolbarActionHandler receives the choice.
                DiscoverHelper.createTypeChooserDialog(
                    activity,
                    listOf(
                        activity.getString(R.string.appearance_setting),
                        activity.getString(R.string.thought),
                        activity.getString(R.string.gen_long_pic),
                    ),
                    listOf(
                        R.drawable.ic_setting,
                        R.drawable.ic_catalogue,
                        R.drawable.ic_gen_pic_white
                    ),
                    p = ToolbarActionHandler(activity)
                )
            }
            5 -> {
                // The comment dialog starts with empty text, and submitting goes to
                // WordClickHandler.
                ReadDialogs.showCommentEditDialog(
                    activity,
                    "",
                    true,
                    hint = activity.getString(R.string.write_a_friendly_comment),
                    submit = WordClickHandler(activity)
                )
            }
            6 -> {
                // Tracking comes before the type check, so a share click is counted even when the
                // fallback branch below does nothing.
                AnalysisTracker.trackEvent(AnalysisCategory.READ, AnalysisEvent.READ_ACTIVITY_SHARE_CLICK, listOf(activity.readType, activity.readId, activity.readTitle))
                val readType = activity.readType
                when (readType) {
                    PaxFileType.TRANSCRIPT.requestType -> {
                        // The third argument is passed as an empty string, and a missing share URL
                        // becomes empty rather than null.
                        BookShareCardActivity.ShareLauncher.start(
                            activity,
                            activity.readTitle,
                            "",
                            activity.thumbnail,
                            activity.response?.shareUrl ?: "",
                            type = activity.readType,
                            id = activity.readId
                        )
                    }
                    PaxFileType.BLOG.requestType, PaxFileType.POEM.requestType -> {
                        // Collects the text of ENGLISH_CLICK_TEXT items as the share excerpt. The
                        // length check runs before each append, so the last item can overshoot. At 150
                        // characters, a 100-character item brings the excerpt to 251 with its
                        // newline, and nothing is added after that.
                        val buffer = StringBuffer("")
                        activity.adapter?.data?.forEach { item ->
                            if (item.itemType == ReadResponse.ReadNode.ENGLISH_CLICK_TEXT && buffer.length < 200) {
                                buffer.append(item.content ?: "").append("\n")
                            }
                        }
                        ArticleShareCardActivity.start(
                            activity = activity,
                            title = activity.readTitle,
                            coverUrl = activity.adapter?.data?.find { x -> x.itemType == ReadResponse.ReadNode.IMG }?.url
                                ?: "",
                            shareUrl = activity.response?.shareUrl ?: "",
                            summary = buffer.toString(),
                            type = activity.readType,
                            id = activity.readId
                        )
                    }
                    else -> {
                        // With no share URL, the fallback share is skipped silently and only the
                        // analytics event above is recorded.
                        if (activity.response?.shareUrl != null) {
                            shareLink(
                                activity,
                                activity.response?.shareUrl!!,
                                activity.readTitle,
                                "Read Faster, Write Smarter",
                                activity.readType,
                                activity.readId,
                            )
                        }
                    }
                }
            }
            7 -> {
                AnalysisTracker.trackEvent(AnalysisCategory.READ, AnalysisEvent.READ_ACTIVITY_ADD_COLLECT_CLICK, listOf(activity.readType, activity.readId, activity.readTitle))
                activity.collectDiscover()
            }
            8 -> {
                // The like request runs as a coroutine on the activity, so this click returns
                // immediately.
                activity.launch { LikeRequestTask(activity).run() }
            }
            9 -> {
                // The dialog gets the activity's current new-word list, and the chosen category
                // goes to WordCategoryChooseCallback.
                ReadDialogs.showWordTagChooseDialog(activity, activity.newWords, WordCategoryChooseCallback(activity))
            }
            10 -> {
                val layoutManager = (activity.findViewById<RecyclerView>(R.id.mContentList).layoutManager as LinearLayoutManager)
                // Both lookups return -1 when nothing is laid out. The start index is then clamped
                // to 0 and the range 0..-1 is empty, so no row is scanned.
                val firstItemIndex = layoutManager.findFirstVisibleItemPosition()
                val lastItemIndex = layoutManager.findLastVisibleItemPosition()
                // first visible bookmark item, or -1 when none is visible
                var markItem: Pair<Int, String?> = -1 to null
                // Only visible rows are scanned, top to bottom, and the first
                // ENGLISH_IM_CLICK_TEXT item wins.
                for (i in maxOf(firstItemIndex, 0)..lastItemIndex) {
                    if (activity.adapter?.data?.get(i)?.itemType == ReadResponse.ReadNode.ENGLISH_IM_CLICK_TEXT) {
                        markItem = i to activity.adapter?.data?.get(i)?.content
                        break
                    }
                }
                // If rows 3 to 7 are visible and row 5 is the first bookmark node with the text
                // "Intro", the bookmark is (5, "Intro"). A first match with blank content adds
                // nothing, because the loop has already stopped.
                if (markItem.first >= 0 && !markItem.second.isNullOrBlank()) {
                    activity.launch { AddBookmarkTask(activity, markItem.first to markItem.second!!).run() }
                }
            }
            11 -> {
                AnalysisTracker.trackEvent(AnalysisCategory.READ, AnalysisEvent.READ_ACTIVITY_MY_READ_MARKS_CLICK, listOf(activity.readType, activity.readId, activity.readTitle))
                // The pager is moved to page 1 only when it shows page 0. Any other page is left
                // as it is before the drawer opens.
                if (activity.getViewPager()?.currentItem == 0) {
                    activity.getViewPager()?.currentItem = 1
                }
                activity.findViewById<DrawerLayout>(R.id.mSlideDrawerLayout).openDrawer(Gravity.END)
            }
            else -> {
                // The whole RecyclerView is captured as one image, not just the visible part. It
                // is saved under a name built from the read id.
                val bitmapDrawable = SnapShotUtil.captureRecyclerView(activity.findViewById<RecyclerView>(R.id.mContentList))
                val result = SnapShotUtil.saveBitmapToGallery(bitmapDrawable, "Pitaya-${activity.readId}")
                // A result code of 0 means the save succeeded; any other code shows the message
                // from the result instead.
                if (result.code == 0) {
                    ToastUtil.showToast(activity.getString(R.string.gen_long_pic_finish), false)
                } else {
                    ToastUtil.showToast(result.msg, false)
                }
                // The event is tracked whether or not the save succeeded.
                AnalysisTracker.trackEvent(AnalysisCategory.READ, AnalysisEvent.READ_ACTIVITY_GENERATE_LONG_PICTURE_CLICK, listOf(activity.readType, activity.readId, activity.readTitle))
            }
        }
    }
}
