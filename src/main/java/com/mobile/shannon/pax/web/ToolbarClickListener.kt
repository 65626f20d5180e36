/*
 * Handles toolbar clicks by action code. Code 0 opens a chooser offering to open the page in a
 * browser or copy its URL, and the choice goes to WebViewActivity.OptionChosenCallback. Any other
 * code finishes the activity.
 */
package com.mobile.shannon.pax.web

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.DiscoverHelper

class ToolbarClickListener(val activity: WebViewActivity, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                DiscoverHelper.showTypeChooser(
                    activity,
                    typeList = listOf(
                        activity.getString(R.string.open_with_browser),
                        activity.getString(R.string.copy_url)
                    ),
                    p = WebViewActivity.OptionChosenCallback(activity)
                )
            }

            else -> {
                activity.finish()
            }
        }
    }
}
