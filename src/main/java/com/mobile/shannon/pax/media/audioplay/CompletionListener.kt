/*
 * Handles a MediaPlayer reaching its end, choosing by kind how to cast owner: 1 fires a
 * PartPlayer's completion callback, 0 resets the subtitle fragment's play state, and any other
 * value marks a ListeningActivity paused with its play icon shown.
 */
package com.mobile.shannon.pax.media.audioplay

import android.media.MediaPlayer
import android.util.Log
import android.widget.ImageView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.read.bookread.booklisten.PartPlayer
import com.mobile.shannon.pax.study.examination.listening.ListeningActivity

class CompletionListener(val kind: Int, val owner: Any) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
		when (kind) {
            1 -> {
                val partPlayer = owner as PartPlayer
                Log.e("pitaya", "jdoe setOnCompletionListener called")
                partPlayer.onMediaPlayerCompletedCallback?.invoke()
            }

			0 -> {
				val fragment = owner as AudioPlayWithSubtitleFragment
				// With this flag set, ControlClickListener's play and jump branches rewind to 0
				// and restart.
				fragment.isPausedByUser = true
				(fragment.findCachedViewById(R.id.mPlayBtn) as ImageView).setSelected(false)
			}

			else -> {
				val activity = owner as ListeningActivity
				activity.paused = true
				(activity.findCachedViewById(R.id.mPlayBtn) as ImageView)
					.setImageResource(R.drawable.ic_play)
			}
		}
    }
}
