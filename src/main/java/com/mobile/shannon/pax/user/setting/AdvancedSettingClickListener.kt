/*
 * Routes clicks on the advanced settings screen to one of two actions chosen by the listener's
 * fixed type. The chooser branch passes DiscoverHelper five labels and five icons that pair up by
 * position, a title, a null argument and the activity's CacheNavigationHandler, which acts on the
 * pick.
 */
package com.mobile.shannon.pax.user.setting

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.DiscoverHelper

// type 0 closes the screen; any other value opens the cache type chooser
class AdvancedSettingClickListener(val activity: AdvancedSettingActivity, val type: Int): View.OnClickListener {
    override fun onClick(view: View) {
        // Type never changes after construction, so every click on a given instance takes the same
        // branch.
        when (type) {
            0 -> activity.finish()
            else -> DiscoverHelper.createTypeChooserDialog(
                activity,
                listOf(activity.getString(R.string.cached_books),
                    activity.getString(R.string.cached_exams),
                    activity.getString(R.string.book_listening_cache),
                    activity.getString(R.string.custom_wordbook_cache),
                    activity.getString(R.string.transcript_cache)),
                listOf(R.drawable.ic_book,
                    R.drawable.ic_exam,
                    R.drawable.ic_listen,
                    R.drawable.ic_add_wordbook,
                    R.drawable.ic_transcript),
                activity.getString(R.string.please_select),
                null,
                p = AdvancedSettingActivity.CacheNavigationHandler(activity))
        }
    }
}
