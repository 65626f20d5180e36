package com.mobile.shannon.pax.study.word.wordrecite.ranking

import android.view.View
import com.mobile.shannon.pax.discover.DiscoverHelper

/**
 * Action 0 closes the page, any other action opens the ranking list chooser.
 */
class RankingToolbarClickListener(private val activity: WordReciteRankingActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Action 0 only closes the page; every other value opens the chooser, whose choice goes to
        // ShareActionHandler.
        when (action) {
            0 -> activity.finish()
            else -> DiscoverHelper.showTypeChooser(activity, typeList = listOf("我的排名", "全部榜单"), p = ShareActionHandler(activity))
        }
    }
}
