/*
 * Opens the next-group dialog, then zeroes the progress bar and shows the top container, so the
 * screen is ready for a fresh group.
 */
package com.mobile.shannon.pax.study.word.wordrecite.examplesentence

import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.view.setVisible
import com.mobile.shannon.pax.R

class ResetProgressAction(val activity: WordExampleSentenceActivity): () -> Unit {
    override fun invoke() {
        activity.showNextGroupDialog()
        activity.findViewById<ProgressBar>(R.id.mProgressBar).progress = 0
        activity.findViewById<ConstraintLayout>(R.id.mTopContainer).setVisible(true)
    }
}
