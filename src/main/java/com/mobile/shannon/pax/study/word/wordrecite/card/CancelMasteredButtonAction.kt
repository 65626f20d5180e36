/*
 * Restores a word card's mastered button to its unmarked look. It then starts two coroutines: one
 * removes the word from the mastered list, and the other posts a cancel_mastered event. Only the
 * second coroutine's Job is returned.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CancelMasteredButtonAction(
    private val mMasteredBtn: ImageView,
    private val adapter: WordCardPagerAdapter,
    private val item: WordTranslation,
    private val word: WordEntity
) : Function0<Job> {
    override fun invoke(): Job {
        mMasteredBtn.setImageResource(if (DeviceHelper.isDarkMode()) R.drawable.ic_yes_white else R.drawable.ic_yes)
        mMasteredBtn.background = ContextCompat.getDrawable(adapter.mContext, R.drawable.shape_light_stroke_btn_bg)
        (adapter.mContext as? PaxBaseActivity)?.launch {
            syncCancelMasteredWordCoroutine(item)
        }
        return GlobalScope.launch {
            cancelMasteredEventCoroutine(word)
        }
    }
}
