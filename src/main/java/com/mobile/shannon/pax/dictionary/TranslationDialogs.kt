/*
 * Builds the dictionary's translation views and the bottom-sheet dialogs for sentence and word
 * lookups. The fill and setup helpers turn a WordEntity or WordTranslationEntity into explanation
 * rows or adapter items, ordered by type. The sentence dialog reads its options from a Bundle and
 * seeds a three-item list. It shares Ref holders for the dialog, the adapter and the read marks
 * with launched coroutines and click listeners, so they can reach values that are assigned later.
 * The word dialog starts with a loading item and leaves loading the results to a coroutine on the
 * activity's lifecycle scope.
 */
package com.mobile.shannon.pax.dictionary

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiFunctionAdapter
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiItem
import com.mobile.shannon.pax.dictionary.translation.TranslationAdapter
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.dictionary.SourceSentenceResponse
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.dictionary.WordTranslationEntity
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.word.TranslationItem
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.CustomHeightBottomSheetDialog
import com.mobile.shannon.pax.widget.MiddleDividerItemDecoration
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils
import com.mobile.shannon.pax.aigc.AigcClickListener
import com.mobile.shannon.pax.aigc.MultiActionClickListener
import com.mobile.shannon.pax.aigc.SwitchClickListener
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds no state of its own; every function works only on its arguments and on global controllers
 * such as UserController, WordBookController and BookReadUserInfoReceiver.
 */
object TranslationDialogs {
    fun createTranslationItemView(
        context: Context,
        pair: Pair<String, String?>
    ): View {
        // Inflating with a null parent means the root's layout_* attributes in the XML are not
        // applied; the caller's container decides the row's layout.
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_word_translation_list, null)
        itemView.findViewById<TextView>(R.id.mWordTypeTV).apply {
            // A blank type hides the label entirely, so the row shows only the translation text.
            visibility = if (pair.first.isBlank()) View.GONE else View.VISIBLE
            // The raw "web" key is replaced with a fixed Chinese label; every other type is shown
            // exactly as given.
            text = if (pair.first == "web") "网络" else pair.first
        }
        itemView.findViewById<TextView>(R.id.mWordTranslationTV).apply {
            text = pair.second
        }
        return itemView
    }

    /**
     * 释义
     */
    fun fillBasicExplains(
        context: Context?,
        mExplainLayout: LinearLayout?,
        translationEntity: WordEntity?
    ) {
        // Any null argument makes this a no-op, and the layout's existing children stay untouched.
        if (context == null || mExplainLayout == null || translationEntity == null) return
        val explains = mutableListOf<Pair<String, String?>>()

        // Cleared first so that calling this again replaces the rows instead of appending
        // duplicates.
        mExplainLayout.removeAllViews()
        translationEntity.basic?.explains?.forEach {
            // Splits on the first dot: "n. apple" gives word "n" and sc " apple"; with no dot,
            // word becomes "" and substringAfter returns the whole string, so "apple" gives sc
            // "apple".
            val word = it.substringBefore(".", "")
            val sc = it.substringAfter(".")
            // Entries with nothing after the first dot produce no row.
            if (!sc.trim().isBlank()) {
                // A prefix counts as a part-of-speech label only if its trimmed length is 1 to 5:
                // "n" becomes "n.", while "" or a prefix longer than five characters falls back to
                // the fixed explanation label.
                val type = if (!word.trim().isBlank() && word.trim().length <= 5) {
                    "${word.trim()}."
                } else {
                    "释义"
                }
                explains += Pair(type, sc.trim())
            }
        }
        explains.forEach {
            mExplainLayout.addView(createTranslationItemView(context, it))
        }

        // The web row is always added last, even when there are no basic explains, using whatever
        // webExplain() returns.
        mExplainLayout.addView(
            createTranslationItemView(
                context,
                Pair("web", translationEntity.webExplain())
            )
        )
    }

    /**
     * 填充翻译结果
     */
    fun setupWordTranslationResult(
        scope: CoroutineScope?,
        result: WordTranslationEntity?,
        adapter: TranslationAdapter?
    ) {
        var searchWord = ""
        // Returns without touching the adapter when the result, the adapter or its youdao part is
        // null.
        if (result == null || adapter == null || result.youdao == null) return

        val dataList = mutableListOf<TranslationItem>()
        searchWord = result.youdao.query ?: ""
        // Only English-to-Chinese results get the EN_WORD_TRANSLATION item and the optional
        // RELEVANT_INFO item. Every other direction gets a single ZH_WORD_TRANSLATION item.
        if (result.youdao.l == "en2zh-CHS") {
            dataList += TranslationItem(
                TranslationItem.EN_WORD_TRANSLATION,
                result.youdao
            )
            // All three conditions must hold: a non-blank explain, non-empty basic word forms and
            // non-blank antonyms; if any one is missing, the RELEVANT_INFO item is left out.
            val hasAffix = !result.youdao.explain.isNullOrBlank() &&
                    !result.youdao.basic?.wfs.isNullOrEmpty() &&
                    !result.youdao.antonyms.isNullOrBlank()
            if (hasAffix) {
                dataList += TranslationItem(
                    TranslationItem.RELEVANT_INFO,
                    result.youdao
                )
            }
        } else {
            dataList += TranslationItem(
                TranslationItem.ZH_WORD_TRANSLATION,
                result.youdao
            )
        }
        val listWeb = mutableListOf<Pair<String, String>>()
        // Web phrases whose key equals the query (ignoring case) are dropped, as are phrases with
        // null or empty value lists; values ["a", "b"] become "a;b".
        result.youdao.web?.filter {
            !it.key.equals(searchWord, true) && !it.value.isNullOrEmpty()
        }?.forEach {
            listWeb += Pair(it.key, it.value!!.joinToString(";"))
        }
        // The phrase item is added only when at least one web phrase survives the filter.
        if (listWeb.isNotEmpty()) {
            dataList += TranslationItem(TranslationItem.WORD_PHRASE, Pair(searchWord, listWeb))
        }
        if (!result.sentences.isNullOrEmpty()) {
            dataList += TranslationItem(
                TranslationItem.EXAMPLE_SENTENCE,
                Pair(searchWord, result.sentences ?: emptyList())
            )
        }
        // setNewData replaces the whole list, giving the order: translation item, optional
        // relevant info, phrases, example sentences.
        adapter.setNewData(dataList)
        // The source sentence is fetched only for words already in the word book, and it arrives
        // after the list above is shown.
        if (WordBookController.isInWordList(searchWord)) {
            scope?.launch {
                WordBookController.fetchWordSpelling(searchWord) {
                    // The callback value is cast to SourceSentenceResponse; a blank source
                    // sentence adds nothing.
                    if (!(it as SourceSentenceResponse).source_sentence.isNullOrBlank()) {
                        // Inserted at position 2, just after the first two items; for en2zh with
                        // RELEVANT_INFO that gives [EN, RELEVANT, SOURCE, ...].
                        try {
                            adapter.addData(
                                2,
                                TranslationItem(
                                    TranslationItem.SOURCE_SENTENCE,
                                    Pair(searchWord, it.source_sentence)
                                )
                            )
                        } catch (e: Throwable) {
                            // If the positional insert throws anything, the item is appended to
                            // the end of the list instead.
                            adapter.addData(
                                TranslationItem(
                                    TranslationItem.SOURCE_SENTENCE,
                                    Pair(searchWord, it.source_sentence)
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds, shows and returns the sentence bottom sheet, wiring its buttons to listeners that
     * share the holders declared below; rangeStart and rangeEnd default to -1, which turns off the
     * book translation lookup.
     */
    fun showSentenceTranslationDialog(
        activity: PaxBaseActivity,
        sentence: String,
        rangeStart: Int = -1,
        rangeEnd: Int = -1,
        surplusCount: Int? = null,
        extras: Bundle? = null,
        onDismiss: (() -> Unit)? = null
    ): CustomHeightBottomSheetDialog {
        // Filled only after show(); the listeners and coroutines built earlier get this holder and
        // read its element later, not at construction time.
        val dialog = Ref.ObjectRef<BottomSheetDialog>()
        val contentView = View.inflate(activity, R.layout.dialog_sentence_translate, null)
        val mDeleteThoughtIv = contentView.findViewById<ImageView>(R.id.mDeleteThoughtIv)
        val mMarkContentTv = contentView.findViewById<TextView>(R.id.mMarkContentTv)
        val mMultipleList = contentView.findViewById<RecyclerView>(R.id.mMultipleList)
        // 复制到粘贴板
        val mCopyToClipboardBtn = contentView.findViewById<View>(R.id.mCopyToClipboardBtn)
        // 分享
        val mShareBtn = contentView.findViewById<View>(R.id.mShareBtn)
        // 添加笔记
        val mAddNoteCardView = contentView.findViewById<CardView>(R.id.mAddNoteCardView)
        val mAddNoteLayout = contentView.findViewById<View>(R.id.mAddNoteLayout)
        val mAddHighlightMarkBtn = contentView.findViewById<View>(R.id.mAddHighlightMarkBtn)
        // 收藏
        val mCollectBtn = contentView.findViewById<View>(R.id.mCollectBtn)
        // 文字转语音
        val mTTSBtn = contentView.findViewById<View>(R.id.mTTSBtn)
        val mDeleteHighlightMarkIv = contentView.findViewById<ImageView>(R.id.mDeleteHighlightMarkIv)
        val mListenBtn = contentView.findViewById<View>(R.id.mListenBtn)
        val mAskBtn = contentView.findViewById<View>(R.id.mAskBtn)

        // In the readId branch this is not assigned here; the launched coroutine and the listeners
        // receive the holder itself.
        val adapter = Ref.ObjectRef<SentenceMultiFunctionAdapter?>()

        AnalysisTracker.trackEvent(AnalysisCategory.TRANSLATE, AnalysisEvent.TRANSLATE_SENTENCE_DIALOG)

        // Missing extras default to empty strings or false, so a null Bundle behaves like a
        // non-book read with every optional UI part off.
        val readId = extras?.getString("readId") ?: ""
        val readTitle = extras?.getString("readTitle") ?: ""
        val readType = extras?.getString("readType") ?: ""
        val showReadMarkUi = extras?.getBoolean("show_read_mark_ui", false) ?: false
        val showBookListening = extras?.getBoolean("show_book_listening", false) ?: false
        val hideAsk = extras?.getBoolean("hide_ask", false) ?: false
        // The book translation is used only when the read type is BOOK, both range ends are
        // non-negative, the book currently loaded has this readId, and it has translations.
        val sentenceTranslation =
            if (readType == PaxFileType.BOOK.requestType && rangeStart >= 0 && rangeEnd >= 0 &&
                BookReadUserInfoReceiver.currentBook.id() == readId &&
                BookReadUserInfoReceiver.currentBook.hasTranslation
            ) {
                // Non-VIP users get at most 10 sentence translations per day
                if (UserController.isVip() ||
                    FeatureFlags.getTodayCount("TodayReqTranslationTimes") < 10
                ) {
                    // Looks up the sentence at the midpoint of the range, e.g. 100..140 gives
                    // offset 120; the daily counter rises on every lookup, even if no translation
                    // is found.
                    val s =
                        BookReadUserInfoReceiver.currentBook.getSentence((rangeStart + rangeEnd) / 2)
                    val sc = BookReadUserInfoReceiver.currentBook.getSentenceTranslation(s)
                    FeatureFlags.incrementDailyCount("TodayReqTranslationTimes")
                    sc
                } else {
                    null
                }
            } else {
                null
            }
        // Copy-on-write lets the coroutines and the TTS listener change the shared list while it
        // is being iterated, without a ConcurrentModificationException; the three items use view
        // types 1, 2 and 3.
        val dataList = CopyOnWriteArrayList<SentenceMultiItem>().apply {
            add(SentenceMultiItem(1, sentence))
            add(SentenceMultiItem(2, Pair(sentence, sentenceTranslation)))
            add(SentenceMultiItem(3, Pair(-1, -1)))
        }
        val aiGeneratedReadMark = Ref.ObjectRef<ReadMark?>()
        val mProofMark = Ref.ObjectRef<ReadMark?>()
        val mUserThoughtReadMark = Ref.ObjectRef<ReadMark?>()
        // thought starts as the literal "thought" and is shared with both mark UI helpers and the
        // coroutine.
        val thought = Ref.ObjectRef<String>().apply { element = "thought" }
        val edited = Ref.IntRef()
        //region Refresh the mark ui
        val refreshMarkUi = ReadMarkQueryLauncher(readId, readType, activity, thought, edited, rangeStart, rangeEnd, surplusCount, dataList, adapter)
        val refreshMarkUiM = ReadMarkUiUpdater(mDeleteHighlightMarkIv, mProofMark, mAddHighlightMarkBtn, thought, aiGeneratedReadMark, mMarkContentTv, mDeleteThoughtIv, mAddNoteLayout, mUserThoughtReadMark, showReadMarkUi, readId, activity, readType, sentence, surplusCount, rangeStart, rangeEnd, readTitle, dialog, adapter, mAskBtn)
        //endregion
        if (!readId.isNullOrBlank() && readType != "exam" && readType != "english_listen") {
            activity.launch(
                block = { showSentenceTranslationCoroutine(readId, readType, rangeStart, rangeEnd, surplusCount, dataList, thought, mMultipleList, activity, adapter, refreshMarkUi::call, mDeleteThoughtIv, mMarkContentTv, dialog, edited, refreshMarkUiM) }
            )
            activity.launch(
                block = { loadSentenceMarks(readId, readType, rangeStart, rangeEnd, surplusCount, aiGeneratedReadMark, mProofMark, mUserThoughtReadMark, refreshMarkUiM) }
            )
        } else {
            // Without the coroutines, the adapter is built synchronously here around the seeded
            // list.
            mMultipleList.setHasFixedSize(true)
            mMultipleList.layoutManager = LinearLayoutManager(activity)
            adapter.element = SentenceMultiFunctionAdapter(dataList)
            mMultipleList.adapter = adapter.element
        }

        val mHeadIcon = contentView.findViewById<ImageView>(R.id.mHeadIcon)
        loadImageWithGlide(mHeadIcon, R.drawable.ic_default_head_icon, UserController.userInfo?.figureUrl)

        mShareBtn.setOnClickListener(
            MultiActionClickListener(mMarkContentTv, activity, sentence, readType, extras, dialog)
        )
        val mode = Ref.BooleanRef()
        mCollectBtn.setOnClickListener(
            AigcClickListener(mode, activity, sentence, readTitle, 4)
        )
        // When the note card is hidden, the list's padding is also removed.
        if (showReadMarkUi) {
            mAddNoteCardView.setVisible(true)
        } else {
            mAddNoteCardView.setGone(true)
            mMultipleList.setPadding(0, 0, 0, 0)
        }

        mCopyToClipboardBtn.setOnClickListener(
            SwitchClickListener(6, activity, sentence)
        )

        // Text to speech is offered only for sentences without Chinese text.
        if (TextSegmentUtils.containsChinese(sentence)) {
            mTTSBtn.setGone(true)
        } else {
            mTTSBtn.setVisible(true)
            mTTSBtn.setOnClickListener(
                WordListClickListener(activity, dataList, sentence, adapter, readType, surplusCount, rangeStart)
            )
        }

        // The VIP badge on the listen button is hidden for VIP users; the click listener is
        // attached even when the button is gone.
        contentView.findViewById<ImageView>(R.id.mListenVipIv).visibility = if (UserController.isVip()) View.GONE else View.VISIBLE
        if (showBookListening) {
            mListenBtn.setVisible(true)
        } else {
            mListenBtn.setGone(true)
        }
        mListenBtn.setOnClickListener(
            BookListenClickListener(activity, rangeStart, rangeEnd, dialog)
        )

        // The ask button is hidden for TXT reads or when hide_ask is set, but its listener is
        // still attached.
        mAskBtn.setGone(readType == PaxFileType.TXT.requestType || hideAsk)
        mAskBtn.setOnClickListener(
            SentenceAskClickListener(mUserThoughtReadMark, activity, readId, readType, sentence, readTitle, rangeStart, rangeEnd, surplusCount, dialog)
        )

        val sheetDialog = CustomHeightBottomSheetDialog(activity, R.style.BottomSheetDialogWithEdit)
        sheetDialog.setContentView(contentView)
        // Clears the Material sheet container's background, so only contentView's own background
        // is drawn.
        sheetDialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)

        BottomSheetUtils.expandSheet(sheetDialog, true)
        // A dismiss listener is installed only when a callback is given.
        onDismiss?.let {
            sheetDialog.setOnDismissListener { onDismiss.invoke() }
        }
        sheetDialog.show()
        // Assigned after show(), so the holder is null until this point.
        dialog.element = sheetDialog
        return sheetDialog
    }

    /**
     * Shows the word lookup sheet with a loading item, then loads the query into the adapter from
     * a coroutine; the dismiss action, if any, runs when the sheet closes.
     */
    fun showWordTranslationDialog(
        activity: PaxBaseActivity,
        query: String?,
        translationText: String?,
        action: DialogDismissAction?
    ): CustomHeightBottomSheetDialog {
        AnalysisTracker.trackEvent(AnalysisCategory.TRANSLATE, AnalysisEvent.TRANSLATE_WORD_DIALOG)
        val bs = View.inflate(activity, R.layout.dialog_word_translation, null)
        val mContentList = bs.findViewById<RecyclerView>(R.id.mContentList)
        // The empty view's labels are chosen by isChinese(), and the adapter shows them when its
        // data is empty.
        val emptyView = View.inflate(activity, R.layout.view_empty_for_word_click, null)
        emptyView.findViewById<TextView>(R.id.mTitleTv).text =
            if (isChinese()) "请查询" else "Please query"
        emptyView.findViewById<TextView>(R.id.mDescriptionTv).text =
            if (isChinese()) "请输入翻译内容" else "Input your text and query the translation."
        // The list starts with a single TRANSLATION_LOADING item. WordTranslationLoader receives
        // this adapter and the empty view when it runs.
        val data = mutableListOf<TranslationItem>(
            TranslationItem(TranslationItem.TRANSLATION_LOADING, 0)
        )
        val wordDefinitionAdapter = TranslationAdapter(data).apply {
            // sourceText keeps the original translation text on the adapter alongside the query
            // results.
            sourceText = translationText
            setEmptyView(emptyView)
        }
        mContentList.setHasFixedSize(true)
        mContentList.layoutManager = LinearLayoutManager(activity)
        mContentList.adapter = wordDefinitionAdapter
        val lineItemDecoration =
            MiddleDividerItemDecoration(activity).apply {
                // The divider drawable is set only if the resource resolves; otherwise the
                // decoration keeps its default.
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.layer_list_divider_for_translation
                )?.let {
                    drawable = it
                }
            }
        mContentList.addItemDecoration(lineItemDecoration)

        // 请求数据
        activity.lifecycleScope.launch(
            block = { loadWordTranslation(query, activity, wordDefinitionAdapter, emptyView) }
        )
        val bsd =
            CustomHeightBottomSheetDialog(activity, R.style.WordTranslationBottomSheetDialog)
        bsd.setContentView(bs)
        bsd.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        // The peek height is set from the inflated content view before the sheet is shown.
        BottomSheetUtils.setSheetPeekHeight(bs)
        // The action runs on every dismissal of this sheet, whatever caused it.
        action?.let { bsd.setOnDismissListener { action() } }
        bsd.show()
        return bsd
    }


}
