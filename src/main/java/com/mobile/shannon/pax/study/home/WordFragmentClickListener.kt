/*
 * One click listener type shared by several WordFragment controls, with w fixing the action at
 * construction. Values 0 to 3 open word book selection, trigger the add-word-book button, open the
 * words explosion URL, or open the recite ranking. Any other value opens WordListActivity and
 * records a study analytics event for the my-word-book button.
 */
package com.mobile.shannon.pax.study.home

import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.study.word.wordbook.WordListActivity
import com.mobile.shannon.pax.study.word.wordrecite.WordBookSelectActivity
import com.mobile.shannon.pax.study.word.wordrecite.ranking.WordReciteRankingActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.utils.CoroutineUtils

class WordFragmentClickListener(private val fragment: WordFragment, private val w: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view v is not used; the action depends only on w.
        when(w) {
            0 -> {
                fragment.requireActivity().startActivity(Intent(fragment.requireActivity(), WordBookSelectActivity::class.java))
            }
            1 -> {
                // Clicking the button this way reuses whatever listener the fragment set on it,
                // rather than repeating its action here.
                fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mAddWordBookBtn).performClick()
            }
            2 -> {
                CoroutineUtils.openUrl(fragment.requireActivity(), AppUrls.wordsExplosionUrl)
            }
            3 -> {
                fragment.requireActivity().startActivity(Intent(fragment.requireActivity(), WordReciteRankingActivity::class.java))
            }
            else -> {
                fragment.requireActivity().startActivity(Intent(fragment.requireActivity(), WordListActivity::class.java))
                // The event is recorded after startActivity returns, so it is skipped if starting
                // the activity throws.
                AnalysisTracker.trackEvent(AnalysisCategory.STUDY, AnalysisEvent.MY_WORDBOOK_BUTTON_CLICK)
            }
        }
    }
}
