/*
 * Undoes a pause made by the background, hide or stop actions by simulating a play-button tap.
 */
package com.mobile.shannon.pax.media.audioplay

import android.widget.ImageView
import com.mobile.shannon.pax.R

// Resumes playback that a pause action stopped.
class ResumeOnShowAction(val fragment: AudioPlayWithSubtitleFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isInBackground) {
            // Clearing the flag first makes repeated calls do nothing.
            fragment.isInBackground = false
            (fragment.findCachedViewById(R.id.mPlayBtn) as ImageView).performClick()
        }
    }
}
