package com.mobile.shannon.pax.dictionary.sentence

import android.media.MediaRecorder

/**
 * The one recorder of the follow-read rows: made on a press, dropped after its release.
 */
object RecorderHolder {
    var mediaRecorder: MediaRecorder? = null
}
