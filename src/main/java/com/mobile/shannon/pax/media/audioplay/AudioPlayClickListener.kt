/*
 * Turns a click into one action on the audio-with-subtitle screen, chosen only by the integer id
 * fixed when the listener is built. Ids 0 to 5 close the screen, open the playback fragment's
 * word-label dialog, open and report the appearance settings, collect the audio, share its link or
 * like it. Any other id opens a chooser with appearance and comment entries. Collect and like work
 * is launched as coroutines on the activity rather than done inside the click.
 */
package com.mobile.shannon.pax.media.audioplay

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.ReadDialogs.showAppearanceSettingDialogDefault
import com.mobile.shannon.pax.share.shareLink
import kotlinx.coroutines.launch

class AudioPlayClickListener(
    private val activity: AudioPlayWithSubtitleActivity,
    private val actionId: Int
) : View.OnClickListener {

    /**
     * The clicked view is not read, so one listener behaves the same on whatever view it is
     * attached to.
     */
    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.mAudioPlayFragment.showWordLabelDialog()
            }
            2 -> {
                // 设置有声书排版
                showAppearanceSettingDialogDefault(activity, true, false)
                // The event's extra values are the label "audio", then the audio's title and id,
                // in that order.
                AnalysisTracker.reportEvent(
                    AnalysisCategory.READ, AnalysisEvent.READ_ACTIVITY_APPEARANCE_SETTING_CLICK, listOf("audio", activity.audio.title(), activity.audio.id())
                )
            }
            3 -> {
                // 如果collectId=0，表示还没有收藏过
                if (activity.audio.collectId == 0) {
                    // Only an uncollected audio starts the collect request; otherwise the user
                    // just gets a toast and nothing is sent.
                    activity.launch { AudioPlayWithSubtitleActivity.CollectCoroutine(activity).run() }
                } else {
                    ToastUtil.showToast(PaxApplication.context.getString(R.string.already_in_collection), false)
                }
            }
            4 -> {
                val url = activity.audio.shareUrl
                // A null or blank share URL shows a data-error toast instead, so shareLink never
                // receives an empty link.
                if (url.isNullOrBlank()) {
                    ToastUtil.showToast(PaxApplication.context.getString(R.string.data_error), false)
                } else {
                    shareLink(activity, url, activity.audio.title(), "Read Faster, Write Smarter", PaxFileType.AUDIO.requestType, activity.audio.id())
                }
            }
            5 -> {
                // Liking has no local guard like the collectId check above; the coroutine is
                // started on every click.
                activity.launch { AudioPlayWithSubtitleActivity.LikeCoroutine(activity).run() }
            }
            else -> {
                // 外观设置与评论的选择菜单
                DiscoverHelper.createTypeChooserDialog(
                    activity,
                    listOf(activity.getString(R.string.appearance_setting), activity.getString(R.string.comments)),
                    listOf(R.drawable.ic_setting, R.drawable.ic_comment),
                    null,
                    null,
                    p = AudioPlayWithSubtitleActivity.TabSelectAction(activity)
                )
            }
        }
    }
}
