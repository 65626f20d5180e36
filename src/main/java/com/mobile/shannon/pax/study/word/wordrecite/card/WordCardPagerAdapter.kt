/*
 * Binds a pager of word-recite cards: type 0 items become word cards built from a WordTranslation,
 * and type 1 items show the end summary layout. A word bind wires the translation eye toggle, the
 * page counter, the mastered and remove buttons, a reusable translation list and the phonetic
 * audio views. Because holders are recycled, each full word bind resets these views and listeners.
 * The mastered lookup runs asynchronously, and its result is checked against a view tag before it
 * is applied.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.dictionary.TranslationDialogs
import com.mobile.shannon.pax.dictionary.translation.TranslationAdapter
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import com.mobile.shannon.pax.study.word.wordrecite.base.ReciteEndLayoutRes
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseAdapter
import com.mobile.shannon.pax.widget.MiddleDividerItemDecoration
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import app.util.getCoroutineScope as coroutineScopeOf
import app.ui.view.setInvisible
import app.ui.view.setVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WordCardPagerAdapter(data: ArrayList<WordStudy>) : WordReciteBaseAdapter(data) {

    /**
     * This is read on every word bind, so changing it affects only cards bound afterwards; false
     * hides the remove button with GONE, so it takes no space.
     */
    var showRemoveBtn = true

    init {
        addItemType(0, R.layout.layout_word_recite)
        addItemType(1, ReciteEndLayoutRes.reciteWordEndLayout)
    }

    override fun convert(holder: BaseViewHolder, item: WordStudy?) {
        item?.let {
            when (holder.itemViewType) {
                0 -> {
                    // Each guard returns without touching the holder. A card that is not a
                    // WordTranslation, lacks info or youdao data, or has a blank query keeps
                    // whatever a previous bind left in its views.
                    val wordTranslation = it as? WordTranslation ?: return

                    val wordTranslationInfo = wordTranslation.info ?: return
                    val youdao = wordTranslationInfo.youdao ?: return
                    if (youdao.query.isNullOrBlank()) {
                        return
                    }

                    val audioSwitchBtn: TextView = holder.getView(R.id.mAudioSwitchBtn)
                    val phoneticTv: TextView = holder.getView(R.id.mPhoneticTv)
                    val audioIv: ImageView = holder.getView(R.id.mAudioIv)
                    val translationList: RecyclerView = holder.getView(R.id.mTranslateList)
                    val mTranslateLayout: ViewGroup = holder.getView(R.id.mTranslateLayout)
                    // One action is created per bind and captures this word's youdao entry and
                    // phonetic views. It runs at the end of the bind, on audio-switch clicks and
                    // through the translation adapter's phonetic callback.
                    val phoneticAudioBindAction = PhoneticAudioBindAction(youdao, audioSwitchBtn, phoneticTv, audioIv)
                    // 小眼睛
                    val visibleBtn = holder.getView<ImageView>(R.id.mVisibleBtn)
                    // The translation list and mTranslateLayout are kept mutually exclusive: each
                    // tap shows one, hides the other and swaps the eye icon to match.
                    visibleBtn.setOnClickListener {
                        if (translationList.visibility != View.VISIBLE) {
                            visibleBtn.setImageResource(R.drawable.ic_eye1)
                            translationList.setVisible(true)
                            mTranslateLayout.setInvisible(true)
                        } else {
                            visibleBtn.setImageResource(R.drawable.ic_eye_close1)
                            translationList.setInvisible(true)
                            mTranslateLayout.setVisible(true)
                        }
                    }
                    // The starting state is set on every bind from the saved preference, so a
                    // recycled card does not keep the previous word's eye state.
                    if (FeatureFlags.wordListShowTranslation) {
                        visibleBtn.setImageResource(R.drawable.ic_eye1)
                        translationList.setVisible(true)
                        mTranslateLayout.setInvisible(true)
                    }else{
                        visibleBtn.setImageResource(R.drawable.ic_eye_close1)
                        translationList.setInvisible(true)
                        mTranslateLayout.setVisible(true)
                    }
                    // 页码
                    val indexTv = holder.getView<TextView>(R.id.mIndexTv)
                    // The total is data.size - 1; for example, with 11 items the card at position
                    // 2 reads 3/10.
                    indexTv.text = "${holder.adapterPosition + 1}/${data.size - 1}"
                    // 已掌握
                    val masteredBtn = holder.getView<ImageView>(R.id.mMasteredBtn)
                    // Both actions are passed as the () -> Job callbacks that MasteredToggleAction
                    // chooses between.
                    val addMastered = MasteredButtonAction(masteredBtn, this, wordTranslation, youdao)
                    val cancelMastered = CancelMasteredButtonAction(masteredBtn, this, wordTranslation, youdao)
                    masteredBtn.setTag(R.id.mMasteredBtn, wordTranslation)
                    coroutineScopeOf(mContext).launch(Dispatchers.IO) {
                        // 设置已掌握按钮
                        val mastered = WordBookController.isMastered(wordTranslation.word)
                        withContext(Dispatchers.Main) {
                            // The tag set before launch identifies the word. If the holder was
                            // rebound to another word while the lookup ran, this stale result and
                            // its click listener are skipped.
                            if (masteredBtn.getTag(R.id.mMasteredBtn) !== wordTranslation) return@withContext
                            if (mastered) {
                                masteredBtn.setImageResource(R.drawable.ic_yes_white)
                                masteredBtn.background = ContextCompat.getDrawable(mContext, R.drawable.shape_light_stroke_green_corner_25)
                            } else {
                                if (DeviceHelper.isDarkMode()) {
                                    masteredBtn.setImageResource(R.drawable.ic_yes_white)
                                } else {
                                    masteredBtn.setImageResource(R.drawable.ic_yes)
                                }
                                masteredBtn.background = ContextCompat.getDrawable(mContext, R.drawable.shape_light_stroke_btn_bg)
                            }
                            // The listener calls isMastered again at click time instead of reusing
                            // the looked-up value, so repeated taps follow the current state.
                            masteredBtn.setOnClickListener {
                                MasteredToggleAction(
                                    WordBookController.isMastered(wordTranslation.word),
                                    cancelMastered,
                                    addMastered
                                ).invoke()
                            }
                        }
                    }
                    // Remove from word book
                    val removeBtn = holder.getView<ImageView>(R.id.mRemoveBtn)
                    removeBtn.visibility = if (showRemoveBtn) View.VISIBLE else View.GONE
                    removeBtn.setOnClickListener {
                        // This is launched in GlobalScope, so the removal is not tied to the
                        // activity's scope; RemoveWordCoroutine switches to Main itself for the
                        // toast.
                        GlobalScope.launch(Dispatchers.IO) { RemoveWordCoroutine(youdao).invoke() }
                    }

                    // Refresh translation list
                    if (translationList.adapter == null) {
                        // Only the first bind of a holder configures the list, so the divider
                        // decoration and the adapter are added once rather than stacked on each
                        // rebind.
                        translationList.setHasFixedSize(true)
                        translationList.layoutManager = LinearLayoutManager(mContext)
                        val divider = MiddleDividerItemDecoration(mContext)
                        val dividerDrawable =
                            ContextCompat.getDrawable(mContext, R.drawable.layer_list_divider_for_translation)
                        dividerDrawable?.let { divider.divider = it }
                        translationList.addItemDecoration(divider)
                        val translateAdapter = TranslationAdapter(mutableListOf())
                        translateAdapter.isPhoneticEnabled = true
                        translateAdapter.updatePhoneticCallback = {
                            phoneticAudioBindAction.invoke()
                        }
                        TranslationDialogs.setupWordTranslationResult(
                            mContext as? CoroutineScope,
                            wordTranslation.info,
                            translateAdapter
                        )
                        translationList.adapter = translateAdapter
                    } else {
                        (translationList.adapter as? TranslationAdapter)?.updatePhoneticCallback = {
                            phoneticAudioBindAction.invoke()
                        }
                        // A reused adapter would still hold the previous word's callback, so the
                        // callback is reassigned above to this bind's action before the new info
                        // is passed in.
                        TranslationDialogs.setupWordTranslationResult(
                            mContext as? CoroutineScope,
                            wordTranslation.info,
                            translationList.adapter as? TranslationAdapter
                        )
                    }
                    // A recycled list may still be scrolled from the previous word, so it is reset
                    // to the top.
                    translationList.scrollToPosition(0)

                    // word
                    val wordTv = holder.getView<GetWordTextView>(R.id.mWord1)
                    val typeFace = Typeface.createFromAsset(mContext.assets, "fonts/Nunito-Black.ttf")
                    wordTv.typeface = typeFace
                    wordTv.text = youdao.query
                    // The cast requires the adapter's context to be a PaxBaseActivity and throws
                    // ClassCastException otherwise.
                    WordTranslationDialogHelper.setupWordClickListeners(wordTv, mContext as PaxBaseActivity)

                    // Audio switch button onclick listener
                    audioSwitchBtn.setOnClickListener {
                        // Tapping the switch trades the translation list and the switch itself for
                        // the phonetic text and audio icon, then rebinds them through the action.
                        phoneticTv.setVisible(true)
                        audioIv.setVisible(true)
                        translationList.setInvisible(true)
                        audioSwitchBtn.setInvisible(true)
                        phoneticAudioBindAction.invoke()
                    }
                    phoneticAudioBindAction.invoke()
                }

                1 -> {
                    setupSummaryPage(holder)
                }
            }
        }
    }
}
