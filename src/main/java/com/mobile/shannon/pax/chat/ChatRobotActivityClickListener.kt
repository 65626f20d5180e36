/*
 * Handles clicks on the chat robot screen by a fixed action code: 0 closes the activity, 1 toggles
 * the language picker container, and any other code hides that container.
 */
package com.mobile.shannon.pax.chat

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.base.BaseLayerDelegate

class ChatRobotActivityClickListener(val activity: ChatRobotActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                // Reading the current visibility lets one button both open and close the
                // container, and the soft keyboard is closed on every toggle.
                val isLanguageContainerShow = activity.findViewById<FrameLayout>(R.id.mLanguageContainer).visibility == View.VISIBLE
                BaseLayerDelegate.setViewVisible(activity.findViewById<FrameLayout>(R.id.mLanguageContainer), !isLanguageContainerShow)
                KeyboardUtils.hideSoftInput(activity.findViewById<ImageView>(R.id.mLanguageBtn))
            }

            else -> {
                BaseLayerDelegate.setViewVisible(activity.findViewById<FrameLayout>(R.id.mLanguageContainer), false)
            }
        }
    }
}
