/*
 * Handles taps on the listening screen's toolbar, with the behaviour fixed by the action code
 * given at construction: 0 closes the activity, 1 opens the word label dialog of the activity's
 * audio fragment, and any other value opens a chooser.
 */
package com.mobile.shannon.pax.media.audioplay

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.DiscoverHelper

/**
 * @className: ListeningToolbarClickListener
 * @description: 听力播放页点击事件监听器
 */
class ListeningToolbarClickListener(
    private val activity: ListeningResourcePlayActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.audioPlayFragment.showWordLabelDialog()
            }

            else -> {
                // The two labels and two icons pair up by index, so appearance setting goes with
                // the setting icon and thought with the catalogue icon; the pick goes to
                // activity.toolbarActionHandler.
                DiscoverHelper.createTypeChooserDialog(
                    activity,
                    listOf(
                        activity.getString(R.string.appearance_setting),
                        activity.getString(R.string.thought)
                    ),
                    listOf(
                        R.drawable.ic_setting,
                        R.drawable.ic_catalogue
                    ),
                    p = activity.toolbarActionHandler,
                )
            }
        }
    }
}
