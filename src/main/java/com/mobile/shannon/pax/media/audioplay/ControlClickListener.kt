/*
 * Handles taps on the audio-with-subtitle player's controls, with kind selecting the action: a
 * speed preset, showing the speed menu, play/pause, jumping to the subtitle line under the
 * indicator, looping, a loading toast, collecting, or sharing. The branches share the fragment's
 * player, its isPausedByUser flag and views found through findCachedViewById. When isPausedByUser
 * is set, play restarts from 0. A jump made in that state waits through
 * CheckPrepareAndJumpCoroutine until the player reports playing, and only then seeks.
 */
package com.mobile.shannon.pax.media.audioplay

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.share.shareLink
import kotlinx.coroutines.launch

class ControlClickListener(val fragment: AudioPlayWithSubtitleFragment, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Kinds 10 down to 5 are speed presets: 10 is 0.5x, 9 0.75x, 8 1.0x, 7 1.25x, 6 1.5x
            // and 5 2.0x. Each writes its label into mSpeedTv and then passes the factor to
            // setPlaybackSpeed.
            10 -> {
                val fragment = fragment
                val textView =
                    fragment.findCachedViewById(R.id.mSpeedTv) as QuickSandFontTextView
                textView.text = "0.5x"
                fragment.setPlaybackSpeed(0.5f)
            }

            9 -> {
                val fragment = fragment
                val textView =
                    fragment.findCachedViewById(R.id.mSpeedTv) as QuickSandFontTextView
                textView.text = "0.75x"
                fragment.setPlaybackSpeed(0.75f)
            }

            8 -> {
                val fragment = fragment
                val textView =
                    fragment.findCachedViewById(R.id.mSpeedTv) as QuickSandFontTextView
                textView.text = "1.0x"
                fragment.setPlaybackSpeed(1.0f)
            }

            7 -> {
                val fragment = fragment
                val textView =
                    fragment.findCachedViewById(R.id.mSpeedTv) as QuickSandFontTextView
                textView.text = "1.25x"
                fragment.setPlaybackSpeed(1.25f)
            }

            6 -> {
                val fragment = fragment
                val textView =
                    fragment.findCachedViewById(R.id.mSpeedTv) as QuickSandFontTextView
                textView.text = "1.5x"
                fragment.setPlaybackSpeed(1.5f)
            }

            5 -> {
                val fragment = fragment
                val textView =
                    fragment.findCachedViewById(R.id.mSpeedTv) as QuickSandFontTextView
                textView.text = "2.0x"
                fragment.setPlaybackSpeed(2.0f)
            }

            // Visibility 8 is View.GONE, so showSpeedContainer gets true only when the menu is
            // currently gone, and false when it is visible or invisible.
            4 -> {
                val fragment = fragment
                fragment.showSpeedContainer((fragment
                    .findCachedViewById(R.id.mSpeedContainer) as LinearLayout).visibility == 8)
            }

            // When isPausedByUser is set (as CompletionListener does), a tap rewinds to 0 and
            // starts again. Otherwise it pauses a playing player or starts a stopped one.
            0 -> {
                val fragment = fragment
                if (fragment.isPausedByUser) {
                    // With no player yet nothing changes and the flag stays set, so the next tap
                    // tries the restart again.
                    fragment.player?.let { mediaPlayer ->
                        (fragment.findCachedViewById(R.id.mPlayBtn) as ImageView).setSelected(true)
                        mediaPlayer.seekTo(0)
                        mediaPlayer.start()
                        fragment.isPausedByUser = false
                    }
                } else {
                    val mediaPlayer = fragment.player
                    if (mediaPlayer != null && mediaPlayer.isPlaying) {
                        (fragment.findCachedViewById(R.id.mPlayBtn) as ImageView).isSelected = false
                        fragment.player?.pause()
                    } else {
                        // A null player here leaves the button and playback unchanged.
                        val mediaPlayer = fragment.player
                        if (mediaPlayer != null && !mediaPlayer.isPlaying) {
                            (fragment.findCachedViewById(R.id.mPlayBtn) as ImageView).isSelected = true
                            fragment.player?.start()
                        }
                    }
                }
            }

            1 -> {
                val fragment = fragment
                // Get center point of indicator line
                val indicatorLine =
                    fragment.findCachedViewById(R.id.mIndicatorLine) as LinearLayout
                // This is the integer midpoint of the indicator's bounds; e.g. left 40 and right
                // 1040 give 540.
                val centerX = (indicatorLine.left + indicatorLine.right) / 2
                val centerY = (indicatorLine.top + indicatorLine.bottom) / 2

                // Find the item under the indicator line
                val lrcListView =
                    fragment.findCachedViewById(R.id.mLrcList) as RecyclerView
                val targetView = lrcListView
                    .findChildViewUnder(centerX.toFloat(), centerY.toFloat())
                // If no row lies under that point, the tap does nothing.
                if (targetView != null) {
                    // After completion the player is rewound and restarted, and the seek is handed
                    // to CheckPrepareAndJumpCoroutine. That coroutine re-checks isPlaying every
                    // 100 ms and calls seekToSubtitle only once it is true.
                    if (fragment.isPausedByUser) {
                        fragment.player?.let { mediaPlayer ->
                            mediaPlayer.seekTo(0)
                            mediaPlayer.start()
                            fragment.isPausedByUser = false

                            // Modify UI state: play button selected
                            (fragment.findCachedViewById(R.id.mPlayBtn) as ImageView).setSelected(
                                true)
                        }

                        // The row's adapter position is the subtitle index that is passed on.
                        val target = lrcListView
                            .getChildViewHolder(targetView)
                            .adapterPosition
                        fragment.launch { CheckPrepareAndJumpCoroutine(fragment, target) }
                    } else {
                        val target = lrcListView
                            .getChildViewHolder(targetView)
                            .adapterPosition
                        fragment.seekToSubtitle(target)
                    }
                }
            }

            // Flips looping and updates the label and icon. The ids depend on whether the host is
            // AudioPlayWithSubtitleActivity (mTv2, mIv2) or any other activity (mTv0, mIv0). A
            // missing view passes the nullable cast and is skipped.
            2 -> {
                val fragment = fragment
                fragment.player?.let { player ->
                    player.isLooping = !player.isLooping
                    (fragment.findCachedViewById(if (fragment.activity is AudioPlayWithSubtitleActivity) R.id.mTv2 else R.id.mTv0) as QuickSandFontTextView?)
                        ?.let { textView ->
                            textView.text =
                                fragment.getString(if (player.isLooping) R.string.loop_play_on else R.string.loop_play_off)
                        }
                    (fragment.findCachedViewById(if (fragment.activity is AudioPlayWithSubtitleActivity) R.id.mIv2 else R.id.mIv0) as ImageView?)
                        ?.let { imageView ->
                            imageView.setImageResource(if (player.isLooping) R.drawable.ic_loop_play else R.drawable.ic_no_loop_play)
                        }
                }
            }

            3 -> {
                val fragment = fragment
                ToastUtil.showToast(fragment.getString(R.string.loading), false)
            }

            // A collectId of 0 launches loadAudioData on the fragment's scope; any other value
            // only shows the already-in-collection toast.
            11 -> {
                val fragment = fragment
                if (fragment.audio.collectId == 0) {
                    fragment.launch { fragment.loadAudioData() }
                } else {
                    ToastUtil.showToast(
                        PaxApplication.getInstance().getString(R.string.already_in_collection), false)
                }
            }

            else -> {
                val fragment = fragment
                val url = fragment.audio.shareUrl
                if (!url.isNullOrBlank()) {
                    shareLink(fragment.requireActivity(),
                        fragment.audio.shareUrl!!,
                        fragment.audio.title(),
                        "Read Faster, Write Smarter",
                        PaxFileType.AUDIO.requestType,
                        fragment.audio.id())
                } else {
                    ToastUtil.showToast(
                        PaxApplication.getInstance().getString(R.string.data_error), false)
                }
                return
            }
        }
    }
}
