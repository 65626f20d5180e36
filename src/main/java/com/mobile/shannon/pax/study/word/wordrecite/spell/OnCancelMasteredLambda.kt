/*
 * Undoes mastered: it restores the button's plain look, choosing the icon by dark mode, and starts
 * the delete through CancelMasteredCoroutine when the context is a PaxBaseActivity. It returns a
 * GlobalScope Job that posts the cancel event after 300 ms. Unlike adding, it leaves the typed
 * input untouched.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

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

/**
 * 取消已掌握的回调lambda
 */
internal class OnCancelMasteredLambda(
        private val masteredBtn: ImageView,
        private val adapter: WordSpellPagerAdapter,
        private val item: WordTranslation,
        private val word: WordEntity
) : () -> Job {
    override fun invoke(): Job {
        masteredBtn.setImageResource(if (DeviceHelper.isDarkMode()) R.drawable.ic_yes_white else R.drawable.ic_yes)
        masteredBtn.background = ContextCompat.getDrawable(adapter.adapterContext, R.drawable.selector_round_common_btn_with_stroke)

        (adapter.adapterContext as? PaxBaseActivity)?.launch {
            CancelMasteredCoroutine(item = item).invoke()
        }

        // GlobalScope keeps this post independent of the activity's lifecycle.
        return GlobalScope.launch {
            PostCancelMasteredEventCoroutine(word = word).invoke()
        }
    }
}
