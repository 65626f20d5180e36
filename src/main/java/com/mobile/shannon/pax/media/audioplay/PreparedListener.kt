/*
 * Finishes setup once a MediaPlayer is prepared, for either the subtitle fragment (kind 0) or a
 * ListeningActivity (any other kind), cast from target. Both branches start playback at once, set
 * the seek bar and end-time label from the duration, and wire or hide the speed controls by API
 * level. Each then starts its core loop: startCoreLoop on the fragment, or coreLoopCoroutine on
 * the main dispatcher for the activity. Only the fragment branch restores a saved position. All
 * calls act on the constructor's player rather than the mp argument.
 */
package com.mobile.shannon.pax.media.audioplay

import android.media.MediaPlayer
import android.os.Build
import android.widget.LinearLayout
import android.widget.SeekBar
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AudioController
import com.mobile.shannon.pax.study.examination.listening.ListeningActivity
import com.mobile.shannon.pax.study.examination.listening.ListeningClickListener
import com.mobile.shannon.pax.study.examination.listening.coreLoopCoroutine
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.utils.formatAsTime as toDurationText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.view.setGone
import app.ui.view.setVisible

class PreparedListener(val player: MediaPlayer, val target: Any, val kind: Int) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        when (kind) {
            0 -> {
                // If target is not the fragment, this cast throws ClassCastException.
                val fragment = target as AudioPlayWithSubtitleFragment
                // Playback starts before the saved position is applied below, so a resumed track
                // begins at 0 and then jumps.
                player.start()
                val seekBar = fragment.findCachedViewById(R.id.mSeekBar) as SeekBar?
                seekBar!!.max = player.duration
                val textView =
                    fragment.findCachedViewById(R.id.mTvEnd) as QuickSandFontTextView
                textView.text = player.duration.toDurationText()
                // Below Android M (API 23) only the current-speed label is hidden. From M on, the
                // speed layout is shown and each option gets a ControlClickListener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    val textView =
                        fragment.findCachedViewById(R.id.mSpeedTv) as QuickSandFontTextView
                    textView.setGone(true)
                } else {
                    val linearLayout =
                        fragment.findCachedViewById(R.id.mSpeedLayout) as LinearLayout
                    linearLayout.setVisible(true)
                    // Kind 4 toggles the speed menu. mSpeed1 to mSpeed6 below map to kinds 5 to
                    // 10, which are 2.0x, 1.5x, 1.25x, 1.0x, 0.75x and 0.5x.
                    linearLayout.setOnClickListener(ControlClickListener(fragment, 4))
                    val textView =
                        fragment.findCachedViewById(R.id.mSpeed1) as QuickSandFontTextView
                    textView.setOnClickListener(ControlClickListener(fragment, 5))
                    val textView2 =
                        fragment.findCachedViewById(R.id.mSpeed2) as QuickSandFontTextView
                    textView2.setOnClickListener(ControlClickListener(fragment, 6))
                    val textView3 =
                        fragment.findCachedViewById(R.id.mSpeed3) as QuickSandFontTextView
                    textView3.setOnClickListener(ControlClickListener(fragment, 7))
                    val textView4 =
                        fragment.findCachedViewById(R.id.mSpeed4) as QuickSandFontTextView
                    textView4.setOnClickListener(ControlClickListener(fragment, 8))
                    val textView5 =
                        fragment.findCachedViewById(R.id.mSpeed5) as QuickSandFontTextView
                    textView5.setOnClickListener(ControlClickListener(fragment, 9))
                    val textView6 =
                        fragment.findCachedViewById(R.id.mSpeed6) as QuickSandFontTextView
                    textView6.setOnClickListener(ControlClickListener(fragment, 10))
                }
                // Restore the saved playback position, if any
                val offset = AudioController.getResourceId(fragment.audio.id())
                // It is applied only if present and inside the track; e.g. an offset of 200000 on
                // a 180000 ms track is ignored and playback stays at 0.
                if (offset != null && offset < player.duration) {
                    player.seekTo(offset.toInt())
                    val textView =
                        fragment.findCachedViewById(R.id.mTvStart) as QuickSandFontTextView
                    textView.text = offset.toDurationText()
                }
                fragment.startCoreLoop()
            }

            else -> {
                val activity = target as ListeningActivity
                player.start()
                val seekBar = activity.findCachedViewById(R.id.mSeekBar) as SeekBar?
                seekBar!!.max = player.duration
                val textView =
                    activity.findCachedViewById(R.id.mTvEnd) as QuickSandFontTextView
                textView.text = player.duration.toDurationText()
                // Here the whole speed layout is hidden below API 23, not just a label. From M on,
                // the layout gets ListeningClickListener kind 7, and mSpeed1 to mSpeed6 get kinds
                // 8 to 13.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    (activity.findCachedViewById(R.id.mSpeedLayout) as LinearLayout)
                        .setGone(true)
                } else {
                    val linearLayout =
                        activity.findCachedViewById(R.id.mSpeedLayout) as LinearLayout
                    linearLayout.setVisible(true)
                    linearLayout.setOnClickListener(
                        ListeningClickListener(activity, 7)
                    )
                    (activity.findCachedViewById(R.id.mSpeed1) as QuickSandFontTextView)
                        .setOnClickListener(
                            ListeningClickListener(activity, 8)
                        )
                    (activity.findCachedViewById(R.id.mSpeed2) as QuickSandFontTextView)
                        .setOnClickListener(
                            ListeningClickListener(activity, 9)
                        )
                    (activity.findCachedViewById(R.id.mSpeed3) as QuickSandFontTextView)
                        .setOnClickListener(
                            ListeningClickListener(activity, 10)
                        )
                    (activity.findCachedViewById(R.id.mSpeed4) as QuickSandFontTextView)
                        .setOnClickListener(
                            ListeningClickListener(activity, 11)
                        )
                    (activity.findCachedViewById(R.id.mSpeed5) as QuickSandFontTextView)
                        .setOnClickListener(
                            ListeningClickListener(activity, 12)
                        )
                    (activity.findCachedViewById(R.id.mSpeed6) as QuickSandFontTextView)
                        .setOnClickListener(
                            ListeningClickListener(activity, 13)
                        )
                }
                // The loop runs on the main dispatcher, and the loading dialog is dismissed only
                // after the loop is launched.
                activity.launch(Dispatchers.Main) { activity.coreLoopCoroutine() }
                DialogUtil.dismissLoading()
            }
        }
    }
}
