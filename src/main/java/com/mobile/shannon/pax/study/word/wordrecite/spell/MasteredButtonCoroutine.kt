/*
 * Sets up the "mastered" button for a word. It first reads the word's mastered state, then does
 * all view work on the main thread: it hides the button when the adapter asks for that, and picks
 * an icon and background by that state. Last, it installs a click listener that receives both the
 * cancel and add callbacks.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.ui.view.setGone
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.AigcClickListener
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

suspend fun masteredButtonCoroutine(
    translation: WordTranslation,
    mMasteredBtn: ImageView,
    adapter: WordSpellPagerAdapter,
    onCancelMastered: () -> Job,
    onAddMastered: () -> Job,
) {
    // This lookup runs on the caller's dispatcher; only the view updates below are moved to
    // Dispatchers.Main, because Android views must be touched on the main thread.
    val isMastered = WordBookController.isMastered(translation.word)
    withContext(Dispatchers.Main) {
        // hideMasteredBtn is applied on every call, so the button's visibility follows the
        // adapter's current flag.
        mMasteredBtn.setGone(adapter.hideMasteredBtn)
        if (isMastered) {
            mMasteredBtn.setImageResource(R.drawable.ic_yes_white)
            mMasteredBtn.background = ContextCompat.getDrawable(adapter.adapterContext, R.drawable.shape_light_stroke_green_corner_25)
        } else {
            mMasteredBtn.setImageResource(if (DeviceHelper.isDarkMode()) R.drawable.ic_yes_white else R.drawable.ic_yes)
            mMasteredBtn.background = ContextCompat.getDrawable(adapter.adapterContext, R.drawable.selector_round_common_btn_with_stroke)
        }
        mMasteredBtn.setOnClickListener(AigcClickListener(translation, adapter, onCancelMastered, onAddMastered, 21))
    }
}
