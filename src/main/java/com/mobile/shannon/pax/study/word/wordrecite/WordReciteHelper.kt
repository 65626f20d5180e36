/*
 * Builds and shows the word-study bottom sheets (review-mode chooser, wheel picker, recite
 * chooser, word filter, parse preview) and stores the current recite group per word table. Each
 * dialog method first creates an empty Ref.ObjectRef holder and passes it to click listeners, then
 * fills it with the BottomSheetDialog just before show, so listeners must only read it after the
 * dialog exists. The recite group index is written both locally, in the pax_biz preferences, and
 * remotely as a user config under the same key. When reading, the remote value takes priority over
 * the local one. The preference helpers switch the shared SharedPrefsManager singleton, so that
 * switch affects every later caller.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.forward.androids.views.StringScrollPicker
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.dictionary.DismissCallbackListener
import com.mobile.shannon.pax.entity.word.WordFilter
import com.mobile.shannon.pax.read.ModeSelectClickListener
import com.mobile.shannon.pax.share.DialogActionClickListener
import com.mobile.shannon.pax.study.DismissDialogClickListener
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.LeftRightSpaceItemDecoration
import com.zhy.view.flowlayout.TagFlowLayout
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.pax.util.localized
import app.util.getAttrColor as resolveColor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ui.view.setGone
import app.ui.view.setInvisible
import app.ui.view.setVisible

/**
 * 单词背诵相关工具类
 */
object WordReciteHelper {

    /**
     * Returns four modes in the order Card, Spell, Cloze, Choices, or five when isEnglish is true.
     * Only Card passes false as the last constructor argument. The first argument is the key that
     * selectedMode in showReviewModeMenu is compared against.
     */
    fun buildReviewModes(isEnglish: Boolean): ArrayList<WordReviewMode> {
        val modes = arrayListOf(
            WordReviewMode("卡片", R.drawable.ic_word_review_card, R.drawable.ic_word_review_card_dark, localized("卡片", "Card"), false),
            WordReviewMode("拼写", R.drawable.ic_word_review_spell, R.drawable.ic_word_review_spell_dark, localized("拼写", "Spell"), true),
            WordReviewMode("填空", R.drawable.ic_word_review_cloze, R.drawable.ic_word_review_cloze_dark, localized("选词填空", "Cloze"), true),
            WordReviewMode("英英", R.drawable.ic_word_review_en_to_en, R.drawable.ic_word_review_en_to_en_dark, localized("全英词意", "Choices"), true)
        )
        if (isEnglish) {
            // Inserting at index 3 places Translations before the en-to-en mode, so the English
            // order is Card, Spell, Cloze, Translations, Choices.
            modes.add(3, WordReviewMode("句中译词", R.drawable.ic_word_review_translate_in_sentence, R.drawable.ic_word_review_translate_in_sentence_dark, localized("词意选择", "Translations"), true))
        }
        return modes
    }

    /**
     * 切换到 pax_biz 偏好文件
     */
    private fun usePaxBizPreferences() {
        // Rebinds the global SharedPrefsManager to the pax_biz file only when it points elsewhere.
        // The manager stays on pax_biz afterwards, so any code that relies on another file must
        // switch it back itself.
        if (SharedPrefsManager.fileName != "pax_biz") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.fileName = "pax_biz"
        }
    }

    /**
     * 保存当前背诵的组别
     * @param wordTableId 单词表ID
     * @param groupIndex 组别索引
     */
    fun saveCurrentReciteGroup(wordTableId: Int, groupIndex: Int) {
        // The remote write runs on GlobalScope, so it is not tied to any lifecycle and may finish
        // before or after the local write below. For example, table 12 and group 3 store "3" under
        // "12_CURRENT_RECITE_GROUP_INDEX".
        GlobalScope.launch {
            val fileKey = "${wordTableId}_CURRENT_RECITE_GROUP_INDEX"
            UserController.setUserConfig(fileKey, groupIndex.toString())
        }
        // The switch must happen before putAndApply so the Int lands in pax_biz, which is the file
        // getCurrentReciteGroup reads.
        usePaxBizPreferences()
        val fileKey = "${wordTableId}_CURRENT_RECITE_GROUP_INDEX"
        SharedPrefsManager.putAndApply(groupIndex, fileKey)
    }

    /**
     * 显示组别选择框
     */
    fun showHorizontalWheelPicker(
        activity: Context,
        title: String? = null,
        desc: String? = null,
        showList: List<String>? = null,
        defaultName: String? = null,
        onConfirm: (String) -> Unit
    ) {
        val dialogView = View.inflate(activity, R.layout.dialog_horizontal_wheel_picker, null)

        // The listeners below capture this holder while it is still empty; it is only assigned
        // later, just before the sheet is shown.
        val dialog = Ref.ObjectRef<BottomSheetDialog>()

        if (title != null) {
            dialogView.findViewById<TextView>(R.id.mTitleTv).text = title
        }

        if (desc != null) {
            val textView = dialogView.findViewById<TextView>(R.id.mDescTv)
            textView.setVisible(true)
            textView.text = desc
        }

        val stringScrollPicker = dialogView.findViewById<StringScrollPicker>(R.id.mWheelPicker)
        // A null or empty list falls back to the strings "1" to "999", because until excludes
        // 1000. That gives 999 entries.
        val data = if (showList.isNullOrEmpty()) {
            (1 until 1000).map { it.toString() }
        } else {
            showList
        }
        stringScrollPicker.setData(data)
        // The default is applied only when it is non-blank and present in the data. With the
        // fallback list, defaultName "5" selects position 4. The custom colours are set only in
        // this branch; otherwise the picker keeps its own colours.
        if (!defaultName.isNullOrBlank() && data.contains(defaultName)) {
            stringScrollPicker.selectedPosition = data.indexOf(defaultName)
            val originColor = Color.parseColor("#eb3471")
            val blurColor = Color.parseColor("#66bfbfbf")
            stringScrollPicker.setColor(originColor, blurColor)
        }
        dialogView.findViewById<View>(R.id.mCancelBtn).setOnClickListener(DismissDialogClickListener(dialog, 8))
        dialogView.findViewById<View>(R.id.mConfirmBtn).setOnClickListener(DialogActionClickListener(onConfirm, stringScrollPicker, dialog, 4))

        dialog.element = BottomSheetDialog(activity, R.style.BottomSheetDialogWithEdit)
        dialog.element.setContentView(dialogView)
        // Clearing the Material sheet container's background lets the inflated layout's own
        // background and shape show through.
        dialog.element.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        BottomSheetUtils.expandSheet(dialog.element, true)
        dialog.element.show()
    }

    /**
     * 显示学习模式选择框
     */
    fun showReviewModeMenu(
        context: Context,
        wordTableId: Int,
        wordGroupIndex: Int,
        wordList: List<String>,
        forceShuffle: Boolean
    ) {
        // Ready-to-review needs a real group, meaning a non-negative index, and no unmastered word
        // in the list. An empty list with a group index of 0 or more also counts as ready, because
        // none() is true on empty input. This flag picks both the layout and the binder branch
        // below.
        val isReadyToReview = wordGroupIndex >= 0 && wordList.none { WordBookController.isWordUnmastered(it) }
        val dialogView = View.inflate(context, if (isReadyToReview) R.layout.dialog_word_review_choose_menu1 else R.layout.dialog_word_review_choose_menu, null)

        val dialog = Ref.ObjectRef<BottomSheetDialog>()
        val mListRv = dialogView.findViewById<RecyclerView>(R.id.mListRv)
        val startReviewBtn = dialogView.findViewById<View>(R.id.mStartBtn)
        dialogView.findViewById<View>(R.id.mCloseBtn).setOnClickListener(DismissDialogClickListener(dialog, 4))
        // Starts on the Card key. ModeSelectClickListener updates this shared holder on each tap,
        // and WordModeSelectClickListener reads it when the start button is pressed.
        val selectedMode = Ref.ObjectRef<String>().apply { element = "卡片" }
        val decoration = LeftRightSpaceItemDecoration(SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), SizeUtils.dp2px(16f), SizeUtils.dp2px(16f))

        // If the open word book ids are null, or do not contain this table, the extra English mode
        // is left out and four modes are built.
        val openWbIds = StudyController.openWordBookIds
        val reviewModes = buildReviewModes(openWbIds?.contains(wordTableId) == true)

        val wordTable = WordListFileController.findWordListInfo(wordTableId)
        // 初始化mListRv
        mListRv.setHasFixedSize(true)
        mListRv.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        mListRv.addItemDecoration(decoration)
        val recitationItemAdapter = WordReviewModeAdapter(reviewModes)
        // buildReviewModes yields four or five modes, so 4.72 or 5.2 is chosen here. For example,
        // an open English book gives 5 modes and a ratio of 5.2.
        val wRatio = when (reviewModes.size) {
            3 -> 3.48F
            4 -> 4.72F
            else -> 5.2F
        }
        recitationItemAdapter.cardWidthRatio = wRatio
        recitationItemAdapter.setOnItemClickListener(ModeSelectClickListener(recitationItemAdapter, selectedMode, 1))
        mListRv.adapter = recitationItemAdapter

        // 设置按钮
        startReviewBtn.setOnClickListener(
            WordModeSelectClickListener(
                forceShuffle,
                wordList,
                selectedMode,
                context,
                wordTableId,
                wordGroupIndex,
                dialog
            )
        )

        // The title has three branches. Table id 0 gets the word-book review text. A known table
        // gets its showName plus a 1-based group suffix when a group is set, so index 2 shows "
        // Group 3". Any other case gets the generic text.
        if (!isReadyToReview) {
            val mTitle = dialogView.findViewById<TextView>(R.id.mTitleTv)
            mTitle.text = if (wordTableId == 0) {
                localized("回顾生词", "Review my word book!")
            } else if (wordTable != null) {
                "${localized("开始学习${wordTable.showName}", "Start learning words of ${wordTable.showName}")}${
                    if (wordGroupIndex >= 0) {
                        localized("第${(wordGroupIndex + 1)}组", " Group ${wordGroupIndex + 1}")
                    } else {
                        ""
                    }
                }"
            } else {
                localized("开始学习所选单词吧！", "Start learning these words")
            }
            // The binder is called once immediately to fill the word section, and the same
            // instance goes to the detail listener so that listener can rebind it later.
            val binder = SelectedWordsUpdater(
                dialogView,
                wordList,
                forceShuffle
            )

            val checkDetailBtn = dialogView.findViewById<View>(R.id.mCheckDetailBtn)
            // The detail button is hidden when no group index is given, which is the case for a
            // word list not taken from a group.
            checkDetailBtn.setGone(wordGroupIndex < 0)
            checkDetailBtn.setOnClickListener(WordActionClickListener(context, wordList, binder, 0))
            binder()
        } else {
            // This branch passes a possibly null wordTable to the cover binder. The detail
            // listener gets mode 1 here instead of 0, so it can tell the two layouts apart.
            val binder = WordBookCoverBinder(dialogView, wordTable, wordTableId, wordGroupIndex, wordList)
            val checkDetailBtn = dialogView.findViewById<View>(R.id.mCheckDetailBtn)
            checkDetailBtn.setGone(wordGroupIndex < 0)
            checkDetailBtn.setOnClickListener(WordActionClickListener(context, wordList, binder, 1))
            binder()
        }
        dialog.element = BottomSheetDialog(context, R.style.BottomSheetDialogWithEdit)
        dialog.element.setContentView(dialogView)
        dialog.element.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        // A peek height equal to the screen height opens the sheet at full height without calling
        // expandSheet, unlike the other dialogs here.
        dialog.element.behavior.peekHeight = ScreenUtils.getScreenHeight()
        dialog.element.show()
    }

    /**
     * Shows the recite chooser. reciteMode starts at 0 and is shared between the start binder and
     * its click handling. Tapping a word tag goes through RefreshMasteredAction, which reruns the
     * start binder and the optional refreshMasteredWord callback, so the start button keeps in
     * step with mastery changes.
     */
    fun showChooseReciteDialog(
        activity: Context,
        wordList: List<String>,
        forceShuffle: Boolean,
        refreshMasteredWord: (() -> Unit)?,
        onStartClickCallback: (List<String>) -> Unit
    ) {
        val dialogView = View.inflate(activity, R.layout.dialog_word_choose_recite, null)

        val dialog = Ref.ObjectRef<BottomSheetDialog>()
        val reciteMode = Ref.IntRef()

        val startBtnDialogBinder = StartReciteDialogBinder(
            reciteMode, wordList, dialogView, activity, forceShuffle, onStartClickCallback, dialog
        )
        // Called once before the tags exist, so the start area is filled from the initial word
        // list.
        startBtnDialogBinder()
        dialogView.findViewById<View>(R.id.mCloseBtn).setOnClickListener(DismissDialogClickListener(dialog, 5))

        // 更新单词列表
        val wordListTagView = dialogView.findViewById<TagFlowLayout>(R.id.mWordListTagFlowLayout)
        val wordListTagAdapter = WordMasterTagAdapter(wordList, activity, wordListTagView)
        wordListTagAdapter.updateCallback = RefreshMasteredAction(startBtnDialogBinder, refreshMasteredWord)
        wordListTagView.adapter = wordListTagAdapter

        // This sheet is built without the BottomSheetDialogWithEdit style that the picker and mode
        // menu use.
        dialog.element = BottomSheetDialog(activity)
        dialog.element.setContentView(dialogView)
        dialog.element.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        BottomSheetUtils.expandSheet(dialog.element, true)
        dialog.element.show()
    }

    /**
     * 展示单词过滤对话框
     * @param context 调用方
     * @param wordList 单词列表
     * @param filters 过滤条件
     * @param filterMap 过滤条件名键值对
     */
    fun showWordFilterDialog(
        context: Context?,
        wordList: List<String>,
        filters: ArrayList<WordFilter>,
        filterMap: HashMap<String, String>,
        onFilterConfirm: (List<String>) -> Unit,
        onDismiss: () -> Unit,
    ) {
        // A null context or an empty word list shows nothing, and onDismiss is then never called.
        if (context != null && wordList.isNotEmpty()) {
            val dialog = Ref.ObjectRef<BottomSheetDialog>()
            // 选择项
            val selectedMasteredItem = Ref.ObjectRef<String>().apply { element = filterMap["mastered"] ?: "all" }
            val selectedAddedTimeItem = Ref.ObjectRef<String>().apply { element = filterMap["add_time"] ?: "all" }
            val selectedLastLearnTimeItem = Ref.ObjectRef<String>().apply { element = filterMap["learn_time"] ?: "all" }
            val selectedWordCountItem = Ref.ObjectRef<String>().apply { element = filterMap["num"] ?: "all" }
            // The same Ref holders go to WordFilterAction and to every WordFilterClickListener, so
            // a tap changes exactly the state that updateWordNum reads.
            val all = Ref.BooleanRef()
            val dialogView = View.inflate(context, R.layout.dialog_word_learn_filter, null)
            dialogView.findViewById<View>(R.id.mCloseBtn).setOnClickListener(DismissDialogClickListener(dialog, 6))
            val filterRootView = dialogView.findViewById<LinearLayoutCompat>(R.id.mFilterRootView)
            val mTitleTv = dialogView.findViewById<TextView>(R.id.mTitleTv)
            val mDescTv = dialogView.findViewById<TextView>(R.id.mDescTv)
            val mStartBtn = dialogView.findViewById<CardView>(R.id.mStartBtn)
            // These stay null unless a filter with id "num" offers the "all" or "random_50"
            // options. They are captured in the loop below so WordFilterAction can reach those two
            // labels.
            val wordNumAll = Ref.ObjectRef<TextView?>()
            val wordNumRandom50 = Ref.ObjectRef<TextView?>()
            val filteredWords = ArrayList<String>()
            val updateWordNum = WordFilterAction(
                filteredWords,
                selectedMasteredItem,
                wordList,
                selectedAddedTimeItem,
                selectedLastLearnTimeItem,
                all,
                selectedWordCountItem,
                wordNumRandom50,
                wordNumAll,
                mTitleTv,
                mDescTv,
                mStartBtn,
                context,
                onFilterConfirm,
                dialog
            )
            for (filter in filters) {
                // 添加滤镜项
                val filterLine = View.inflate(context, R.layout.view_word_filter_container, null)
                // 清空滤镜栏
                (filterLine as? ViewGroup)?.children?.forEach {
                    it.setInvisible(true)
                }
                // 设置滤镜栏
                for ((index, filterName) in filter.filters.withIndex()) {
                    // If a filter has more options than the row has TextView children, the extra
                    // options are skipped without notice.
                    val textView = (filterLine as? ViewGroup)?.getChildAt(index) as? TextView ?: continue

                    if (filter.id == "num") {
                        if (filterName == "all") {
                            wordNumAll.element = textView
                        } else if (filterName == "random_50") {
                            wordNumRandom50.element = textView
                        }
                    }

                    textView.setVisible(true)
                    textView.tag = filterName
                    // The text size depends on the locale: 12sp when isChinese() is true, 9sp
                    // otherwise.
                    textView.textSize = if (isChinese()) 12f else 9f
                    textView.setTextColor(
                        context.resolveColor(
                            R.attr.colorAccent
                        )
                    )
                    // showNames is indexed in parallel with filters, so it must be at least as
                    // long or this line throws.
                    textView.text = filter.showNames[index]
                    // An unknown filter id compares against "", so no option in that row starts
                    // highlighted.
                    val lastChooseItem = when (filter.id) {
                        "mastered" -> selectedMasteredItem.element
                        "learn_time" -> selectedLastLearnTimeItem.element
                        "add_time" -> selectedAddedTimeItem.element
                        "num" -> selectedWordCountItem.element
                        else -> ""
                    }
                    // 设置文本框背景
                    textView.setBackgroundResource(
                        if (filterName == lastChooseItem) {
                            // The highlighted background marks the option that matches the current
                            // selection; all other options get the disabled background.
                            R.drawable.shape_yellow_btn_nor
                        } else {
                            R.drawable.shape_yellow_btn_disabled
                        }
                    )
                    textView.setOnClickListener(
                        WordFilterClickListener(
                            filter,
                            selectedMasteredItem,
                            filterName,
                            selectedAddedTimeItem,
                            selectedLastLearnTimeItem,
                            all,
                            selectedWordCountItem,
                            textView,
                            updateWordNum
                        )
                    )
                }
                // 将筛选栏添加到滤镜栏
                filterRootView.addView(filterLine)
                // Runs once per filter row, after that row is attached. With an empty filters list
                // the counts are never computed before show.
                updateWordNum()
            }

            dialog.element = BottomSheetDialog(context).apply {
                // The dismiss listener is attached before setContentView and show, so every way of
                // closing the sheet reaches onDismiss.
                this.setOnDismissListener(DismissCallbackListener(onDismiss, 5))
            }
            dialog.element.setContentView(dialogView)
            dialog.element.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
            BottomSheetUtils.expandSheet(dialog.element, true)
            dialog.element.show()
        }
    }

    /**
     * A null or empty set returns early and shows no dialog.
     */
    fun showWordParsePreview(activity: Context, wordList: Set<String>?) {
        if (wordList.isNullOrEmpty()) {
            return
        }
        val dialogView = View.inflate(activity, R.layout.dialog_word_parse_preview, null)
        val dialog = Ref.ObjectRef<BottomSheetDialog>()
        dialogView.findViewById<View>(R.id.mCloseBtn).setOnClickListener(DismissDialogClickListener(dialog, 7))
        // The title is the preview string, ": ", the word count, then the words string, for
        // example 3 words gives "<preview>: 3<words>".
        dialogView.findViewById<TextView>(R.id.mTitleTv).text = activity.getString(R.string.words_preview) + ": " + wordList.size + activity.getString(R.string.words)
        // Words are joined in the set's iteration order, each followed by three spaces, so the
        // text ends with trailing spaces.
        dialogView.findViewById<TextView>(R.id.mWordTv).text = StringBuffer("").apply {
            for (word in wordList) {
                append("$word   ")
            }
        }.toString()

        dialog.element = BottomSheetDialog(activity)
        dialog.element.setContentView(dialogView)
        dialog.element.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        BottomSheetUtils.expandSheet(dialog.element, true)
        dialog.element.show()
    }

    /**
     * Reads the local pax_biz value with -1 as the default, then asks the remote config. A
     * successful, non-blank remote value overrides it and triggers the callback. If local is 2 and
     * remote is "4", the callback gets 4 and 4 is returned. If the remote call fails, 2 is
     * returned with no callback. The remote value is not written back locally.
     */
    suspend fun getCurrentReciteGroup(wordTableId: Int, callback: ((Int) -> Unit)?): Int {
        usePaxBizPreferences()
        val fileKey = "${wordTableId}_CURRENT_RECITE_GROUP_INDEX"
        var result = SharedPrefsManager.sharedPreferences.getInt(fileKey, -1)
        val remoteConfig = UserController.getUserConfig(fileKey)
        if (remoteConfig is Result.Success<String> && remoteConfig.data.isNotBlank()) {
            result = try {
                remoteConfig.data.toInt()
            } catch (e: Throwable) {
                // A non-numeric remote value falls back to the local Int. pax_biz is selected
                // again because the suspending call above leaves room for other code to switch the
                // shared manager. The callback still fires with this fallback value.
                usePaxBizPreferences()
                SharedPrefsManager.sharedPreferences.getInt(fileKey, -1)
            }
            callback?.invoke(result)
        }
        return result
    }
}
