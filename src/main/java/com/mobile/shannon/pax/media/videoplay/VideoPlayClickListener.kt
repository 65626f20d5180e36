/*
 * Routes clicks on the video playback screen to one handler, chosen by the action code given at
 * construction. Code 0 jumps to the subtitle row under the indicator line and 1 closes the screen.
 * Codes 2 to 8 open the word tag dialog, appearance settings, collect, like, share, the side
 * drawer and the menu. Code 9 toggles the speed panel, and 10 to 14 plus any other code set a
 * playback speed. Views are looked up with findViewById on each click, and async work runs through
 * activity.launch.
 */
package com.mobile.shannon.pax.media.videoplay

import com.mobile.shannon.pax.media.videoplay.VideoPlayWithSubtitleActivity.WordCategoryCallback
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.media.videoplay.component.PaxVideoView
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.share.shareLink
import kotlinx.coroutines.launch

/**
 * @className: VideoPlayClickListener
 * @description: 视频页面点击事件集合类
 */
class VideoPlayClickListener(
    private val activity: VideoPlayWithSubtitleActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // The indicator's left and top are relative to its own parent, while
            // findChildViewUnder takes mLrcList coordinates, so the point is right only when both
            // views share the same origin.
            0 -> {
                // 获取指示线中心点XY坐标
                val left = activity.findViewById<LinearLayout>(R.id.mIndicatorLine).left
                // Integer midpoint: left 100 and right 301 give x = 200, since the division
                // truncates.
                val x = (activity.findViewById<LinearLayout>(R.id.mIndicatorLine).right + left) / 2
                val top = activity.findViewById<LinearLayout>(R.id.mIndicatorLine).top
                val y = (activity.findViewById<LinearLayout>(R.id.mIndicatorLine).bottom + top) / 2

                // 获取指示器下方这个位置的view
                val pv = activity.findViewById<RecyclerView>(R.id.mLrcList).findChildViewUnder(x.toFloat(), y.toFloat())
                // When no subtitle row lies under the point, the click does nothing.
                if (pv != null) {
                    // 播放已结束时重新播放
                    if (activity.findViewById<PaxVideoView>(R.id.mVideoView).currentPlayState == 5){
                        activity.findViewById<PaxVideoView>(R.id.mVideoView).replay(true)

                        // adapterPosition can be RecyclerView.NO_POSITION (-1) while a row is
                        // being laid out or removed; it is passed on unchecked.
                        val position = activity.findViewById<RecyclerView>(R.id.mLrcList)
                            .getChildViewHolder(pv).adapterPosition

                        // Here the jump to the row runs in a coroutine through
                        // CheckPrepareJumpLoop instead of an immediate scrollToSubtitle call.
                        activity.launch { CheckPrepareJumpLoop(activity, position) }
                    }
                    else activity.scrollToSubtitle(activity.findViewById<RecyclerView>(R.id.mLrcList)
                        .getChildViewHolder(pv).adapterPosition)
                }
            }

            1 -> {
                activity.finish()
            }

            2 -> {
                // The word tag dialog opens only once mLrcListAdapter exists; the choice goes back
                // to the activity through WordCategoryCallback.
                if (activity.mLrcListAdapter != null)
                    ReadDialogs.showWordTagChooseDialog(
                        activity, activity.newWords,
                        WordCategoryCallback(activity)
                    )
            }

            3 -> {
                ReadDialogs.showAppearanceSettingDialogDefault(activity, true, false)
                // Each appearance click is also logged, with a "video" tag and the video's title
                // and id.
                AnalysisTracker.trackEvent(
                    AnalysisCategory.READ,
                    AnalysisEvent.READ_ACTIVITY_APPEARANCE_SETTING_CLICK,
                    listOf("video", activity.getVideo().title(), activity.getVideo().id())
                )
            }

            4 -> {
                // A collect request is sent only while collectId is 0; any other value just shows
                // the already-in-collection toast.
                if (activity.getVideo().collectId == 0) {
                    activity.launch { activity.requestCollect() }
                } else {
                    ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.already_in_collection), false)
                }
            }

            5 -> {
                // A like request is sent on every click, with no local check like the one used for
                // collecting.
                activity.launch { activity.requestLike() }
            }

            6 -> {
                // Only a non-blank shareUrl is shared, along with the title, a fixed tagline, the
                // video request type and the id; a null or blank URL shows the data error toast.
                if(!(activity.getVideo().shareUrl.isNullOrBlank()))
                    shareLink(
                        activity,
                        activity.getVideo().shareUrl!!,
                        activity.getVideo().title(),
                        "Read Faster, Write Smarter",
                        PaxFileType.VIDEO.requestType,
                        activity.getVideo().id()
                    )
                else ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.data_error), false)
            }

            7 -> {
                // The slide pager is reset to its first page before the end-side drawer opens, so
                // the drawer always shows page 0.
                activity.findViewById<ViewPager>(R.id.mDocReadSlideViewPager).currentItem = 0
                activity.findViewById<DrawerLayout>(R.id.mSlideDrawerLayout)
                    .openDrawer(GravityCompat.END)
            }

            8 -> {
                // This chooser has one entry, appearance setting with its icon, matched by index;
                // the pick is handled by MenuItemCallback.
                DiscoverHelper.createTypeChooserDialog(
                    activity,
                    listOf(
                        activity.getString(R.string.appearance_setting)
                    ),
                    listOf(
                        R.drawable.ic_setting
                    ),
                    p = VideoPlayWithSubtitleActivity.MenuItemCallback(activity),
                )
            }

            9 -> {
                // Only GONE counts as hidden; VISIBLE or INVISIBLE counts as shown, so the panel
                // is then hidden.
                val visible = activity.findViewById<LinearLayout>(R.id.mVideoSpeedContainer).visibility != View.GONE
                activity.showSpeedContainer(!visible)
            }

            // Each speed branch sets the label text and the player speed to the same value by
            // hand, then hides the panel, so both must be changed together.
            10 -> {
                activity.findViewById<QuickSandFontTextView>(R.id.mVideoSpeedTv)
                    .text = "2.0x"
                activity.mVodControlView.setSpeed(2.0F)
                activity.showSpeedContainer(false)
            }

            11 -> {
                activity.findViewById<QuickSandFontTextView>(R.id.mVideoSpeedTv)
                    .text = "1.5x"
                activity.mVodControlView.setSpeed(1.5F)
                activity.showSpeedContainer(false)
            }

            12 -> {
                activity.findViewById<QuickSandFontTextView>(R.id.mVideoSpeedTv)
                    .text = "1.25x"
                activity.mVodControlView.setSpeed(1.25F)
                activity.showSpeedContainer(false)
            }

            13 -> {
                activity.findViewById<QuickSandFontTextView>(R.id.mVideoSpeedTv)
                    .text = "1.0x"
                activity.mVodControlView.setSpeed(1.0F)
                activity.showSpeedContainer(false)
            }

            14 -> {
                activity.findViewById<QuickSandFontTextView>(R.id.mVideoSpeedTv)
                    .text = "0.75x"
                activity.mVodControlView.setSpeed(0.75F)
                activity.showSpeedContainer(false)
            }

            else -> {
                // Any code not matched above, including negatives and values above 14, lands here
                // and selects 0.5x.
                activity.findViewById<QuickSandFontTextView>(R.id.mVideoSpeedTv)
                    .text = "0.5x"
                activity.mVodControlView.setSpeed(0.5F)
                activity.showSpeedContainer(false)
            }
        }
    }
}
