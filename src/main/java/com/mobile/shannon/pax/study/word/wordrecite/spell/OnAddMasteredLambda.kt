/*
 * Marks a word as mastered: it restyles the button and syncs through AddMasteredCoroutine when the
 * context is a PaxBaseActivity. It then fills the input with the full word, refreshes and runs the
 * check. The returned GlobalScope Job posts the mastered event after 800 ms.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 添加已掌握的回调lambda
 */
internal class OnAddMasteredLambda(
        private val masteredBtn: ImageView,
        private val adapter: WordSpellPagerAdapter,
        private val originWord: String,
        private val updateUI: () -> RecyclerView,
        private val checkSpellRight: () -> Unit,
        private val item: WordTranslation,
        private val word: WordEntity
) : () -> Job {
    override fun invoke(): Job {
        masteredBtn.setImageResource(R.drawable.ic_yes_white)
        masteredBtn.background = ContextCompat.getDrawable(adapter.adapterContext, R.drawable.shape_light_stroke_green_corner_25)

        (adapter.adapterContext as? PaxBaseActivity)?.launch {
            AddMasteredCoroutine(item = item).invoke()
        }

        adapter.spellInputs[originWord] = originWord
        updateUI()
        // This runs after the input is filled, so the check sees a complete word.
        checkSpellRight()

        return GlobalScope.launch {
            PostMasteredEventCoroutine(word = word).invoke()
        }
    }
}
