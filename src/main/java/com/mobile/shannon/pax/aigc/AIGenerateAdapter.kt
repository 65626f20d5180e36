/*
 * Drives a multi-step AI writing form as one RecyclerView list. Each AIGenerateItem's itemType
 * picks a row layout: titles, text and keyword inputs, drop-downs, an outline editor, the generate
 * button, an output bar, result cards and a footer. User input lands in each row's ConditionData.
 * validateInputs checks the required rows. startGenerate then reads values by their condition
 * titles through resolveOptionValue, sends one AlgoApiRepository request chosen by mode, and hands
 * the returned strings to appendResults, which rebuilds the result rows. The flags isGenerating,
 * isRequesting, isEditable and isSelectMode, together with keywords, outputCount and
 * errorPosition, are shared by every binding. A coroutineScope must be set before generating,
 * since every request is launched in it.
 */
package com.mobile.shannon.pax.aigc

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.algo.ArticleBodyResponse
import com.mobile.shannon.pax.study.word.wordrecite.WordReciteHelper
import com.mobile.shannon.pax.user.feedback.ReportAIGCActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.web.WebViewActivity
import com.mobile.shannon.pax.widget.CustomHeightBottomSheetDialog
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import app.util.CommonUtils
import app.ui.view.addTextChangedCallback
import app.ui.view.clearTextListeners
import app.ui.view.setGone
import app.ui.view.setVisible
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The backing list is a CopyOnWriteArrayList, so the forEach and find walks in this adapter
 * iterate over a snapshot even while appendResults removes and adds rows. Many actions only work
 * when mContext is an AIGenerateActivity; with any other context those casts yield null and the
 * action does nothing.
 */
class AIGenerateAdapter(list: CopyOnWriteArrayList<AIGenerateItem>) : BaseMultiItemQuickAdapter<AIGenerateItem, BaseViewHolder>(list) {

    /**
     * Maps each itemType number to its row layout, and convert switches on the same numbers. For
     * example, an item built as AIGenerateItem(6, text) is drawn with item_generate_result.
     */
    init {
        addItemType(1, R.layout.item_generate_title)
        addItemType(2, R.layout.item_generate_edittext)
        addItemType(3, R.layout.item_generate_dropdown)
        addItemType(4, R.layout.item_generate_generate_button)
        addItemType(5, R.layout.item_generate_output_bar)
        addItemType(6, R.layout.item_generate_result)
        addItemType(7, R.layout.item_generate_empty_view)
        addItemType(8, R.layout.item_generate_keyword)
        addItemType(9, R.layout.item_generate_bottom_btns)
        addItemType(10, R.layout.item_generate_outlines)
        addItemType(11, R.layout.item_generate_language_setting)
    }

    /**
     * Selects the request branch in startGenerate and the button texts in type 4. It is the key
     * for the stored input and output language preferences, and it is sent along with a report.
     */
    var mode: String? = null
    /**
     * Every request runs in this scope through a safe call, so nothing is sent while it is null.
     */
    var coroutineScope: CoroutineScope? = null
    /**
     * Called with an adapter index the host should scroll to: the first missing required row, the
     * first result row or the footer row.
     */
    var onPositionChanged: ((position: Int) -> Unit)? = null
    /**
     * Set before a request starts and cleared in both of its callbacks. While it is set, the
     * generate button, generateBody and restoreNextStep do nothing, and the footer's progress bar
     * shows.
     */
    var isGenerating = false
    /**
     * Read here to block outline generation, entering an outline and restoring the form. No code
     * in this adapter sets it.
     */
    var isRequesting = false
    /**
     * When true, unselected outline cards are hidden and the selection and copy controls are
     * hidden on the rest.
     */
    var isSelectMode = false
    var generateBtn: View? = null
    /**
     * Shared by the keyword row's tag view, validateInputs (type 8 rows count tags, not text) and
     * the request for the last mode string. Duplicates are kept.
     */
    val keywords = ArrayList<String>()
    /**
     * Output count from the picker, always 1 to 10. It is sent only by the modes whose requests
     * take a count.
     */
    var outputCount = 1
    /**
     * Adapter index of the first required row found empty, or -1 for none. Text and keyword rows
     * at this index get the red border and the required message.
     */
    var errorPosition = -1
    /**
     * Cleared by enterOutline. After that, text rows bind with TYPE_NULL input and the soft
     * keyboard hidden.
     */
    var isEditable = true

    /**
     * Binds one row by its itemType. Rows whose data has the wrong type return early and keep
     * whatever the recycled view last showed.
     */
    override fun convert(holder: BaseViewHolder, item: AIGenerateItem?) {
        when (item?.itemType) {
            1 -> {
                holder.getView<TextView>(R.id.mTitleTv).text = item?.data as? String

                // The clear button throws away the whole form through restoreNextStep.
                holder.getView<View>(R.id.mClearBtn).setOnClickListener {
                    restoreNextStep()
                }
            }

            2 -> {
                // The position is taken at bind time and compared with errorPosition. The text
                // watcher gets it too.
                val position = holder.layoutPosition
                val titleTv = holder.getView<TextView>(R.id.mTitleTv)
                val requiredTv = holder.getView<TextView>(R.id.mRequiredTv)
                val limitTv = holder.getView<TextView>(R.id.mLimitTv)
                val editText = holder.getView<EditText>(R.id.mEditText)

                val condition = item?.data as? ConditionData ?: return
                titleTv.text = condition.title + if (condition.required) "*" else ""
                // The length counter shows only for plain multi-line text input. A row with any
                // other input type, such as a number field, hides it.
                limitTv.setGone(condition.editTextInputType != (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE))
                // For example, a result of "hello" with an inputLimit of 500 shows "5/500". A null
                // result counts as 0.
                limitTv.text = "${condition.result?.length ?: 0}/${condition.inputLimit}"

                requiredTv.setVisible(errorPosition == position)
                editText.background = if (errorPosition == position) ContextCompat.getDrawable(mContext, R.drawable.shape_red_stroke_white_bg_radius_8) else ContextCompat.getDrawable(mContext, R.drawable.shape_gray_stroke_white_bg_radius_8)

                val inputType = condition.editTextInputType
                // Short limits get a one-line box. For example, a limit of 150 gives minLines 1,
                // while 200 or more gives 3.
                editText.minLines = if (condition.inputLimit < 200) 1 else 3
                editText.hint = condition.hint
                editText.inputType = inputType

                // Old listeners come off before setText. Otherwise a watcher left from this view's
                // previous row would receive the restored text and write it into another
                // condition.
                editText.clearTextListeners()
                if (condition.result.isNullOrBlank()) {
                    editText.setText("")
                } else {
                    editText.setText(condition.result)
                    // The cursor goes to the end of the restored text.
                    editText.setSelection(condition.result?.length ?: 0)
                }
                // The watcher is added only after the text is restored, so the restore itself
                // reaches no watcher of this binding. It gets the condition together with the
                // counter and error views.
                addTextChangedCallback(editText, EditTextWatcherBinder(this, position, editText, requiredTv, condition, editText, limitTv))
                // Locked rows take no typing. Focus moves to the parent, and the keyboard is
                // hidden in a post so the hiding runs after the current layout pass.
                if (!isEditable) {
                    editText.inputType = InputType.TYPE_NULL
                    editText.clearFocus()
                    (editText.parent as? ViewGroup)?.requestFocus()
                    editText.post {
                        KeyboardUtils.hideSoftInput(editText)
                    }
                }
            }

            3 -> {
                val condition = item?.data as? ConditionData ?: return
                holder.getView<TextView>(R.id.mTitleTv).text = condition.title
                holder.getView<View>(R.id.mStarTv).setVisible(condition.required)

                // A blank result shows the condition's defaultChoice instead. resolveOptionValue
                // applies the same fallback, but only for the tone condition.
                holder.getView<TextView>(R.id.mTextTv).text = if (condition.result.isNullOrBlank()) condition.defaultChoice else condition.result
                val hintBtn = holder.getView<View>(R.id.mHintIv)
                // The icon appears only when the condition has a hint. The dialog it opens always
                // shows the fixed quality text, not condition.hint.
                hintBtn.setGone(condition.hint.isNullOrBlank())
                hintBtn.setOnClickListener {
                    showQualityHint()
                }

                holder.getView<View>(R.id.mDropDownLayout).setOnClickListener {
                    showItemSelector(condition, holder)
                }
            }

            4 -> {
                holder.getView<TextView>(R.id.mNumTv).text = outputCount.toString()
                // Hidden for the three mode strings whose requests in startGenerate take no count.
                holder.getView<View>(R.id.mOutputNumLayout).setGone(mode == "\u6458\u8981\u751f\u6210" || mode == "\u964d\u4f4e\u91cd\u590d" || mode == "\u6307\u4ee4\u751f\u6210")
                holder.getView<TextView>(R.id.mGenerateBtnTv).text = when (mode) {
                    "\u6458\u8981\u751f\u6210", "\u964d\u4f4e\u91cd\u590d" -> CommonUtils.getString(R.string.confirm, this)
                    else -> CommonUtils.getString(R.string.inspire, this)
                }

                holder.getView<View>(R.id.mDropDownLayout).setOnClickListener {
                    showOutputCountPicker(holder)
                }
                // Keeps the generate button of the latest binding of this row.
                generateBtn = holder.getView(R.id.mGenerateBtn)
                generateBtn?.setOnClickListener {
                    // Nothing starts while a request is running or while a required row is empty.
                    // isReset is true here, so new results take the place of the shown ones.
                    if (!isGenerating && validateInputs()) {
                        startGenerate(holder, true)
                    }
                }
            }

            5 -> {
                holder.getView<View>(R.id.mHistoryBtn).setOnClickListener {
                    showHistoryDialog()
                }

                // The hint appears only once at least one result row (type 6) is in the list.
                holder.getView<View>(R.id.mHintTv).setVisible(data.any { it.itemType == 6 })
            }

            6 -> {
                val text = item?.data as? String ?: return
                val textTv = holder.getView<TextView>(R.id.mTextTv)
                // The result text color depends on dark mode.
                val color = if (DeviceHelper.isDarkMode()) ContextCompat.getColor(mContext, R.color.blue_result_color1) else ContextCompat.getColor(mContext, R.color.blue_result_color)
                textTv.setTextColor(color)
                textTv.text = text
                holder.getView<View>(R.id.mCopyBtn).setOnClickListener {
                    copyResult(text)
                }
                holder.getView<View>(R.id.mEditBtn).setOnClickListener {
                    applyResult(text)
                }
            }

            7 -> {
                holder.getView<View>(R.id.mGuideLayout).setOnClickListener {
                    openUserGuide()
                }
            }

            8 -> {
                // Used to decide whether this keyword row is the one marked in errorPosition.
                val position = holder.layoutPosition
                val mKeywordsRv = holder.getView<TagFlowLayout>(R.id.mTagsList)
                val addBtn = holder.getView<View>(R.id.mAddKeywordBtn)
                val inputEt = holder.getView<EditText>(R.id.mEditText)
                val addKeywordLayout = holder.getView<View>(R.id.mAddKeywordLayout)
                val requiredTv = holder.getView<TextView>(R.id.mRequiredTv)

                val condition = item?.data as? ConditionData ?: return
                holder.getView<TextView>(R.id.mTitleTv).text = condition.title + if (condition.required) "*" else ""
                addKeywordLayout.background = if (errorPosition == position) ContextCompat.getDrawable(mContext, R.drawable.shape_red_stroke_white_bg_radius_8) else ContextCompat.getDrawable(mContext, R.drawable.shape_gray_stroke_white_bg_radius_8)

                // Result holds the text waiting in the input box, the same text restored into it
                // below. When that is non-blank, the message asks the user to press add instead of
                // calling the field required.
                requiredTv.text = if (condition.result.isNullOrBlank()) CommonUtils.getString(R.string.this_field_is_required, requiredTv) else CommonUtils.getString(R.string.please_click_add_button_to_add_a_keyword, requiredTv)
                requiredTv.setVisible(errorPosition == position)
                // A new tag adapter over the shared keywords list on each bind. Tapping a tag
                // removes that keyword by its index and refreshes the tags.
                mKeywordsRv.adapter = KeywordTagAdapter(keywords, mContext, mKeywordsRv)
                mKeywordsRv.setOnTagClickListener { _, index, _ ->
                    keywords.removeAt(index)
                    mKeywordsRv.adapter.notifyDataChanged()
                    true
                }

                inputEt.minLines = 1
                inputEt.hint = condition.hint
                inputEt.inputType = condition.editTextInputType

                // Cleared for the same recycling reason as in the text row above.
                inputEt.clearTextListeners()
                if (condition.result.isNullOrBlank()) {
                    inputEt.setText("")
                } else {
                    inputEt.setText(condition.result)
                    inputEt.setSelection(condition.result?.length ?: 0)
                }

                addTextChangedCallback(inputEt, InputTextWatcherBinder(condition))
                // Enter adds the keyword only on ACTION_DOWN, so one key press adds once.
                // Returning true keeps the newline out of the box.
                inputEt.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN) {
                        addBtn.performClick()
                        true
                    } else {
                        false
                    }
                }

                addBtn.setOnClickListener {
                    addKeywords(inputEt, mKeywordsRv, addKeywordLayout, requiredTv, condition)
                }
            }

            9 -> {
                holder.getView<View>(R.id.mCopyAllBtn).setOnClickListener {
                    copyAllResults()
                }
                // Generate-more passes this adapter and holder to AIGenerateButtonClickListener.
                holder.getView<View>(R.id.mGenMoreBtn).setOnClickListener(AIGenerateButtonClickListener(this, holder, 2))
                // appendResults clears isGenerating before it calls notifyDataSetChanged, so the
                // rebind hides this bar once results arrive.
                holder.getView<View>(R.id.mProgressBar).setVisible(isGenerating)
                holder.getView<View>(R.id.mGonglueLayout).setOnClickListener {
                    openUserGuide()
                }
                holder.getView<TextView>(R.id.mReportBtn).apply {
                    paint.flags = Paint.UNDERLINE_TEXT_FLAG
                    text = CommonUtils.pickByLanguage("投诉举报", "Report")
                }.setOnClickListener {
                    openReport()
                }
            }

            10 -> {
                // Any data that is not a list of OutlineEntity binds as an empty list.
                val outlines = item?.data as? ArrayList<OutlineEntity> ?: ArrayList()
                val titleTv = holder.getView<View>(R.id.mTitleTv)
                val hintTv = holder.getView<View>(R.id.mHintTv)
                val enterBtn = holder.getView<View>(R.id.mEnterOutlineBtn)
                val generateOutlineBtn = holder.getView<View>(R.id.mGenerateOutlineBtn)
                val generateMoreOutlineBtn = holder.getView<View>(R.id.mGenerateMoreOutlineBtn)
                val buttonLayout = holder.getView<View>(R.id.mButtonLayout)
                // An outline of type "enter" means the user has already moved on to the article
                // step.
                val enterOutline = outlines.any { it.type == "enter" }

                // The header, hint and generate-more button show only when outlines exist, none
                // has been entered, and select mode is off.
                val shouldShowOutlineSection = outlines.isNotEmpty() && !enterOutline && !isSelectMode
                // The generate and enter buttons show only while no outline exists yet.
                buttonLayout.setVisible(outlines.isEmpty())
                titleTv.setVisible(shouldShowOutlineSection)
                hintTv.setVisible(shouldShowOutlineSection)

                enterBtn.setOnClickListener {
                    enterOutline(outlines, holder, buttonLayout, it)
                }

                generateOutlineBtn.setOnClickListener {
                    // Outline generation runs in the activity and is blocked while a request is
                    // running or a required row is empty.
                    if (!isRequesting && validateInputs()) {
                        (mContext as? AIGenerateActivity)?.generateOutline(holder, generateMoreOutlineBtn)
                    }
                }

                generateMoreOutlineBtn.setVisible(shouldShowOutlineSection)
                // Generate-more clicks the first button, so the same checks apply.
                generateMoreOutlineBtn.setOnClickListener { _ -> generateOutlineBtn.performClick() }

                // Each outline caches its inflated view. The first bind inflates the view and adds
                // it to the container, and later binds only refresh it. Outline views are
                // therefore never added twice to the container of this holder.
                outlines.forEachIndexed { index, it ->
                    val outlineView = it.view
                    if (outlineView == null) {
                        val newView = View.inflate(mContext, R.layout.item_article_outline, null)
                        it.view = newView
                        setupOutlineItem(newView, it, index)
                        holder.getView<ViewGroup>(R.id.mOutlineContainer).addView(newView)
                    } else {
                        setupOutlineItem(outlineView, it, index)
                    }
                }
            }

            11 -> {
                // Pairs a language code sent to preferences with its display label.
                val languageList = arrayListOf(
                    "AUTO" to CommonUtils.getString(R.string.auto1, this),
                    "en" to CommonUtils.getString(R.string.english2, this),
                    "zh-cn" to CommonUtils.getString(R.string.chinese2, this)
                )
                val inputLanguageLayout = holder.getView<View>(R.id.mDropDownLayout0)
                val outputLanguageLayout = holder.getView<View>(R.id.mDropDownLayout1)
                val inputLanguageTv = holder.getView<TextView>(R.id.mLanguageTv0)
                val outputLanguageTv = holder.getView<TextView>(R.id.mLanguageTv1)
                // The stored code for this mode picks the label. A code that is not in the list
                // leaves the label empty.
                inputLanguageTv.text = languageList.find { it.first == FeatureFlags.getAigcInputLanguage(mode) }?.second
                outputLanguageTv.text = languageList.find { it.first == FeatureFlags.getAigcOutputLanguage(mode) }?.second

                inputLanguageLayout.setOnClickListener {
                    // The input row opens showTargetLanguagePicker, which stores the input
                    // language. The output row stores the output language.
                    showTargetLanguagePicker(languageList, inputLanguageTv)
                }
                outputLanguageLayout.setOnClickListener {
                    showLanguagePicker(languageList, outputLanguageTv)
                }
            }
        }
    }

    /**
     * Inflates item_keyword for each tag with tagLayout as its parent, without attaching it, and
     * shows the keyword text.
     */
    class KeywordTagAdapter(dataSet: ArrayList<String>, val context: Context, val tagLayout: TagFlowLayout) : TagAdapter<String>(dataSet) {
        override fun getView(parent: FlowLayout?, position: Int, o: String?): View {
            val wordText = o
            val view = LayoutInflater.from(context).inflate(R.layout.item_keyword, tagLayout, false)
            view.findViewById<TextView>(R.id.mWordText).text = wordText
            return view
        }
    }

    /**
     * Binds one outline card and caches its topic adapter on the entity, so edited rows survive
     * rebinding. An outline without data gets three blank rows.
     */
    fun setupOutlineItem(view: View?, outlineEntity: OutlineEntity, index: Int) {
        view ?: return
        val outlines = outlineEntity.data ?: arrayListOf("", "", "")
        val addBtn = view.findViewById<View>(R.id.mAddBtn)
        val mListRv = view.findViewById<RecyclerView>(R.id.mListRv)
        val rootView = view.findViewById<View>(R.id.mOutlineRootView)
        // In select mode only the selected outlines stay visible.
        rootView.setGone(isSelectMode && !outlineEntity.isSelected)

        var mAdapter: OutlineTopicAdapter? = outlineEntity.adapter
        // The RecyclerView is set up only on the first bind. Later binds hand the rows to the
        // cached adapter.
        if (mAdapter == null) {
            mListRv.setHasFixedSize(true)
            mListRv.isNestedScrollingEnabled = false
            mListRv.layoutManager = LinearLayoutManager(mContext)
            mAdapter = OutlineTopicAdapter(outlines)
            mListRv.adapter = mAdapter
        } else {
            mAdapter.setNewData(outlines)
        }

        // Adds one empty topic row to the end of this outline.
        addBtn.setOnClickListener {
            (mListRv.adapter as? OutlineTopicAdapter)?.addData("")
        }

        val selectedIv = view.findViewById<ImageView>(R.id.mSelectedIv)
        selectedIv.setVisible(outlineEntity.type == "choose" && !isSelectMode)
        selectedIv.setImageResource(if (outlineEntity.isSelected) R.drawable.ic_check_circle_filled else R.drawable.ic_check_circle_empty)
        val selectLayout = view.findViewById<View>(R.id.mSelectLayout)

        // Toggles only this outline, so several can be selected. generateBody uses the first
        // selected one in list order.
        selectLayout.setOnClickListener {
            outlineEntity.isSelected = !outlineEntity.isSelected
            selectedIv.setImageResource(if (outlineEntity.isSelected) R.drawable.ic_check_circle_filled else R.drawable.ic_check_circle_empty)
        }

        val mCopyBtn = view.findViewById<View>(R.id.mCopyBtn)
        mCopyBtn.setVisible(outlineEntity.type == "choose" && !isSelectMode)

        mCopyBtn.setOnClickListener {
            // mAdapter is non-null here, since the branch above always assigns it.
            copyOutlines(mAdapter)
        }

        // Chosen outlines are numbered from 1, so index 1 gives "Outline 2". An entered outline is
        // titled with a trailing asterisk.
        view.findViewById<TextView>(R.id.mTitleTv).text = if (outlineEntity.type == "choose") "${CommonUtils.getString(R.string.outline, this)} ${index + 1}" else "${CommonUtils.getString(R.string.outline, this)}*"

        outlineEntity.adapter = mAdapter
    }

    /**
     * Walks the rows in order and checks each required ConditionData. For example, if the rows at
     * indexes 2 and 4 are both required and empty, only 2 is marked, rebound and scrolled to. The
     * throw below breaks out of forEachIndexed, and the empty catch swallows it. A passing check
     * does not reset errorPosition.
     */
    fun validateInputs(): Boolean {
        var isValid = true
        try {
            data.forEachIndexed { index, it ->
                (it.data as? ConditionData)?.apply {
                    // Keyword rows count as empty when no tag was added, whatever text sits in the
                    // box. All other rows check the result text.
                    val keywordsEmpty = if (it.itemType == 8) keywords.isEmpty() else result.isNullOrBlank()
                    if (required && keywordsEmpty) {
                        isValid = false
                        errorPosition = index
                        notifyItemChanged(index)
                        onPositionChanged?.invoke(index)
                        // Stops at the first missing required field
                        throw Error()
                    }
                }
            }
        } catch (e: Throwable) {
        }
        return isValid
    }

    /**
     * Requests an article body. The topic comes from the topic condition, the outline from the
     * first selected OutlineEntity in the type 10 row with blank topics dropped, quality from
     * FeatureFlags, and length from the length condition. A second call while one is running does
     * nothing.
     */
    fun generateBody(isReset: Boolean, onSuccess: (data: ArticleBodyResponse) -> Unit, onFail: () -> Unit) {
        if (!isGenerating) {
            isGenerating = true
            coroutineScope?.launch {
                val title = resolveOptionValue(CommonUtils.getString(R.string.describe_your_topic, this))
                val outlines = ArrayList<String>()
                // The first type 10 row's list is searched for its first selected outline. With
                // none selected, an empty outline list is sent.
                val selectedOutline = (data.find { it.itemType == 10 }?.data as? ArrayList<*>)?.find { (it as OutlineEntity).isSelected } as OutlineEntity?
                selectedOutline?.data?.forEach {
                    if (!it.isNullOrBlank()) {
                        outlines.add(it)
                    }
                }
                val quality = FeatureFlags.getArticleQuality()
                val length = resolveOptionValue(CommonUtils.getString(R.string.generate_length, this))
                // Maps the displayed length to the value in AIGenerateActivity.lengthOptions. An
                // unmatched value is sent as text.
                val lengthEntry = AIGenerateActivity.lengthOptions.find { it.first == length }?.second ?: length.toString()
                AlgoApiRepository.requestAiGeneration(title.orEmpty(), quality.orEmpty(), outlines, "zh-cn", "zh-cn", lengthEntry, { response ->
                    isGenerating = false
                    // The flag is cleared before the response is passed on with isReset and
                    // onSuccess.
                    ArticleBodySuccessCallback(this@AIGenerateAdapter, isReset, onSuccess)(response as ArticleBodyResponse)
                }, {
                    isGenerating = false
                    onFail()
                })
            }
        }
    }

    /**
     * Sends the request for the current mode. Each branch reads its inputs by condition title,
     * clears isGenerating in both callbacks, and passes the returned strings to appendResults.
     * When mode matches none of the branches, no request is sent.
     */
    fun startGenerate(holder: BaseViewHolder, isReset: Boolean) {
        isGenerating = true
        (mContext as? AIGenerateActivity)?.let { activity ->
            activity.historyLoading = false
            activity.historyPage = 1
            activity.historyTotal = 0
            activity.historyCursor = -1
            activity.historyAdapter?.setNewData(emptyList())
        }
        when (mode) {
            "\u5355\u53e5\u6269\u5199" -> {
                coroutineScope?.launch {
                    // The string resource text must equal the condition's title exactly, or the
                    // lookup finds nothing and an empty string is sent.
                    val title = resolveOptionValue(CommonUtils.getString(R.string.input_the_topic_sentence, this))
                    AlgoApiRepository.requestAiAnswer(title.orEmpty(), "zh-cn", "zh-cn", outputCount, { results ->
                        isGenerating = false
                        appendResults(results as List<String>?, isReset)
                    }, {
                        isGenerating = false
                    })
                }
            }

            "\u6307\u4ee4\u751f\u6210" -> {
                coroutineScope?.launch {
                    val description = resolveOptionValue(CommonUtils.getString(R.string.requirement_description, this))
                    AlgoApiRepository.requestAiTask(description.orEmpty(), { results ->
                        isGenerating = false
                        appendResults(results as List<String>?, isReset)
                    }, {
                        isGenerating = false
                    })
                }
            }

            "\u6458\u8981\u751f\u6210" -> {
                coroutineScope?.launch {
                    val text = resolveOptionValue(CommonUtils.getString(R.string.enter_text, this))
                    // In this branch and the next, results arrive in the second callback. The
                    // first only clears the flag.
                    AlgoApiRepository.requestAiCorrection(text.orEmpty(), {
                        isGenerating = false
                    }, { results ->
                        isGenerating = false
                        appendResults(results, isReset)
                    })
                }
            }

            "\u964d\u4f4e\u91cd\u590d" -> {
                coroutineScope?.launch {
                    val originalText = resolveOptionValue(CommonUtils.getString(R.string.enter_the_original_text, this))
                    AlgoApiRepository.requestAiImage(originalText.orEmpty(), {
                        isGenerating = false
                    }, { results ->
                        isGenerating = false
                        appendResults(results, isReset)
                    })
                }
            }

            "\u98ce\u683c\u6da6\u8272" -> {
                coroutineScope?.launch {
                    val originalText = resolveOptionValue(CommonUtils.getString(R.string.enter_the_original_text, this))
                    val style = resolveOptionValue(CommonUtils.getString(R.string.tone_of_voice, this))
                    // Maps the displayed tone to the value in AIGenerateActivity.toneStyles.
                    // Unmatched text is sent as is.
                    val styleEntry = AIGenerateActivity.toneStyles.find { it.first == style }?.second ?: style.toString()
                    AlgoApiRepository.requestAiTranslation(outputCount, originalText.orEmpty(), styleEntry,
                        "zh-cn", "zh-cn", {
                            isGenerating = false
                        }, { results ->
                            isGenerating = false
                            appendResults(results as List<String>?, isReset)
                        })
                }
            }

            "\u5c0f\u7ea2\u4e66\u6807\u9898" -> {
                coroutineScope?.launch {
                    val description = resolveOptionValue(CommonUtils.getString(R.string.description_of_notes, this))
                    val num = outputCount
                    val tone = resolveOptionValue(CommonUtils.getString(R.string.tone_of_voice, this))
                    // A tone not found in AIGenerateActivity.xiaohongshuTones is sent as
                    // "professional".
                    val toneEntry = AIGenerateActivity.xiaohongshuTones.find { it.first == tone }?.second ?: "professional"
                    AlgoApiRepository.requestAiRewrite(num, description.orEmpty(), "zh-cn", "zh-cn", toneEntry, onFailure = {
                        isGenerating = false
                    }, onSuccess = { results ->
                        isGenerating = false
                        appendResults(results as List<String>?, isReset)
                    })
                }
            }

            "\u5c0f\u7ea2\u4e66\u7b14\u8bb0" -> {
                coroutineScope?.launch {
                    val material = resolveOptionValue(CommonUtils.getString(R.string.product_name, this))
                    val num = outputCount
                    // Sends the shared keywords list together with the product field and the
                    // output count.
                    AlgoApiRepository.requestAiSummary(keywords, material.orEmpty(), num, "zh-cn", "zh-cn", { results ->
                        isGenerating = false
                        appendResults(results as List<String>?, isReset)
                    }, {
                        isGenerating = false
                    })
                }
            }
        }
    }

    /**
     * A null or empty result list changes nothing. Otherwise rows matching
     * StatusFilterPredicate(isReset) are removed, one type 6 row is added per string, and one type
     * 9 footer follows. For example, two results add three rows. The whole list is then redrawn.
     */
    fun appendResults(results: List<String>?, isReset: Boolean) {
        if (!results.isNullOrEmpty()) {
            data.removeAll(StatusFilterPredicate(isReset))
            results.forEach {
                data.add(AIGenerateItem(6, it))
            }
            data.add(AIGenerateItem(9, null))
            notifyDataSetChanged()
            // After a reset the view scrolls to the first result row, otherwise to the first
            // footer row.
            onPositionChanged?.invoke(if (isReset) data.indexOfFirst { it.itemType == 6 } else data.indexOfFirst { it.itemType == 9 })
        }
    }

    /**
     * Finds the first row whose ConditionData title equals name and returns its trimmed result, or
     * null when there is no such row. For tone, a blank result falls back to defaultChoice. For
     * example, a blank result with " Casual " as default gives "Casual".
     */
    fun resolveOptionValue(name: String): String? {
        val findCondition = { title: String -> data.find { (it.data as? ConditionData)?.title == title }?.data as? ConditionData }
        if (name == CommonUtils.getString(R.string.tone_of_voice, this)) {
            val tone = findCondition(CommonUtils.getString(R.string.tone_of_voice, this))
            // Falls back to the default choice when nothing was picked
            return if (tone?.result.isNullOrBlank()) tone?.defaultChoice?.trim() else tone?.result?.trim()
        }
        return findCondition(name)?.result?.trim()
    }

    private fun copyResult(text: String) {
        AppFunctionHelper.copyToClipboard(mContext, text)
    }

    private fun applyResult(text: String) {
        (mContext as? AIGenerateActivity)?.gotoWritingWithText(text)
    }

    fun showOutputCountPicker(holder: BaseViewHolder) {
        WordReciteHelper.showHorizontalWheelPicker(mContext, CommonUtils.getString(R.string.please_select, this), CommonUtils.getString(R.string.generate_num_hint, this), arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), outputCount.toString()) { value ->
            outputCount = value.trim().toIntOrNull() ?: 1
            notifyItemChanged(holder.layoutPosition)
        }
    }

    /**
     * Numbers rows by their index and skips blank ones, so the numbers keep gaps. For example, the
     * rows "A", "" and "C" copy as "1.A", blank line, "3.C", blank line.
     */
    private fun copyOutlines(outlineAdapter: OutlineTopicAdapter) {
        val text = StringBuilder("")
        outlineAdapter.data.forEachIndexed { i, s ->
            if (!s.isNullOrBlank()) {
                text.append("${i + 1}." + s).append("\n\n")
            }
        }
        AppFunctionHelper.copyToClipboard(mContext, text.toString())
    }

    /**
     * Joins every result row in list order, each followed by a blank line, and copies the text.
     */
    private fun copyAllResults() {
        val mergedText = StringBuilder("")
        data.forEach {
            if (it.itemType == 6) {
                mergedText.append(it.data.toString()).append("\n\n")
            }
        }
        AppFunctionHelper.copyToClipboard(mContext, mergedText.toString())
    }

    private fun openReport() {
        val context = mContext
        if (context != null) {
            val i = Intent(context, ReportAIGCActivity::class.java)
            // The current mode goes with the report as "extra_info".
            i.putExtra("extra_info", mode)
            context.startActivity(i)
        }
    }

    private fun openUserGuide() {
        WebViewActivity.start(mContext, AppUrls.aigcUserGuideUrl, CommonUtils.getString(R.string.aigc_user_guide, this))
    }

    private fun showQualityHint() {
        DialogUtil.showMessageDialog(mContext, mContext.getString(R.string.generate_quality), mContext.getString(R.string.aigc_quality_hint), mContext.getString(R.string.confirm))
    }

    /**
     * Does nothing while a request runs or a required row is empty. Otherwise it locks editing,
     * shows the activity's next button and adds an "enter" outline with three blank rows. Only the
     * first text row is rebound now; other text rows take the lock when next bound.
     */
    private fun enterOutline(outlines: ArrayList<OutlineEntity>, holder: BaseViewHolder, buttonLayout: View, clickedView: View) {
        if (isRequesting) {
            return
        }
        if (!validateInputs()) {
            return
        }
        isEditable = false
        KeyboardUtils.hideSoftInput(clickedView)
        val mNextBtn = (mContext as? AIGenerateActivity)?.findViewById<CardView>(R.id.mNextBtn)
        mNextBtn?.setVisible(true)
        buttonLayout.setGone(true)
        outlines.add(OutlineEntity("enter", arrayListOf("", "", ""), true))
        notifyItemChanged(data.indexOfFirst { it.itemType == 2 })
        notifyItemChanged(holder.layoutPosition)
    }

    private fun showHistoryDialog() {
        // The history adapter lives on the activity, so pages already loaded stay between openings
        // of the dialog.
        val activity = mContext as? AIGenerateActivity ?: return
        // 1. 加载 Dialog 布局
        val dialogView = View.inflate(activity, R.layout.dialog_generate_history, null)
        // Assigned only after show. Clicks can come only after that, so both listeners find the
        // dialog.
        var dialog: CustomHeightBottomSheetDialog? = null
        // 2. 设置关闭按钮监听器
        dialogView.findViewById<View>(R.id.mCloseBtn).setOnClickListener {
            dialog?.dismiss()
        }

        // 3. 设置清除按钮监听器（清除历史记录）
        dialogView.findViewById<View>(R.id.mClearBtn).setOnClickListener {
            activity.clearGenerateHistory()
            dialog?.dismiss()
        }

        // 4. 初始化 RecyclerView
        val mListRv = dialogView.findViewById<RecyclerView>(R.id.mListRv)
        mListRv.layoutManager = LinearLayoutManager(activity)

        // 5. 如果历史记录适配器未初始化，则进行初始化
        if (activity.historyAdapter == null) {
            val historyAdapter = activity.GenerateHistoryAdapter()
            // Any error while setting up the empty view or load-more is swallowed. The adapter is
            // stored anyway.
            try {
                // 为 RecyclerView 设置空视图
                val emptyView = View.inflate(activity, R.layout.view_empty, null)
                emptyView.findViewById<View>(R.id.mRootView).setPadding(0, SizeUtils.dp2px(60f), 0, SizeUtils.dp2px(120f))
                historyAdapter.setEmptyView(emptyView)
                // 设置加载更多监听器
                historyAdapter.setOnLoadMoreListener(
                    {
                        activity.launch { activity.loadHistory() }
                    },
                    dialogView.findViewById(R.id.mListRv)
                )
            } catch (e: Throwable) {
            }
            activity.historyAdapter = historyAdapter
        }
        mListRv.adapter = activity.historyAdapter

        // 6. 如果没有加载历史且未在加载中，则开始加载
        if (activity.historyCursor == -1 && !activity.historyLoading) {
            activity.historyLoading = true
            activity.launch {
                activity.loadHistory()
            }
        }
        // 7. 创建并显示 CustomHeightBottomSheetDialog
        val bottomSheetDialog = CustomHeightBottomSheetDialog(activity, R.style.BottomSheetDialogWithEdit)
        bottomSheetDialog.setContentView(dialogView)
        // 修改弹窗背景为透明
        bottomSheetDialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        bottomSheetDialog.show()
        dialog = bottomSheetDialog
    }

    private fun showItemSelector(condition: ConditionData, holder: BaseViewHolder) {
        // Opens a chooser with the condition's choices and icons. The label shown now is passed as
        // the current pick, and the choice goes to SelectStyleOptionAction.
        DiscoverHelper.createTypeChooserDialog(mContext, condition.choices.orEmpty(), condition.choiceIcons.orEmpty(), condition.title, holder.getView<TextView>(R.id.mTextTv).text.toString(), true, null, SelectStyleOptionAction(this, condition, holder))
    }

    private fun showLanguagePicker(languageList: ArrayList<Pair<String, String>>, tv: TextView) {
        // Maps the chosen label back to its code and stores it as this mode's output language. If
        // the label is not found nothing is stored, but the label is still shown.
        DiscoverHelper.showTypeChooser(mContext, CommonUtils.getString(R.string.please_select, this), languageList.map { it.second }, languageList.find { it.first == FeatureFlags.getAigcOutputLanguage(mode) }?.second, null) { _, displayName ->
            languageList.find { it.second == displayName }?.let { FeatureFlags.setAigcOutputLanguage(mode, it.first) }
            tv.text = displayName
        }
    }

    private fun showTargetLanguagePicker(languageList: ArrayList<Pair<String, String>>, tv: TextView) {
        DiscoverHelper.showTypeChooser(mContext, CommonUtils.getString(R.string.please_select, this), languageList.map { it.second }, languageList.find { it.first == FeatureFlags.getAigcInputLanguage(mode) }?.second, null) { _, displayName ->
            languageList.find { it.second == displayName }?.let { FeatureFlags.setAigcInputLanguage(mode, it.first) }
            tv.text = displayName
        }
    }

    /**
     * Splits the box on ASCII comma, full-width comma and newline, trims each piece and skips
     * blank ones. For example, "a, b,，\nc" adds a, b and c. Duplicates are added again.
     */
    fun addKeywords(inputEt: EditText, mKeywordsRv: TagFlowLayout, addKeywordLayout: View, requiredTv: TextView, condition: ConditionData) {
        val input = inputEt.text.toString()
        val newKeywords = if (input.isBlank()) emptyList() else input.split(",", "，", "\n")
        newKeywords.forEach {
            val keyword = it.trim()
            if (!it.isBlank()) keywords.add(keyword)
        }
        mKeywordsRv.adapter.notifyDataChanged()
        inputEt.setText("")
        addKeywordLayout.background = ContextCompat.getDrawable(mContext, R.drawable.shape_gray_stroke_white_bg_radius_8)
        requiredTv.setGone(true)
        // The error is cleared only when it pointed at this keyword row, found by identity of the
        // condition.
        if (errorPosition == data.indexOfFirst { it.data === condition }) errorPosition = -1
        // The pending text is cleared so a rebind restores an empty box and the required message
        // reverts.
        condition.result = null
    }

    /**
     * Only when idle, it replaces this adapter with a fresh one from the activity. Keywords,
     * outputCount and errorPosition held here are dropped with it. While a request runs, it only
     * shows a toast.
     */
    private fun restoreNextStep() {
        if (!isRequesting && !isGenerating) {
            (mContext as? AIGenerateActivity)?.let { activity ->
                activity.results = null
                activity.findViewById<QuickSandFontTextView>(R.id.mNextBtnTv).text = activity.getString(R.string.next_step)
                activity.findViewById<CardView>(R.id.mNextBtn).setGone(true)
                activity.findViewById<ProgressBar>(R.id.mProgressBar).setGone(true)
                activity.adapter = activity.createAdapter()
                activity.findViewById<RecyclerView>(R.id.mListRv).adapter = activity.adapter
            }
        } else {
            ToastUtil.show(CommonUtils.getString(R.string.data_loading_hint, this), false)
        }
    }

    /**
     * Each forwards to the instance member of the same purpose. Kotlin lets the companion reach
     * private members, such as copyOutlines and enterOutline, which outside callers cannot.
     */
    companion object {
        /** Shows a request's results in the adapter, as the adapter's own requests do. */
        fun updateResults(adapter: AIGenerateAdapter, results: List<String>?, isReset: Boolean) =
            adapter.appendResults(results, isReset)

        /** Copies the outline rows that [adapterRef] holds. */
        fun onActionClick(adapterRef: Ref.ObjectRef<*>, adapter: AIGenerateAdapter) {
            (adapterRef.element as? OutlineTopicAdapter)?.let { adapter.copyOutlines(it) }
        }

        /** The choices of a drop-down condition, in a sheet. */
        fun showItemSelector(adapter: AIGenerateAdapter, condition: ConditionData, holder: BaseViewHolder) =
            adapter.showItemSelector(condition, holder)

        /** Takes the chosen outlines into the article step. */
        fun enterOutline(adapter: AIGenerateAdapter, buttonLayout: View, outlines: ArrayList<*>, holder: BaseViewHolder, clickedView: View) =
            adapter.enterOutline(outlines as ArrayList<OutlineEntity>, holder, buttonLayout, clickedView)
    }
}
