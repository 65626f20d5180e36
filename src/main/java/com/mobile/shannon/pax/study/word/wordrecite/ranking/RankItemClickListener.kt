/*
 * Click listener for a word-recite ranking row that opens UserActivity for the row's uid from the
 * ranking activity.
 */
package com.mobile.shannon.pax.study.word.wordrecite.ranking

import android.view.View
import com.mobile.shannon.pax.entity.study.WordReciteRankResponse
import com.mobile.shannon.pax.user.userpage.UserActivity

/**
 * Opens the user page of the given ranking item.
 */
class RankItemClickListener(private val activity: WordReciteRankingActivity, private val item: WordReciteRankResponse.WordReciteRankItem, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Every branch, including else, makes the same call, so action never changes the result.
        when (action) {
            0 -> UserActivity.start(activity, item.uid)
            1 -> UserActivity.start(activity, item.uid)
            2 -> UserActivity.start(activity, item.uid)
            else -> UserActivity.start(activity, item.uid)
        }
    }
}
