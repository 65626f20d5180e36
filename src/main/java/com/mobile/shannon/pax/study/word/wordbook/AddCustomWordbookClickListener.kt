/*
 * Routes each click on the custom-wordbook screen to the activity, choosing the action from the id
 * fixed at construction. Back closes the screen, import opens a file picker, and preview shows the
 * words the activity has already parsed. Every other id is treated as confirm: the input is
 * checked, a loading dialog appears, and the save runs as a coroutine launched from the activity.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.view.View
import com.mobile.shannon.pax.study.word.wordrecite.WordReciteHelper
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

/**
 * One instance is made per button, and the clickId passed in decides the action, whichever view
 * was clicked.
 */
class AddCustomWordbookClickListener(
    private val activity: AddCustomWordbookActivity,
    private val clickId: Int
) : View.OnClickListener {
    companion object {
        const val BACK = 0
        const val IMPORT_LOCAL = 1
        const val PREVIEW = 2
    }

    override fun onClick(v: View) {
        when (clickId) {
            BACK -> activity.finish()
            
            IMPORT_LOCAL -> {
                activity.openFilePicker(activity)
            }
            
            PREVIEW -> {
                WordReciteHelper.showWordParsePreview(activity, activity.parsedWords)
            }
            
            else -> {
                // The check runs before the loading dialog is shown, so input that fails the check
                // shows a toast and never starts a save.
                if (activity.validateInput(showToast = true)) {
                    DialogUtil.showLoading(activity)
                    activity.launch { activity.saveWordbook() }
                }
            }
        }
    }
}
