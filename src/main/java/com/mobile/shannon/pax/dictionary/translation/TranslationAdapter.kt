/*
 * Binds a multi-type list of dictionary sections (an English or Chinese word entry, phrases,
 * example sentences, a sentence translation, a source sentence and related info) into recycled
 * rows. convert switches on the row's view type, casts the item's dataObj to the shape that branch
 * expects, and returns early when the cast or a required field fails. The adapter flags isCardMode
 * and isWordPage are read on every bind, so they should be set before rows are bound; they change
 * styling, padding and auto-pronunciation. Companion helpers open bottom-sheet lists and launch
 * coroutines on the hosting context for word-book changes and sentence translation.
 */
package com.mobile.shannon.pax.dictionary.translation

import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.dictionary.WordExampleSentenceListAdapter
import com.mobile.shannon.pax.dictionary.WordPhraseListAdapter
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.dictionary.TranslationDialogs
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.word.TranslationItem
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.CenteredImageSpan as VipIconSpan
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils
import app.ui.view.setGone
import app.ui.view.setInvisible
import app.ui.view.setVisible
import app.util.getAttrColor
import com.mobile.shannon.pax.util.localized as localizedText
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The list may be null and is handed straight to the base adapter. Each row's type picks both its
 * layout and its branch in convert.
 */
class TranslationAdapter(list: MutableList<TranslationItem>?) : BaseMultiItemQuickAdapter<TranslationItem, BaseViewHolder>(list) {
    init {
        // Each view-type constant is paired with its layout here, and convert's when branches use
        // the same constants.
        addItemType(TranslationItem.TRANSLATION_LOADING, R.layout.layout_translation_loading)
        addItemType(TranslationItem.EN_WORD_TRANSLATION, R.layout.layout_word_translation)
        addItemType(TranslationItem.ZH_WORD_TRANSLATION, R.layout.layout_word_zh_translation)
        addItemType(TranslationItem.WORD_PHRASE, R.layout.layout_word_phrase)
        addItemType(TranslationItem.EXAMPLE_SENTENCE, R.layout.layout_example_sentence)
        addItemType(TranslationItem.SENTENCE_TRANSLATION, R.layout.layout_sentence_translation)
        addItemType(TranslationItem.SOURCE_SENTENCE, R.layout.layout_word_source_sentence)
        addItemType(TranslationItem.RELEVANT_INFO, R.layout.layout_word_relevant_info)
    }

    /**
     * In the English branch this hides the add-to-word-book button, enlarges the headword to 34sp
     * and blocks auto-pronunciation.
     */
    var isWordPage: Boolean = false // 标记是否是单词主页

    /**
     * Makes the section's root view draw its own stroked background with 16dp padding on every
     * side, and blocks auto-pronunciation. In the English branch it also shows the word layout.
     * When false, only the root's parent gets horizontal padding.
     */
    var isCardMode: Boolean = false // 标记是否是卡片组件模式

    var keyword: String? = null

    var sourceText: String? = null

    var refreshCallback: (() -> Unit)? = null

    /**
     * Dispatches on helper.itemViewType. Rows are recycled, so each branch that builds child views
     * clears its container first. A branch that returns early leaves whatever the recycled views
     * already show.
     */
    override fun convert(helper: BaseViewHolder, item: TranslationItem?) {
        when (helper.itemViewType) {
            // English word
            TranslationItem.EN_WORD_TRANSLATION -> {
                // A null item, or a dataObj that is not a WordEntity, ends the bind here.
                val entity = item?.dataObj as? WordEntity ?: return
                val wordTv = helper.getView<TextView>(R.id.mWord)
                // The typeface is created from the asset on every bind of this row.
                wordTv.typeface = Typeface.createFromAsset(mContext.assets, "fonts/Nunito-Black.ttf")
                wordTv.text = entity.query
                // A non-blank phonetic is wrapped in brackets, so "wɜːd" becomes "[wɜːd]". A blank
                // one becomes "", and a missing basic block or phonetic stays null.
                val ukPhoneticStr = entity.basic?.ukPhonetic?.let {
                    if (it.isNotBlank()) "[${it}]" else ""
                }
                val usPhoneticStr = entity.basic?.usPhonetic?.let {
                    if (it.isNotBlank()) "[${it}]" else ""
                }
                val phoneticAudioIv = helper.getView<ImageView>(R.id.mPhoneticAudioIv)
                val phoneticSwitchBtn = helper.getView<TextView>(R.id.mPhoneticSwitchBtn)
                val phoneticTv = helper.getView<TextView>(R.id.mPhonetic)
                // This is a shared mutable holder rather than a plain string, so
                // PhoneticSetupAction holds the same reference as this bind. It starts at the UK
                // speech URL.
                val speechUrl = Ref.ObjectRef<String?>()
                speechUrl.element = entity.basic?.ukSpeech
                val setupAction = PhoneticSetupAction(phoneticTv, usPhoneticStr, phoneticSwitchBtn, speechUrl, entity, ukPhoneticStr, phoneticAudioIv)
                // Runs once now to set up the phonetic views before any tap. The switch button
                // below runs it again.
                setupAction()

                // The switch reruns the setup action and then clicks the audio icon
                // programmatically, so the pronunciation is played right after the switch.
                phoneticSwitchBtn.setOnClickListener {
                    setupAction()
                    phoneticAudioIv.performClick()
                }

                val addWordBookBtn = helper.getView<View>(R.id.mAddWordBookBtn)
                // The updater is called at once to show the current word-book state. It is also
                // passed to launchAddWordBook so the button can be refreshed after that coroutine
                // runs.
                val updateAddWordBookUI = AddWordBookButtonUpdater(entity, addWordBookBtn, helper.getView<ImageView>(R.id.mAddWordBookIv), helper.getView<TextView>(R.id.mAddWordBookTv), this@TranslationAdapter)
                updateAddWordBookUI()
                addWordBookBtn.setOnClickListener {
                    launchAddWordBook(this@TranslationAdapter, entity, updateAddWordBookUI)
                }

                val wordTranslationContainer = helper.getView<LinearLayout>(R.id.mWordTranslationContainer)
                // The basic explanations are filled into this container by TranslationDialogs, not
                // by this adapter.
                TranslationDialogs.fillBasicExplains(mContext, wordTranslationContainer, entity)

                val wordPrototypeLayout = helper.getView<View>(R.id.mWordPrototypeLayout)
                // The prototype row is hidden when origin is null or blank. The text below uses
                // orEmpty, so it is never set to null.
                setGone(wordPrototypeLayout, entity.origin.isNullOrBlank())
                val wordPrototypeTv = helper.getView<GetWordTextView>(R.id.mWordPrototypeTv)
                WordTranslationDialogHelper.setupWordClickListeners(wordPrototypeTv, mContext as? PaxBaseActivity)
                wordPrototypeTv.text = entity.origin.orEmpty()
                ReadFontUtils.applyFontToView(wordPrototypeTv, true)
                // Auto-pronunciation clicks the audio icon only in the plain list, never in card
                // mode or on the word page. Because it sits in convert, it fires on each bind of
                // the row, not only the first.
                if (UserPreferences.isAutoPronounce() && !isCardMode && !isWordPage) {
                    phoneticAudioIv.performClick()
                }
                // In card mode the root itself gets the stroked background and 16dp padding,
                // converted to pixels, on all four sides. Otherwise only the parent's left and
                // right edges are padded.
                if (isCardMode) {
                    setVisible(helper.getView<View>(R.id.mWordLayout), true)
                    helper.getView<View>(R.id.mRootView).apply {
                        setBackgroundResource(R.drawable.shape_gray_stroke_bg_radius_161)
                        val padding = SizeUtils.dp2px(16f)
                        setPadding(padding, padding, padding, padding)
                    }
                } else {
                    val padding = SizeUtils.dp2px(16f)
                    (helper.getView<View>(R.id.mRootView).parent as? ViewGroup)?.setPadding(padding, 0, padding, 0)
                }

                // The word page hides the add-to-word-book button and uses a larger headword than
                // the layout default.
                if (isWordPage) {
                    setGone(addWordBookBtn, true)
                    wordTv.textSize = 34f
                }
            }

            // Chinese word
            TranslationItem.ZH_WORD_TRANSLATION -> {
                // The Chinese entry needs a WordEntity as well. Its explanations are built as
                // numbered child views rather than through TranslationDialogs.
                val entity = item?.dataObj as? WordEntity ?: return
                helper.getView<TextView>(R.id.mWord).apply {
                    typeface = Typeface.createFromAsset(mContext.assets, "fonts/Nunito-Black.ttf")
                    text = entity.query
                }
                // removeAllViews clears rows left by a recycled view. Each explanation then gets
                // its own inflated row, numbered from 1, with word taps handled by the helper.
                helper.getView<ViewGroup>(R.id.mWordZhExplainList).apply {
                    removeAllViews()
                    entity.basic?.explains?.forEachIndexed { index, text ->
                        val zhExplainItemView = View.inflate(mContext, R.layout.item_translate_zh_explain_list, null)
                        zhExplainItemView.findViewById<TextView>(R.id.mExplainNumTV).text = (index + 1).toString()
                        zhExplainItemView.findViewById<GetWordTextView>(R.id.mExplainTV).also { explainTV ->
                            WordTranslationDialogHelper.setupWordClickListeners(explainTV, mContext as? PaxBaseActivity)
                            explainTV.text = text
                        }
                        addView(zhExplainItemView)
                    }
                }
                helper.getView<TextView>(R.id.mSimpleTranslationTv).apply {
                    // The plain translation line shows only when there are no numbered
                    // explanations. Its text joins the translation list with ";", so ["a", "b"]
                    // gives "a;b".
                    setVisible(this, entity.basic?.explains.isNullOrEmpty())
                    text = entity.translation?.joinToString(";")
                }
                val padding = SizeUtils.dp2px(16f)
                (helper.getView<View>(R.id.mRootView).parent as? ViewGroup)?.setPadding(padding, 0, padding, 0)
            }

            // Phrases
            TranslationItem.WORD_PHRASE -> {
                // The generic types are erased at runtime, so the cast checks only that dataObj is
                // a Pair. A mismatched element type would show up only when elements are read. A
                // null or empty phrase list ends the bind.
                val (keyword, list) = (item?.dataObj as? Pair<String, List<Pair<String, String>>>).takeIf { !it?.second.isNullOrEmpty() } ?: return
                val seeMorePhraseTv = helper.getView<TextView>(R.id.mSeeMorePhraseTv)
                seeMorePhraseTv.setOnClickListener {
                    showPhraseDialog(this@TranslationAdapter, list)
                }
                // At most three phrases are shown inline. With five phrases, three appear here and
                // "see more" opens a sheet with all five; with three or fewer, the button is gone.
                setGone(seeMorePhraseTv, list.size <= 3)
                helper.getView<ViewGroup>(R.id.mPhraseList).apply {
                    removeAllViews()
                    list.take(3).forEachIndexed { index, it ->
                        val phraseView = View.inflate(mContext, R.layout.item_phrase_list, null)
                        // The label view is made invisible rather than gone on every row after the
                        // first. It therefore still takes up space, so the rows stay lined up.
                        setInvisible(phraseView.findViewById<View>(R.id.mTv), index != 0)
                        phraseView.findViewById<TextView>(R.id.mPhraseNum).text = "${index + 1}."
                        val word =  phraseView.findViewById<TextView>(R.id.mPhraseWord)
                        word.text = it.first
                        // If the phrase is mostly Latin text, the whole phrase is highlighted.
                        // Otherwise the section keyword from dataObj is highlighted inside it.
                        val isKeyword = TextSegmentUtils.isMostlyLatin(it.first)
                        val keywordString = if (isKeyword) it.first else keyword
                        TextHighlighter.highlightKeywords(word, arrayOf(keywordString), false, false)
                        phraseView.findViewById<TextView>(R.id.mPhraseTranslation).text = it.second
                        addView(phraseView)
                    }
                }
                if (isCardMode) {
                    helper.getView<View>(R.id.mRootView).apply {
                        setBackgroundResource(R.drawable.shape_gray_stroke_bg_radius_161)
                        val padding = SizeUtils.dp2px(16f)
                        setPadding(padding, padding, padding, padding)
                    }
                } else {
                    val padding = SizeUtils.dp2px(16f)
                    (helper.getView<View>(R.id.mRootView).parent as? ViewGroup)?.setPadding(padding, 0, padding, 0)
                }
            }

            // Example sentences
            TranslationItem.EXAMPLE_SENTENCE -> {
                // Expects a keyword paired with its sentences. A null or empty sentence list ends
                // the bind.
                val (keyword, list) = (item?.dataObj as? Pair<String, List<String>>).takeIf { !it?.second.isNullOrEmpty() } ?: return

                helper.getView<LinearLayoutCompat>(R.id.mExampleSentenceLayout).apply {
                    removeAllViews()
                    // Always tries three rows, and runCatching swallows the index error for
                    // missing ones. A list of two sentences therefore shows rows 1 and 2, and
                    // index 2 is skipped.
                    repeat(3) { index ->
                        runCatching {
                            val sentence = list[index].trim()
                            val view = View.inflate(mContext, R.layout.item_example_sentence_list, null)
                            setInvisible(view.findViewById<View>(R.id.mTv), index != 0)
                            view.findViewById<TextView>(R.id.mSentenceNumTv).text = "${index + 1}."
                            view.findViewById<GetWordTextView>(R.id.mSentenceContentTv).also { contentTv ->
                                contentTv.text = sentence
                                // 使用工具类高亮关键词
                                TextHighlighter.highlightKeywords(contentTv, arrayOf(keyword), true)
                                // Word taps are wired after highlighting, then the regular reading
                                // font is applied to the sentence.
                                WordTranslationDialogHelper.setupWordClickListeners(contentTv, mContext as? PaxBaseActivity)
                                ReadFontUtils.applyRegularFont(contentTv)
                            }
                            addView(view)
                        }
                    }
                }
                val seeMoreSentenceTv = helper.getView<TextView>(R.id.mSeeMoreSentenceTv)
                seeMoreSentenceTv.setOnClickListener {
                    showExampleSentenceDialog(this@TranslationAdapter, keyword, list)
                }
                // As with phrases, the "see more" sheet is offered only when there are more than
                // three sentences.
                setGone(seeMoreSentenceTv, list.size <= 3)
                if (isCardMode) {
                    helper.getView<View>(R.id.mRootView).apply {
                        setBackgroundResource(R.drawable.shape_gray_stroke_bg_radius_161)
                        val padding = SizeUtils.dp2px(16f)
                        setPadding(padding, padding, padding, padding)
                    }
                } else {
                    val padding = SizeUtils.dp2px(16f)
                    (helper.getView<View>(R.id.mRootView).parent as? ViewGroup)?.setPadding(padding, 0, padding, 0)
                }
            }

            // Sentence translation
            TranslationItem.SENTENCE_TRANSLATION -> {
               // dataObj pairs the sentence with a flag. When the flag is true, the translation
               // waits behind a tap; when false, it is fetched at once. A blank or missing
               // sentence ends the bind.
               val (sentence, sentencesTranslationExpand) =
                   (item?.dataObj as? Pair<String, Boolean>).takeIf { !it?.first.isNullOrBlank() } ?: return

                helper.getView<GetWordTextView>(R.id.mSentenceTv).apply {
                    text = sentence
                    WordTranslationDialogHelper.setupWordClickListeners(this, mContext as? PaxBaseActivity)
                }
                val loadingLayout = helper.getView<ViewGroup>(R.id.mLoadingLayout)
                val translationTv = helper.getView<TextView>(R.id.mTranslationTv)
                // The icon drawable depends on dark mode, and !! requires it to exist. Its bounds
                // are a fixed 90x45 pixels, not scaled by density.
                val drawable = ContextCompat.getDrawable(mContext, if (DeviceHelper.isDarkMode()) R.drawable.ic_vip_plus_dark else R.drawable.ic_vip_plus_light)!!
                drawable.setBounds(0, 0, 90, 45)
                val vipSpan = VipIconSpan(drawable)
                // In this mode the translation view acts as a pink, underlined link. Tapping it
                // calls loadSentenceTranslation, which swaps the link for the loading layout.
                if (sentencesTranslationExpand) {
                    setGone(loadingLayout, true)
                    setVisible(translationTv, true)
                    // Assigning flags replaces every other paint flag with underline alone.
                    // loadSentenceTranslation later sets the flags back to 0.
                    translationTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                    translationTv.text = if (UserController.isVip()) {
                        mContext.getString(R.string.check_translation)
                    } else {
                        // For users who are not VIP, a leading "#" is added and covered by the
                        // icon span over range [0,1), so the icon is drawn in place of that
                        // character.
                        SpannableString("#${mContext.getString(R.string.check_translation)}").apply {
                            setSpan(vipSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    translationTv.setTextColor(ContextCompat.getColor(mContext, R.color.pitaya_pink))
                    translationTv.setOnClickListener {
                        loadSentenceTranslation(translationTv, loadingLayout, this@TranslationAdapter, sentence)
                    }
                }
                // Without the tap-to-load flag, the translation coroutine starts right away on the
                // activity's scope. If the context is not a PaxBaseActivity, nothing is launched.
                if (sentence.isNotBlank() && !sentencesTranslationExpand) {
                    (mContext as? PaxBaseActivity)?.launch(block = { setupSentenceTranslationCoroutine(sentence, loadingLayout, translationTv, vipSpan, this@TranslationAdapter) })
                }
                val padding = SizeUtils.dp2px(16f)
                (helper.getView<View>(R.id.mRootView).parent as? ViewGroup)?.setPadding(padding, 0, padding, 0)
            }

            // Source sentence of the word
            TranslationItem.SOURCE_SENTENCE -> {
                // Both the keyword and the sentence must be non-blank, or the row keeps its
                // inflated content.
                val pair = item?.dataObj as? Pair<String?, String?>
                val keyword = pair?.first
                val sentence = pair?.second
                if (keyword.isNullOrBlank() || sentence.isNullOrBlank()) {
                    return
                }
                helper.getView<GetWordTextView>(R.id.mSentenceContentTv).also { contentTv ->
                    contentTv.text = sentence
                    // 使用工具类高亮关键词
                    TextHighlighter.highlightKeywords(contentTv, arrayOf(keyword), true)
                    WordTranslationDialogHelper.setupWordClickListeners(contentTv, mContext as? PaxBaseActivity)
                    ReadFontUtils.applyRegularFont(contentTv)
                }
                if (isCardMode) {
                    helper.getView<View>(R.id.mRootView).apply {
                        setBackgroundResource(R.drawable.shape_gray_stroke_bg_radius_161)
                        val padding = SizeUtils.dp2px(16f)
                        setPadding(padding, padding, padding, padding)
                    }
                } else {
                    val padding = SizeUtils.dp2px(16f)
                    (helper.getView<View>(R.id.mRootView).parent as? ViewGroup)?.setPadding(padding, 0, padding, 0)
                }
            }

            // Relevant info: English explanation, word forms, antonyms
            TranslationItem.RELEVANT_INFO -> {
                // Builds three sub-sections from one WordEntity: an English explanation, word
                // forms and antonyms. Each sub-section is hidden when its source text is empty.
                val entity = item?.dataObj as? WordEntity ?: return
                val enExplainExpandTv = helper.getView<TextView>(R.id.mEnExplainExpandTv)
                val wordEnExplainTv = helper.getView<GetWordTextView>(R.id.mWordEnExplainTv)
                val wordEnExplainLayout = helper.getView<View>(R.id.mWordEnExplainLL)
                setGone(wordEnExplainLayout, entity.explain.isNullOrBlank())
                WordTranslationDialogHelper.setupWordClickListeners(wordEnExplainTv, mContext as? PaxBaseActivity)
                wordEnExplainTv.text = entity.explain.orEmpty()
                ReadFontUtils.applyFontToView(wordEnExplainTv, false)
                // The ellipsis can only be checked after layout, so the check is posted. The
                // unfold button shows only when the last line is ellipsized; if there is no layout
                // yet, the result is false and the button stays hidden.
                wordEnExplainTv.post {
                    setVisible(enExplainExpandTv, wordEnExplainTv.layout?.let { it.lineCount > 0 && it.getEllipsisCount(it.lineCount - 1) > 0 } == true)
                }
                enExplainExpandTv.text = localizedText("\u5c55\u5f00", "Unfold")
                enExplainExpandTv.setOnClickListener {
                    // Unfolding removes the line cap, then hides the button so it cannot be
                    // pressed again.
                    wordEnExplainTv.maxLines = Int.MAX_VALUE
                    setGone(enExplainExpandTv, true)
                }

                // Each word form becomes "name value", and the forms are joined with a separator.
                // For example, name "past" and value "went" give "past went".
                val participle = entity.basic?.wfs?.joinToString(" \u00b7 ") {
                    "${it.wf?.name} ${it.wf?.value}"
                }
                val wordParticipleLayout = helper.getView<View>(R.id.mWordParticipleLL)
                setGone(wordParticipleLayout, participle.isNullOrBlank())
                val wordParticipleTv = helper.getView<GetWordTextView>(R.id.mWordParticipleTv)
                WordTranslationDialogHelper.setupWordClickListeners(wordParticipleTv, mContext as? PaxBaseActivity)
                wordParticipleTv.text = participle
                ReadFontUtils.applyFontToView(wordParticipleTv, false)
                // Only the value part of each word form is highlighted. A missing value is passed
                // as an empty keyword.
                TextHighlighter.highlightKeywords(wordParticipleTv, entity.basic?.wfs?.map { it.wf?.value ?: "" }?.toTypedArray(), useCustomHighlight = true)

                val wordAntonymsLayout = helper.getView<View>(R.id.mWordAntonymsLL)
                setGone(wordAntonymsLayout, entity.antonyms.isNullOrBlank())
                val wordAntonymsTv = helper.getView<GetWordTextView>(R.id.mWordAntonymsTv)
                WordTranslationDialogHelper.setupWordClickListeners(wordAntonymsTv, mContext as? PaxBaseActivity)
                // Antonyms are split on ", " and then trimmed, so "big, large" is shown as "big /
                // large". The untrimmed pieces are passed to the highlighter.
                val words = entity.antonyms?.split(", ")
                val antonymsStr = words?.joinToString(" / ") {
                    it.trim()
                }
                wordAntonymsTv.text = antonymsStr
                ReadFontUtils.applyFontToView(wordAntonymsTv, false)
                TextHighlighter.highlightKeywords(wordAntonymsTv, words?.toTypedArray(), useCustomHighlight = true)

                if (isCardMode) {
                    helper.getView<View>(R.id.mRootView).apply {
                        setBackgroundResource(R.drawable.shape_gray_stroke_bg_radius_161)
                        val padding = SizeUtils.dp2px(16f)
                        setPadding(padding, padding, padding, padding)
                    }
                } else {
                    val padding = SizeUtils.dp2px(16f)
                    (helper.getView<View>(R.id.mRootView).parent as? ViewGroup)?.setPadding(padding, 0, padding, 0)
                }
            }
        }
    }

    /**
     * These helpers take the adapter explicitly and work through its mContext. Which helper runs
     * depends on that context being an AppCompatActivity, a CoroutineScope or a PaxBaseActivity.
     */
    companion object {
        /** The sentence's translation link: the link turns into the loaded translation. */
        @JvmStatic
        fun onClickByArgs(translation: TextView, loading: ViewGroup, adapter: TranslationAdapter, sentence: String, resultView: TextView) {
            loadSentenceTranslation(translation, loading, adapter, sentence)
        }

        /**
         * The hard cast throws if the adapter's context is not an AppCompatActivity. The close
         * listener reads the lateinit dialog only when clicked, and by then it has been assigned
         * below.
         */
        private fun showPhraseDialog(adapter: TranslationAdapter, phrases: List<Pair<String, String>>) {
            val context = adapter.mContext as AppCompatActivity
            val view = View.inflate(context, R.layout.dialog_word_phrase_list, null)

            lateinit var dialog: BottomSheetDialog

            view.findViewById<View>(R.id.mCloseBtn).setOnClickListener {
                dialog.dismiss()
            }

            val mPhraseListRv = view.findViewById<RecyclerView>(R.id.mWordPhraseList)
            mPhraseListRv.setHasFixedSize(true)
            mPhraseListRv.layoutManager = LinearLayoutManager(context)

            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                context.getDrawable(R.drawable.shape_divider_light_gray)?.let { this.setDrawable(it) }
                mPhraseListRv.addItemDecoration(this)
            }

            mPhraseListRv.adapter = WordPhraseListAdapter(phrases, "")

            dialog = BottomSheetDialog(context).apply {
                setContentView(view)
                // Clears the background of Material's bottom-sheet container, so only the inflated
                // layout's own background is drawn.
                window?.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
                    setBackgroundResource(android.R.color.transparent)
                }
                BottomSheetUtils.expandSheet(this, true)
                show()
            }
        }

        /**
         * This follows the same bottom-sheet pattern as showPhraseDialog, with a localized title
         * and the full sentence list.
         */
        private fun showExampleSentenceDialog(adapter: TranslationAdapter, keyword: String, sentence: List<String>) {
            val context = adapter.mContext as AppCompatActivity
            val view = View.inflate(context, R.layout.dialog_word_example_sentence_list, null)

            lateinit var dialog: BottomSheetDialog

            view.findViewById<View>(R.id.mCloseBtn).setOnClickListener {
                dialog.dismiss()
            }

            view.findViewById<TextView>(R.id.mTitleTv).text = localizedText("\u66f4\u591a\u4f8b\u53e5", "Sentences")

            val mSentenceListRv = view.findViewById<RecyclerView>(R.id.mWordExampleSentenceList)
            mSentenceListRv.setHasFixedSize(true)
            mSentenceListRv.layoutManager = LinearLayoutManager(context)

            // The single keyword is wrapped in an array because the list adapter takes its
            // keywords as an array.
            mSentenceListRv.adapter = WordExampleSentenceListAdapter(arrayOf(keyword), sentence)

            dialog = BottomSheetDialog(context).apply {
                setContentView(view)
                window?.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
                    setBackgroundResource(android.R.color.transparent)
                }
                BottomSheetUtils.expandSheet(this, true)
                show()
            }
        }

        /**
         * If the context is not a CoroutineScope, the safe cast yields null and the tap does
         * nothing.
         */
        private fun launchAddWordBook(adapter: TranslationAdapter, entity: WordEntity, updateAddWordBookUI: () -> Unit) {
            (adapter.mContext as? CoroutineScope)?.launch(block = { EnTranslationWordBookCoroutine(entity, adapter, updateAddWordBookUI).execute() })
        }

        // 辅助函数：初始化句子翻译项
        private fun loadSentenceTranslation(
            translation: TextView,
            loading: ViewGroup,
            adapter: TranslationAdapter,
            sentence: String
        ) {
            // Clears the link's underline, hides the link, shows the loading layout and restores
            // the theme's main text color. Only then is the coroutine launched.
            translation.paint.flags = 0
            setGone(translation, true)
            setVisible(loading, true)
            translation.setTextColor(adapter.mContext.getAttrColor(R.attr.mainTextColor))
            // A blank sentence leaves the loading layout showing and launches nothing, as does a
            // context that is not a PaxBaseActivity.
            if (sentence.isNotBlank()) {
                (adapter.mContext as? PaxBaseActivity)?.launch(
                    block = { SentenceTranslationCoroutine(sentence, loading, translation).execute() }
                )
            }
        }

        /** The phrases of a word, in a sheet. */
        fun advertisePanel(adapter: TranslationAdapter, phrases: List<*>) =
            showPhraseDialog(adapter, phrases.map { it as Pair<String, String> })

        /** More example sentences of [keyword], in a sheet. */
        fun showWordList(adapter: TranslationAdapter, keyword: String, sentences: List<*>) =
            showExampleSentenceDialog(adapter, keyword, sentences.map { it.toString() })

        /** Adds the word to the word book, or takes it out, then updates the button through [update]. */
        fun onWordClick(adapter: TranslationAdapter, entity: WordEntity, update: (() -> Unit)?) =
            launchAddWordBook(adapter, entity) { update?.invoke() }
    }

    /** Set by the spelling screen, whose word must stay hidden in the list. */
    var inSpellMode: Boolean = false

    /** Called after the UK/US pronunciation is switched in the list. */
    var onAudioSwitch: (() -> Unit)? = null

    /** Set by the word card, which binds the phonetic and its audio itself. */
    var isPhoneticEnabled: Boolean = false

    /** Called when the list brings phonetic data, so the card binds it again. */
    var updatePhoneticCallback: (() -> Unit)? = null

    /** Told when the pronunciation changes between American and British. */
    var callback: (() -> Unit)? = null
}
