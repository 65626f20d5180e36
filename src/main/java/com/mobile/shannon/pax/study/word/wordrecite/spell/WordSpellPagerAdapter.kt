/*
 * Binds pages of a word-spelling pager. Each spelling card gets a per-character RecyclerView, an
 * on-screen keyboard and buttons for answer, hint, mastered and audio. Each card sets up shared
 * mutable boxes for input position, typed text and hint/answer flags. The same boxes go to a
 * refresh action and to every keyboard and button callback, so they all act on one state. The
 * refresh runs once at bind and is passed into the other callbacks. The final end item is bound by
 * the base adapter's summary setup. Finished words are tracked in a map that the completion check
 * reads.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.AigcClickListener
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import com.mobile.shannon.pax.study.word.wordbook.WordbookSpeakClickListener
import com.mobile.shannon.pax.study.word.wordrecite.base.ReciteEndLayoutRes
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseAdapter
import com.mobile.shannon.pax.widget.PaxEnKeyboardView
import com.mobile.shannon.base.utils.CoroutineUtils as ScopeUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WordSpellPagerAdapter(translations: List<WordStudy>) : WordReciteBaseAdapter(translations) {
    /**
     * Entries pair a key with a value; checkCompletion treats an entry as correct only when the
     * two strings are equal. The retry and reload paths clear this map.
     */
    val spellInputs = HashMap<String, String>()
    /**
     * A page-position callback assigned by the hosting activity. In queryContent, a negative value
     * is mapped to the last page.
     */
    var onPageSelected: ((Int) -> Unit)? = null

    /** When set, the cards show no mastered button. */
    var hideMasteredBtn = false

    // True when every spell item has an input equal to its answer
    fun checkCompletion(): Boolean {
        // Completion needs one entry per spell item, and every entry correct. Example: three
        // type-0 items and three entries whose keys equal their values gives true. In that case
        // the hosting activity's loadData is called before returning.
        val completedItems = spellInputs.size
        // Counts only spelling cards (type 0), so the end page (type 1) never counts toward the
        // total.
        val totalItems = data.count { it.itemType == 0 }
        val isCompleted = (completedItems == totalItems && spellInputs.all { it.key == it.value })
        if (isCompleted) {
            (mContext as? WordReciteBaseActivity)?.loadData()
        }
        return isCompleted
    }

    init {
        // View type 0 is a spelling card and type 1 is the end-of-recite layout; convert branches
        // on the same two values.
        addItemType(0, R.layout.layout_word_spell)
        addItemType(1, ReciteEndLayoutRes.reciteWordEndLayout)
    }

    override fun convert(holder: BaseViewHolder, item: WordStudy?) {
        if (item == null) return
        when (holder.itemViewType) {
            0 -> {
                val wordTranslation = item as? WordTranslation
                // Cards whose translation has no youdao entry are left unbound.
                val wordEntity = wordTranslation?.info?.youdao ?: return
                if (wordTranslation.info == null) {
                    return
                }

                // State shared by the spelling callbacks below
                val word = wordEntity.query.toString()
                val wordLength = word.length
                // Ref boxes let every callback built below read and write the same position,
                // buffer and flags. A plain local would be captured by value.
                val inputPos = Ref.IntRef()
                val inputWord = Ref.ObjectRef<StringBuffer>()
                inputWord.element = StringBuffer()
                val isHintClicked = Ref.BooleanRef()
                val isShowAnswer = Ref.BooleanRef()

                // Get views
                val mEyeBtn = holder.getView<ImageView>(R.id.mEyeBtn)
                val mHintBtn = holder.getView<ImageView>(R.id.mHintBtn)
                val mMasteredBtn = holder.getView<ImageView>(R.id.mMasteredBtn)
                val mAudioSwitchBtn = holder.getView<TextView>(R.id.mAudioSwitchBtn)
                val mAudioBtn = holder.getView<View>(R.id.mAudioBtn)
                val mAudioIv = holder.getView<ImageView>(R.id.mAudioIv)
                val mTranslateList = holder.getView<RecyclerView>(R.id.mTranslateList)
                val mTranslateLayout = holder.getView<LinearLayout>(R.id.mTranslateLayout)
                val mContentBgColor =
                    Color.parseColor(if (DeviceHelper.isDarkMode()) "#12ffffff" else "#12000000")
                val mWordBgView = holder.getView<CardView>(R.id.mWordBgView)
                mWordBgView.setCardBackgroundColor(mContentBgColor)
                val mPhoneticsLL = holder.getView<View>(R.id.mPhoneticsLL)
                val mEyeHintTv = holder.getView<TextView>(R.id.mEyeHintTv)

                val mWordSpellRv = holder.getView<RecyclerView>(R.id.mWordSpellRv)
                val charAdapterRef = Ref.ObjectRef<WordSpellCharAdapter>()

                // A recycled holder keeps its character adapter, so only the answer and the
                // characters are replaced. A new adapter and horizontal layout are built only on
                // first bind.
                if (mWordSpellRv.adapter == null) {
                    mWordSpellRv.setHasFixedSize(true)
                    val layoutManager = LinearLayoutManager(mContext)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    mWordSpellRv.layoutManager = layoutManager
                    // One list entry per character, e.g. "cat" gives ['c','a','t'].
                    val charAdapter = WordSpellCharAdapter(ArrayList(word.toList()))
                    charAdapter.answer = word
                    mWordSpellRv.adapter = charAdapter
                } else {
                    (mWordSpellRv.adapter as? WordSpellCharAdapter)?.apply {
                        this.answer = word
                        setNewData(word.toList())
                    }
                }
                // Both branches above leave a WordSpellCharAdapter attached, which the plain cast
                // relies on.
                charAdapterRef.element = mWordSpellRv.adapter as WordSpellCharAdapter

                val refreshSpellList = SpellRefreshAction(
                    originWord = word,
                    inputPos = inputPos,
                    inputStr = inputWord,
                    wordLength = wordLength,
                    mWordSpellCharAdapter = charAdapterRef,
                    mWordBgView = mWordBgView,
                    mWordGgDefaultColor = mContentBgColor,
                    mWordSpellRv = mWordSpellRv,
                    mEyeBtn = mEyeBtn,
                    mHintBtn = mHintBtn,
                    mAudioSwitchBtn = mAudioSwitchBtn,
                    mEyeHintTv = mEyeHintTv,
                    mTranslateLayout = mTranslateLayout,
                    isShowAnswer = isShowAnswer,
                    mTranslateList = mTranslateList,
                    mPhoneticsLL = mPhoneticsLL,
                    word = wordEntity,
                    item = wordTranslation,
                    adapter = this@WordSpellPagerAdapter
                )
                // Draws the card's initial state once, before any key or button callback can fire.
                refreshSpellList()

                // The checker receives the refresh action, so a check can redraw the card. It is
                // shared by the keyboard input, hint and mastered actions.
                val checkSpellRight = CheckSpellRightLambda(
                    originWord = word,
                    isShowAnswer = isShowAnswer,
                    inputPos = inputPos,
                    isHintClicked = isHintClicked,
                    updateUI = refreshSpellList,
                    helper = holder,
                    adapter = this
                )

                val mEnKeyboard = holder.getView<PaxEnKeyboardView>(R.id.mEnKeyboard)
                // Typing, backspace and long-press reset all share the same position and buffer
                // boxes. They differ in how they change them; each gets the refresh action to
                // redraw afterwards.
                mEnKeyboard.mInputCallback =
                    InputCharLambda(
                        inputPos = inputPos,
                        wordLength = wordLength,
                        inputStr = inputWord,
                        charAdapter = charAdapterRef,
                        adapter = this,
                        originWord = word,
                        updateUI = refreshSpellList,
                        checkSpellRight = checkSpellRight
                    )
                mEnKeyboard.mBackspaceCallback =
                    BackspaceInputLambda(
                        inputPos = inputPos,
                        inputStr = inputWord,
                        charAdapter = charAdapterRef,
                        adapter = this,
                        originWord = word,
                        updateUI = refreshSpellList
                    )
                mEnKeyboard.mBackspaceLongClickCallback =
                    ResetInputLambda(
                        inputPos = inputPos,
                        wordLength = wordLength,
                        inputStr = inputWord,
                        charAdapter = charAdapterRef,
                        adapter = this,
                        originWord = word,
                        updateUI = refreshSpellList
                    )

                val indexTv = holder.getView<TextView>(R.id.mIndexTv)
                // When the last item is the end page it is left out of the total. Example: four
                // items ending in the end page, at adapter position 1, shows "2/3".
                indexTv.text = if (data.last().itemType == 1) {
                    "${holder.adapterPosition + 1}/${data.size - 1}"
                } else {
                    "${holder.adapterPosition + 1}/${data.size}"
                }

                // The eye and hint buttons receive the same flag boxes as the spell checker, so
                // toggling the answer or using a hint is visible to it.
                mEyeBtn.setOnClickListener(
                    ToggleAnswerClickListener(
                        originWord = word,
                        isHintClicked = isHintClicked,
                        isShowAnswer = isShowAnswer,
                        eyeIv = mEyeBtn,
                        charAdapter = charAdapterRef,
                        wordLayout = mTranslateLayout,
                        recyclerView = mTranslateList,
                        answerView = mPhoneticsLL,
                        answerTextView = mEyeHintTv,
                        adapter = this
                    )
                )

                mHintBtn.setOnClickListener(
                    HintClickListener(
                        inputPos = inputPos,
                        wordLength = wordLength,
                        originWord = word,
                        isHintClicked = isHintClicked,
                        inputStr = inputWord,
                        charAdapter = charAdapterRef,
                        hintIv = mHintBtn,
                        updateUI = refreshSpellList,
                        checkSpellRight = checkSpellRight,
                        adapter = this
                    )
                )

                val mAddMasteredAction = OnAddMasteredLambda(
                    originWord = word,
                    masteredBtn = mMasteredBtn,
                    checkSpellRight = checkSpellRight,
                    updateUI = refreshSpellList,
                    item = wordTranslation,
                    word = wordEntity,
                    adapter = this
                )
                val mCancelMasteredAction = OnCancelMasteredLambda(
                    masteredBtn = mMasteredBtn,
                    word = wordEntity,
                    item = wordTranslation,
                    adapter = this
                )
                // Tags the button with this card's word so the asynchronous mastered lookup below
                // can detect a recycled view.
                mMasteredBtn.setTag(R.id.mMasteredBtn, word)
                // The mastered lookup runs on the IO dispatcher, and the button is updated back on
                // the main dispatcher.
                ScopeUtils.contextScope(mContext).launch(Dispatchers.IO) {
                    val isMastered = WordBookController.isMastered(wordTranslation.word)
                    withContext(Dispatchers.Main) {
                        // Skip the result if this view now shows another word
                        if (mMasteredBtn.getTag(R.id.mMasteredBtn) != word) return@withContext
                        // A mastered word shows the dark sign, and a click cancels mastery.
                        // Otherwise the bright sign shows, and a click adds the word to mastered.
                        if (isMastered) {
                            mMasteredBtn.setImageResource(R.drawable.ic_mastered_sign_dark)
                            mMasteredBtn.setOnClickListener { mCancelMasteredAction() }
                        } else {
                            mMasteredBtn.setImageResource(R.drawable.ic_mastered_sign_bright)
                            mMasteredBtn.setOnClickListener { mAddMasteredAction() }
                        }
                    }
                }

                // The audio switch listener is given the card's audio button, translation list and
                // word entry.
                mAudioSwitchBtn.setOnClickListener(
                    AigcClickListener(
                        mAudioSwitchBtn,
                        mAudioBtn,
                        mTranslateList,
                        wordEntity,
                        20
                    )
                )
                // The audio button's speak listener gets the word entry and the icon view.
                mAudioBtn.setOnClickListener(
                    WordbookSpeakClickListener(
                        wordEntity,
                        mAudioIv,
                        1
                    )
                )
            }
            1 -> {
                // The end page is set up by the base adapter's setupSummaryPage.
                setupSummaryPage(holder)
            }
        }
    }
}
