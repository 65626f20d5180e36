/*
 * Restores or creates the spelling state of one word page and redraws every view tied to it when
 * invoked. The typed letters live in the pager adapter's spellInputs map under originWord, and are
 * mirrored into the Ref holders the caller shares, so later input handlers read the same buffer,
 * cursor and adapter. The letter adapter gets the text, match colouring, cursor slot and wrong
 * positions, and then the buttons, hint text and translation views follow isShowAnswer. The
 * translation list is set up on first use, refilled on later calls and returned.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.dictionary.TranslationDialogs
import com.mobile.shannon.pax.dictionary.translation.TranslationAdapter
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import com.mobile.shannon.base.utils.CoroutineUtils
import app.ui.view.fadeIn
import app.ui.view.setInvisible
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Used as a no-argument function, so a caller can run invoke() again to rebuild the page from the
 * saved input, for example after isShowAnswer changes.
 */
class SpellRefreshAction(private val adapter: WordSpellPagerAdapter, private val originWord: String, private val inputStr: Ref.ObjectRef<StringBuffer>, private val wordLength: Int, private val inputPos: Ref.IntRef, private val mWordSpellCharAdapter: Ref.ObjectRef<WordSpellCharAdapter>, private val mWordBgView: CardView, private val mWordGgDefaultColor: Int, private val mWordSpellRv: RecyclerView, private val mEyeBtn: ImageView, private val mHintBtn: ImageView, private val mAudioSwitchBtn: TextView, private val mEyeHintTv: TextView, private val mTranslateLayout: LinearLayout, private val isShowAnswer: Ref.BooleanRef, private val mTranslateList: RecyclerView, private val mPhoneticsLL: View, private val word: WordEntity, private val item: WordTranslation) : () -> RecyclerView {
    override fun invoke(): RecyclerView {
        // "$" marks a letter slot that has not been filled in yet
        if (!adapter.spellInputs[originWord].isNullOrBlank()) {
            // Restores saved input, e.g. "ca$" for "cat" puts the cursor on slot 2, and a full
            // "cat" finds no "$" and puts it at wordLength, 3.
            inputStr.element = StringBuffer(adapter.spellInputs[originWord]!!)
            inputPos.element = adapter.spellInputs[originWord]!!.indexOfFirst { it.toString() == "$" }
            if (inputPos.element < 0) {
                inputPos.element = wordLength
            }
        } else {
            // With nothing saved, a row of wordLength "$" slots is built and stored, so the map
            // always holds an entry of the word's length after this branch.
            inputStr.element = StringBuffer()
            for (i in 0 until wordLength) {
                inputStr.element.append("$")
            }
            adapter.spellInputs[originWord] = inputStr.element.toString()
        }
        // Check mode follows whether the answer is shown, and is set before the new data arrives
        // so the redraw uses it.
        mWordSpellCharAdapter.element.isCheckMode = isShowAnswer.element
        mWordSpellCharAdapter.element.notifyDataSetChanged()
        mWordSpellCharAdapter.element.setNewData(adapter.spellInputs[originWord].toString().toList())
        // Green text and a green card appear only when every slot is filled and the input equals
        // originWord exactly, otherwise the theme text colour and the default card colour come
        // back.
        if (!mWordSpellCharAdapter.element.getCurrentInput().contains("$") && mWordSpellCharAdapter.element.getCurrentInput() == originWord) {
            mWordSpellCharAdapter.element.textColor = Color.parseColor("#3DB874")
            mWordSpellCharAdapter.element.notifyDataSetChanged()
            mWordBgView.setCardBackgroundColor(Color.parseColor("#223DB874"))
        } else {
            mWordSpellCharAdapter.element.textColor = CoroutineUtils.getThemeColor(adapter.adapterContext, R.attr.mainTextColor)
            mWordSpellCharAdapter.element.notifyDataSetChanged()
            mWordBgView.setCardBackgroundColor(mWordGgDefaultColor)
        }

        // The cursor blinks on the first unfilled slot, and a fully typed word leaves
        // activePosition as it was.
        val firstEmptyIndex = inputStr.element.indexOfFirst { it.toString() == "$" }
        val cursorColor = Color.parseColor("#eb3471")
        if (firstEmptyIndex >= 0 && firstEmptyIndex < mWordSpellCharAdapter.element.data.size) {
            mWordSpellCharAdapter.element.activePosition = firstEmptyIndex
            mWordSpellCharAdapter.element.blinkColor = cursorColor
            mWordSpellCharAdapter.element.notifyDataSetChanged()
        }

        val charAdapter = mWordSpellCharAdapter.element
        val typedInput = inputStr.element.toString()
        // Wrong positions are counted only when the input and the word have the same length and
        // neither is blank, and "$" slots never count, e.g. "c$x" against "cat" gives [2] and
        // "cxt" gives [1].
        val errors = if (!typedInput.isBlank() && !originWord.isBlank() && typedInput.length == originWord.length) {
            typedInput.indices.filter { typedInput[it].toString() != "$" && typedInput[it] != originWord[it] }
        } else {
            null
        }
        val errorColor = Color.parseColor("#eb5757")
        charAdapter.errorPositions.clear()
        // The list is cleared on every call, so positions from an earlier refresh never linger,
        // and a null result leaves it empty.
        charAdapter.errorPositions.addAll(errors ?: ArrayList())
        errors?.forEach { position ->
            if (position >= 0 && position < charAdapter.data.size) {
                charAdapter.errorColor = errorColor
                charAdapter.notifyDataSetChanged()
            }
        }

        try {
            mWordSpellRv.smoothScrollToPosition(firstEmptyIndex)
        } catch (ignore: Throwable) {
        }

        // The eye button's tag holds the current show-answer flag, and its icon is the open eye
        // when the answer is shown.
        mEyeBtn.tag = isShowAnswer.element
        mEyeBtn.setImageResource(if (isShowAnswer.element) R.drawable.ic_eye1 else R.drawable.ic_eye_close1)
        if (!mWordSpellCharAdapter.element.getCurrentInput().contains("$")) {
            mHintBtn.setImageResource(R.drawable.ic_hint_half_gray)
        } else {
            mHintBtn.setImageResource(if (DeviceHelper.isDarkMode()) R.drawable.ic_hint_white else R.drawable.ic_hint)
        }

        // The hint icon is the gray one once no "$" is left, and otherwise follows dark mode.
        mHintBtn.setImageResource(if (mWordSpellCharAdapter.element.getCurrentInput().contains("$")) { if (DeviceHelper.isDarkMode()) R.drawable.ic_hint_white else R.drawable.ic_hint } else R.drawable.ic_hint_half_gray)
        // The label shows one of two characters depending on whether American pronunciation is
        // chosen.
        mAudioSwitchBtn.text = if (FeatureFlags.isAmericanPronunciation()) "美" else "英"
        mEyeHintTv.run { if (isShowAnswer.element) fadeIn() else setInvisible(true) }
        mEyeHintTv.text = CoroutineUtils.getLocalizedText("请按照提示完成拼写", "Please follow the prompts to complete the spelling ")
        // The translation list's visibility flag is always the inverse of the one given to the
        // basic-explanation layout and the phonetics row.
        mTranslateLayout.setInvisible(isShowAnswer.element)
        mTranslateList.setInvisible(!isShowAnswer.element)
        mPhoneticsLL.setInvisible(isShowAnswer.element)
        TranslationDialogs.fillBasicExplains(adapter.adapterContext, mTranslateLayout, word)
        // A null adapter means the first refresh, so the layout manager, divider and spell-mode
        // adapter are built once and later calls only refill the existing adapter.
        if (mTranslateList.adapter == null) {
            mTranslateList.setHasFixedSize(true)
            mTranslateList.layoutManager = LinearLayoutManager(adapter.adapterContext)
            val decoration = DividerItemDecoration(adapter.adapterContext, DividerItemDecoration.VERTICAL)
            val divider: Drawable? = adapter.adapterContext.getDrawable(R.drawable.shape_divider_transparent_8dp)
            if (divider != null) {
                decoration.setDrawable(divider)
            }
            mTranslateList.addItemDecoration(decoration)
            val translationAdapter = TranslationAdapter(mutableListOf())
            translationAdapter.inSpellMode = true
            translationAdapter.onAudioSwitch = UpdateAudioSwitchLambda(mAudioSwitchBtn)
            val context = adapter.adapterContext
            // The context goes in as a CoroutineScope only if it is one, and otherwise null is
            // passed.
            TranslationDialogs.setupWordTranslationResult(context as? CoroutineScope, item.info, translationAdapter)
            mTranslateList.adapter = translationAdapter
        } else {
            val context = adapter.adapterContext
            TranslationDialogs.setupWordTranslationResult(context as? CoroutineScope, item.info, mTranslateList.adapter as? TranslationAdapter)
        }
        // Jumps back to the top so each refresh starts at the first translation.
        mTranslateList.scrollToPosition(0)
        return mTranslateList
    }
}
