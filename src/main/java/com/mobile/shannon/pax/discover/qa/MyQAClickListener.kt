/*
 * Back and ask buttons of the my-questions screen: mode 0 finishes the activity, and any other
 * mode opens the ask-question screen with no arguments.
 */
package com.mobile.shannon.pax.discover.qa

import android.view.View

class MyQAClickListener(val activity: MyQAActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(p0: View) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            else -> {
                AskQuestionActivity.IntentLauncher.startWithoutArgs(activity)
            }
        }
    }
}
