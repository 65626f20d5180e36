/*
 * Click listener whose behaviour is fixed by the type given at construction. 0 closes the activity
 * and 1 opens AddCustomWordbookActivity. Any other value shows DiscoverHelper's type chooser over
 * the activity's filterNames, with a FilterSelectCallback bound to the activity.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.study.word.wordbook.AddCustomWordbookActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class WordBookSelectClickListener(
        private val activity: WordBookSelectActivity,
        private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
       when (type) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.startActivity(Intent(activity, AddCustomWordbookActivity::class.java))
            }

            else -> {
                // The current filter label is read from mFilterTv on every click, so the chooser
                // marks whatever filter text is shown at that moment.
                DiscoverHelper.showTypeChooser(activity, p = WordBookSelectActivity.FilterSelectCallback(activity), typeList = activity.filterNames,
                        currentType = activity.findViewById<QuickSandFontTextView>(R.id.mFilterTv).text.toString())
            }
        }
    }
}
