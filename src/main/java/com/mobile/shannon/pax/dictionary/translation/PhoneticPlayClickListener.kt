/*
 * Plays a phonetic audio clip on click and animates the speaker icon while it plays. The URL is
 * read from the shared reference at click time. A later change to that reference by the setup
 * action is therefore picked up without replacing the listener.
 */
package com.mobile.shannon.pax.dictionary.translation

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import com.mobile.shannon.pax.controllers.AudioController
import com.mobile.shannon.pax.study.word.wordrecite.card.StartAudioAnimationAction
import com.mobile.shannon.pax.study.word.wordrecite.card.StopAudioAnimationAction
import kotlin.jvm.internal.Ref

class PhoneticPlayClickListener(
    val playUrlRef: Ref.ObjectRef<String?>,
    val audioView: ImageView,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Mode 0 drives the icon's AnimationDrawable inline. Any other mode hands the view to the
        // start and stop action objects instead.
        when (mode) {
            0 -> {
                AudioController.play(
                    url = playUrlRef.element,
                    onPrepared = {
                        // audioAnimationAction
                        (audioView.drawable as? AnimationDrawable)?.start()
                    },
                    onCompletion = {
                        // stopAudioAnimationAction
                        (audioView.drawable as? AnimationDrawable)?.apply {
                            // Resets to the first frame before stopping, so the icon rests on its
                            // idle image.
                            selectDrawable(0)
                            stop()
                        }
                    }
                )
            }
            else -> {
                AudioController.play(
                    url = playUrlRef.element,
                    onPrepared = StartAudioAnimationAction(audioView),
                    onCompletion = StopAudioAnimationAction(audioView)
                )
            }
        }
    }
}
