/*
 * Marks a word card's mastered button as selected, with a white tick on a green rounded
 * background. It then syncs the word in the hosting activity's scope and posts a mastered event
 * from GlobalScope after a delay. Only the event coroutine's Job is returned.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MasteredButtonAction(
    private val mMasteredBtn: ImageView,
    private val adapter: WordCardPagerAdapter,
    private val item: WordTranslation,
    private val word: WordEntity
) : Function0<Job> {
    override fun invoke(): Job {
        mMasteredBtn.setImageResource(R.drawable.ic_yes_white)
        mMasteredBtn.background = ContextCompat.getDrawable(adapter.mContext, R.drawable.shape_light_stroke_green_corner_25)
        (adapter.mContext as? PaxBaseActivity)?.launch {
            syncMasteredWordCoroutine(item)
        }
        return GlobalScope.launch {
            masteredEventCoroutine(word)
        }
    }
}
