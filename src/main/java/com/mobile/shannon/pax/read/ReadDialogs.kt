/*
 * Builds the reading screens' bottom sheets from a few shared helpers. sheet wraps a view in a
 * BottomSheetDialog held in a Ref, so listeners can dismiss it through that holder. inputView
 * fills the common input layout, and showMenuDialog builds a plain list of choices. The editor
 * entry points differ only in the quote, text and hint they pass and in which confirm listener
 * they attach. The settings dialogs write to ReadFontUtils and SharedPrefsManager and post
 * EventBus events so open screens can restyle. The list dialogs keep their rows in
 * CopyOnWriteArrayLists that they share with the loaders that fill them.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.TaggedClickListener
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AppResourceController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.controllers.WordListCatalog
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.dictionary.TranslationDialogs
import com.mobile.shannon.pax.entity.dictionary.WordWithSentenceInfo
import com.mobile.shannon.pax.entity.event.HideThoughtDisplayEvent
import com.mobile.shannon.pax.entity.event.ReadFontSizeChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontTypeChangeEvent
import com.mobile.shannon.pax.entity.read.BookInfo
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.resource.FontItem
import com.mobile.shannon.pax.read.appearance.BackgroundColorOptions
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.read.comment.ReadCommentListAdapter
import com.mobile.shannon.pax.read.readmark.OpenThoughtListAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The reading screens' bottom-sheet dialogs: text input and editors (comment, note, thought,
 * question), appearance settings, word-tag choice, book info, and the comment and read-mark lists.
 */
object ReadDialogs {

    /** Store key of the word categories chosen for highlighting (comma-separated). */
    const val READ_WORD_CATEGORIES = "READ_WORD_CATEGORIES"

    /**
     * Returned as a Ref because the confirm listeners and handlers take this holder and dismiss
     * through it.
     */
    private fun sheet(context: Context, view: View): Ref.ObjectRef<BottomSheetDialog> {
        val dialog = Ref.ObjectRef<BottomSheetDialog>()
        dialog.element = BottomSheetDialog(context).apply {
            setContentView(view)
            // Clearing the Material sheet's own background lets the inflated layout's background
            // show instead.
            window?.findViewById<View>(MaterialR.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        }
        BottomSheetUtils.expandSheet(dialog.element, true)
        return dialog
    }

    private fun inputView(context: Context, title: String?, quote: String?, text: String?, hint: String?): View {
        val view = View.inflate(context, R.layout.dialog_read_input, null)
        view.findViewById<TextView>(R.id.mTitleTv).apply {
            this.text = title ?: ""
            // A blank title hides its row, so callers pass null for no title. The quote row below
            // follows the same rule.
            visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.mQuoteTv).apply {
            this.text = quote ?: ""
            visibility = if (quote.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        view.findViewById<EditText>(R.id.mInputEt).apply {
            setText(text ?: "")
            this.hint = hint ?: context.getString(R.string.read_please_input)
            // Puts the cursor after any prefilled text.
            setSelection(length())
        }
        return view
    }

    /** One-line input: a blank text is refused unless [allowEmpty]. */
    @JvmStatic
    fun showInputDialog(context: Context, hint: String?, text: String?, allowEmpty: Boolean, onConfirm: ((content: String) -> Unit)?) {
        val view = inputView(context, null, null, text, hint)
        val dialog = sheet(context, view)
        view.findViewById<View>(R.id.mPublicBtn).visibility = View.GONE
        view.findViewById<View>(R.id.mCancelBtn).setOnClickListener { dialog.element.dismiss() }
        // allowEmpty goes through unchanged; showCommentEditDialog passes the negation of required
        // instead.
        view.findViewById<View>(R.id.mConfirmBtn).setOnClickListener(
            InputConfirmClickListener(view.findViewById(R.id.mInputEt), allowEmpty, context, onConfirm, dialog)
        )
        dialog.element.show()
    }

    /** Text editor for a comment, an answer or a name; [required] refuses a blank text. */
    @JvmStatic
    fun showCommentEditDialog(
        context: Context,
        text: String,
        required: Boolean,
        hint: String? = null,
        onDismiss: (() -> Unit)? = null,
        submit: ((String) -> Unit)? = null
    ) {
        val view = inputView(context, null, null, text, hint)
        val dialog = sheet(context, view)
        view.findViewById<View>(R.id.mPublicBtn).visibility = View.GONE
        view.findViewById<View>(R.id.mCancelBtn).setOnClickListener { dialog.element.dismiss() }
        view.findViewById<View>(R.id.mConfirmBtn).setOnClickListener(
            InputConfirmClickListener(view.findViewById(R.id.mInputEt), !required, context, submit, dialog)
        )
        // Set as the dialog's dismiss listener, so onDismiss runs however the sheet closes, not
        // only on confirm.
        onDismiss?.let { dialog.element.setOnDismissListener { _ -> it() } }
        dialog.element.show()
    }

    /**
     * The title argument becomes the input's initial text, not a heading. With the defaults, a
     * blank comment is allowed.
     */
    @JvmStatic
    fun showCommentEditDialogDefault(
        context: Context,
        title: String = "",
        required: Boolean = false,
        hint: String? = null,
        callback: ((String) -> Unit)? = null
    ) = showCommentEditDialog(context, title, required, hint, null, callback)

    /**
     * Editor of a thought or reply: [markContent] is the quoted text it answers, shown when
     * [refBlock]; [task] fills the input.
     */
    @JvmStatic
    fun showWriteThoughtEditDialogDefault(
        context: Context,
        markContent: String,
        task: String? = null,
        refBlock: Boolean = true,
        callback: ((String) -> Unit)? = null
    ) {
        // The quote row shows markContent only when refBlock is true. task prefills the input, and
        // the hint is always the thought prompt.
        val view = inputView(context, null, if (refBlock) markContent else null, task, context.getString(R.string.write_down_your_current_thought))
        val dialog = sheet(context, view)
        view.findViewById<View>(R.id.mPublicBtn).visibility = View.GONE
        view.findViewById<View>(R.id.mCancelBtn).setOnClickListener { dialog.element.dismiss() }
        // false here means a blank thought or reply is refused.
        view.findViewById<View>(R.id.mConfirmBtn).setOnClickListener(
            InputConfirmClickListener(view.findViewById(R.id.mInputEt), false, context, callback, dialog)
        )
        dialog.element.show()
    }

    /**
     * Same as showReplyDialog: the quote is shown and the input starts empty.
     */
    @JvmStatic
    fun showWriteThoughtEditDialog(context: Context, markContent: String, commentHandler: ((String) -> Unit)?) =
        showWriteThoughtEditDialogDefault(context, markContent, null, true, commentHandler)

    @JvmStatic
    fun showReplyDialog(context: Context, markContent: String, callback: ((String) -> Unit)?) =
        showWriteThoughtEditDialogDefault(context, markContent, null, true, callback)

    /**
     * Note (thought or question) on a sentence. The public/private switch is offered unless the
     * text is the user's own document ([isPrivateDoc]); its choice is kept in UserPreferences.
     */
    @JvmStatic
    fun showAddNoteDialog(
        context: Context,
        sentence: String?,
        isQuestion: Boolean,
        hint: String?,
        isPrivateDoc: Boolean,
        text: String?,
        onConfirm: ((String) -> Unit)?
    ) {
        val view = inputView(context, null, sentence, text, hint)
        val dialog = sheet(context, view)
        val publicBtn = view.findViewById<TextView>(R.id.mPublicBtn)
        // On the user's own documents the switch is hidden, and the state stays whatever the
        // confirm listener decides.
        if (isPrivateDoc) {
            publicBtn.visibility = View.GONE
        } else {
            val isPublic = Ref.BooleanRef()
            // the listener flips the flag, so it starts from the opposite and is clicked once
            isPublic.element = !UserPreferences.isPublicThoughtEnabled()
            val toggle = TaggedClickListener(isPublic, publicBtn, context, 16)
            publicBtn.setOnClickListener(toggle)
            toggle.onClick(publicBtn)
        }
        view.findViewById<View>(R.id.mCancelBtn).setOnClickListener { dialog.element.dismiss() }
        // New notes never accept a blank text. isQuestion is passed on to the confirm listener.
        view.findViewById<View>(R.id.mConfirmBtn).setOnClickListener(
            QuestionConfirmClickListener(false, view.findViewById(R.id.mInputEt), context, isQuestion, onConfirm, dialog)
        )
        dialog.element.show()
    }

    /** Edits the text of an existing thought or question on [sentence]. */
    @JvmStatic
    fun thoughtModify(context: Context, sentence: String?, content: String, allowEmpty: Boolean, isQuestion: Boolean, onConfirm: ((String) -> Unit)?) {
        val view = inputView(context, null, sentence, content, null)
        val dialog = sheet(context, view)
        view.findViewById<View>(R.id.mPublicBtn).visibility = View.GONE
        view.findViewById<View>(R.id.mCancelBtn).setOnClickListener { dialog.element.dismiss() }
        // Same confirm listener as a new note, but the caller decides whether a blank text is
        // accepted.
        view.findViewById<View>(R.id.mConfirmBtn).setOnClickListener(
            QuestionConfirmClickListener(allowEmpty, view.findViewById(R.id.mInputEt), context, isQuestion, onConfirm, dialog)
        )
        dialog.element.show()
    }

    /** Chosen word categories, in the catalogue's order. */
    @JvmStatic
    fun selectedWordCategories(): List<String> {
        // Read from the user prefs store, whereas the font and background-play settings use the
        // common store.
        SharedPrefsManager.initUserPrefs()
        val saved = SharedPrefsManager.PrefsAccessor.getString(READ_WORD_CATEGORIES, "") ?: ""
        // Blank pieces are dropped: "a,,b" gives [a, b], and nothing saved gives no categories.
        // The order is the saved one, which the confirm button writes in catalogue order.
        return saved.split(",").filter { it.isNotBlank() }
    }

    /**
     * Choice of the word categories whose words the text highlights; [words] are the new words
     * of the text, offered for study.
     */
    @JvmStatic
    fun showWordTagChooseDialog(activity: PaxBaseActivity, words: List<*>?, callback: ((List<String>) -> Unit)?) {
        val view = View.inflate(activity, R.layout.dialog_word_tag_choose, null)
        val dialog = sheet(activity, view)
        val keys = WordListCatalog.categoryKeys
        val tagList = view.findViewById<TagFlowLayout>(R.id.mTagList)
        val adapter = object : TagAdapter<String>(keys) {
            override fun getView(parent: FlowLayout?, position: Int, key: String?): View {
                return (View.inflate(activity, R.layout.item_word_tag, null) as TextView).apply {
                    // A key with no display name shows as the key itself.
                    text = WordListCatalog.categoryNames[key] ?: key
                }
            }
        }
        val chosen = selectedWordCategories()
        // The selection is kept as positions in keys, so saved categories that are no longer in
        // the catalogue drop out.
        val selected = keys.indices.filter { keys[it] in chosen }.toMutableSet()
        adapter.setSelectedList(*selected.toIntArray())
        tagList.adapter = adapter
        tagList.setOnTagClickListener { _, position, _ ->
            if (!selected.remove(position)) selected.add(position)
            // The whole selection is set again after each tap so the layout redraws the chosen
            // tags.
            adapter.setSelectedList(*selected.toIntArray())
        }
        view.findViewById<View>(R.id.mStudyBtn).apply {
            // The study button is shown only when there are new words to offer.
            visibility = if (words.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener(TaggedClickListener(activity, ArrayList(words ?: emptyList<Any>()), dialog, 18))
        }
        view.findViewById<View>(R.id.mConfirmBtn).setOnClickListener {
            // Sorting positions gives catalogue order: selected positions {3, 0} save keys[0] then
            // keys[3].
            val categories = selected.sorted().map { keys[it] }
            SharedPrefsManager.initUserPrefs()
            SharedPrefsManager.PrefsAccessor.putAndApply(categories.joinToString(","), READ_WORD_CATEGORIES)
            callback?.invoke(categories)
            dialog.element.dismiss()
        }
        dialog.element.show()
    }

    /** The new words of a text, each opening its translation. */
    @JvmStatic
    fun showReadWordStudyChooseDialog(context: Context, words: ArrayList<*>) {
        // A row shows the word of a WordWithSentenceInfo, or the item's toString for any other
        // item.
        val items = words.map { (it as? WordWithSentenceInfo)?.word ?: it.toString() }
        // A choice opens the translation only when the context is a PaxBaseActivity; otherwise it
        // does nothing.
        showMenuDialog(context, context.getString(R.string.read_new_words), items) { _, word ->
            (context as? PaxBaseActivity)?.let { TranslationDialogs.showWordTranslationDialog(it, word, null, null) }
        }
    }

    /** The functions of a full-article screen (id to label); the choice goes to [callback]. */
    @JvmStatic
    fun showFullArticleFunctionDialog(context: Context, functionMap: Map<Int, String>?, callback: ((Int, String) -> Unit)?) {
        // The entries are listed once, in the map's iteration order, so a menu index maps back to
        // its id: index 1 gives the second entry's key.
        val entries = functionMap?.entries?.toList() ?: emptyList()
        showMenuDialog(context, null, entries.map { it.value }) { index, label ->
            callback?.invoke(entries[index].key, label)
        }
    }

    /** Opens the discovered text a comment was made on, as the reader of its type. */
    @JvmStatic
    fun showDiscoverSource(context: Context, source: Any?) {
        openReadFile(context, source)
    }

    private fun showMenuDialog(context: Context, title: String?, items: List<String>, onChoose: (Int, String) -> Unit) {
        val view = View.inflate(context, R.layout.dialog_read_menu, null)
        val dialog = sheet(context, view)
        view.findViewById<TextView>(R.id.mTitleTv).apply {
            text = title ?: ""
            visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        val container = view.findViewById<LinearLayout>(R.id.mItemContainer)
        items.forEachIndexed { index, label ->
            val item = View.inflate(context, R.layout.item_read_menu, null) as TextView
            item.text = label
            item.setOnClickListener {
                // The sheet is dismissed before onChoose runs, so a callback that opens another
                // dialog does so with this one already closed.
                dialog.element.dismiss()
                onChoose(index, label)
            }
            container.addView(item)
        }
        view.findViewById<View>(R.id.mCancelBtn).setOnClickListener { dialog.element.dismiss() }
        dialog.element.show()
    }

    /** Appearance settings with the options of the screen; [maxFontSize] bounds the font size. */
    @JvmStatic
    fun showAppearanceSettingDialogDefault(activity: PaxBaseActivity, showWordSetting: Boolean = false, showHideThought: Boolean = false, maxFontSize: Int = 26) =
        showAppearanceSettingDialog(activity, showWordSetting, false, showHideThought, false, maxFontSize)

    /**
     * The Default variant calls this with background play and bilingual reading turned off.
     */
    @JvmStatic
    fun showAppearanceSettingDialog(
        activity: PaxBaseActivity,
        showWordSetting: Boolean = false,
        showBackgroundPlay: Boolean = false,
        showHideThought: Boolean = false,
        showBilingual: Boolean = false,
        maxFontSize: Int = 26
    ) {
        val view = View.inflate(activity, R.layout.dialog_read_appearance, null)
        val dialog = sheet(activity, view)
        // font size
        val sizeTv = view.findViewById<TextView>(R.id.mFontSizeTv)
        sizeTv.text = ReadFontUtils.readFontSize.toString()
        val sizeBar = view.findViewById<SeekBar>(R.id.mFontSizeSeekBar)
        // The bar covers sizes 12 to maxFontSize. With 26, max is 14, and progress p means size p
        // + 12, so size 18 is progress 6.
        sizeBar.max = maxFontSize - 12
        sizeBar.progress = ReadFontUtils.readFontSize - 12
        sizeBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user moves are saved and broadcast; setting progress in code above does not
                // trigger a save.
                if (!fromUser) return
                ReadFontUtils.readFontSize = progress + 12
                sizeTv.text = ReadFontUtils.readFontSize.toString()
                SharedPrefsManager.initCommonPrefs()
                // The size is saved under READ_FONT_SIZE, and the event lets open screens apply
                // it.
                SharedPrefsManager.PrefsAccessor.putAndApply(ReadFontUtils.readFontSize, "READ_FONT_SIZE")
                EventBus.getDefault().post(ReadFontSizeChangeEvent())
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // font type
        val fontTv = view.findViewById<TextView>(R.id.mFontTypeTv)
        // Shows the family name of the font item matching the stored font, or the stored font
        // value itself when no item matches.
        fontTv.text = AppResourceController.fontItems.firstOrNull { it.font == ReadFontUtils.readFontType }?.fontFamily ?: ReadFontUtils.readFontType
        fontTv.setOnClickListener(TaggedClickListener(activity, fontTv, dialog, 19))
        // background colour
        val bgContainer = view.findViewById<LinearLayout>(R.id.mBgColorContainer)
        val bgViews = ArrayList<ViewGroup>()
        BackgroundColorOptions.backgroundColorOptions.forEach { (color, _) ->
            val item = activity.layoutInflater.inflate(R.layout.item_read_bg_color, bgContainer, false) as ViewGroup
            item.tag = color
            item.getChildAt(0).setBackgroundColor(Color.parseColor(color))
            // Colours are compared as parsed ints, and the current background gets the border
            // drawable.
            if (Color.parseColor(color) == ReadFontUtils.readBackgroundColor) {
                item.background = activity.resources.getDrawable(R.drawable.shape_bg_pink_border_max)
            }
            bgViews.add(item)
            bgContainer.addView(item)
        }
        // Listeners are attached after every item exists, because each one receives the full
        // bgViews list.
        bgViews.forEach { it.setOnClickListener(TaggedClickListener(bgViews, it, activity, 20)) }
        // word tagging and phrase highlighting
        view.findViewById<View>(R.id.mWordSettingLayout).visibility = if (showWordSetting) View.VISIBLE else View.GONE
        val tagList = view.findViewById<TagFlowLayout>(R.id.mTagList)
        // The tag list starts visible only when ReadFontUtils.eyeProtectionEnabled is set.
        // WordTagSwitchHandler receives the list and the switch changes go to it.
        tagList.visibility = if (ReadFontUtils.eyeProtectionEnabled) View.VISIBLE else View.GONE
        view.findViewById<SwitchCompat>(R.id.mWordTagSwitch).apply {
            isChecked = ReadFontUtils.eyeProtectionEnabled
            val handler = WordTagSwitchHandler(view, activity, tagList)
            setOnCheckedChangeListener { _, checked -> handler(checked) }
        }
        view.findViewById<SwitchCompat>(R.id.mPhraseSwitch).apply {
            isChecked = ReadFontUtils.nightModeEnabled
            val handler = HighlightPhraseToggleHandler(activity, view)
            setOnCheckedChangeListener { _, checked -> handler(checked) }
        }
        // background play of audio books
        view.findViewById<SwitchCompat>(R.id.mBackgroundPlaySwitch).apply {
            visibility = if (showBackgroundPlay) View.VISIBLE else View.GONE
            isChecked = ReadFontUtils.backgroundPlay
            // Background play is saved in the common store under BACKGROUND_PLAY; no event is
            // posted for it.
            setOnCheckedChangeListener { _, checked ->
                ReadFontUtils.backgroundPlay = checked
                SharedPrefsManager.initCommonPrefs()
                SharedPrefsManager.PrefsAccessor.putAndApply(checked, "BACKGROUND_PLAY")
            }
        }
        // thoughts folded in the text
        view.findViewById<SwitchCompat>(R.id.mHideThoughtSwitch).apply {
            visibility = if (showHideThought) View.VISIBLE else View.GONE
            isChecked = ReadFontUtils.readHideThought
            setOnCheckedChangeListener { _, checked ->
                ReadFontUtils.readHideThought = checked
                // Hiding thoughts is saved in the user store, and HideThoughtDisplayEvent tells
                // open screens to redraw.
                SharedPrefsManager.initUserPrefs()
                SharedPrefsManager.PrefsAccessor.putAndApply(checked, "READ_HIDE_THOUGHT")
                EventBus.getDefault().post(HideThoughtDisplayEvent())
            }
        }
        // bilingual reading of books, through the screen's own switch
        view.findViewById<View>(R.id.mBilingualBtn).apply {
            // Shown only when the caller asks for it and the screen is a book reader.
            visibility = if (showBilingual && activity is BookReadBaseActivity) View.VISIBLE else View.GONE
            setOnClickListener {
                // The sheet closes first, then the screen's own bilingual button is clicked, so
                // the screen's toggle logic runs unchanged.
                dialog.element.dismiss()
                (activity as? BookReadBaseActivity)?.getBilingualReadBtn()?.performClick()
            }
        }
        dialog.element.show()
    }

    /** Takes the chosen font for reading and shows its name. */
    class FontItemSelectHandler(
        private val fontTv: TextView,
        private val dialog: Ref.ObjectRef<BottomSheetDialog>
    ) : (FontItem) -> Unit {
        override fun invoke(item: FontItem) {
            // The stored value is item.font and the label shows item.fontFamily, the same pair the
            // appearance dialog looks up when it opens.
            ReadFontUtils.readFontType = item.font
            SharedPrefsManager.initCommonPrefs()
            SharedPrefsManager.PrefsAccessor.putAndApply(item.font, "READ_FONT_TYPE")
            fontTv.text = item.fontFamily
            EventBus.getDefault().post(ReadFontTypeChangeEvent())
            // The appearance sheet is shown again if it is no longer showing when the font is
            // chosen.
            if (!dialog.element.isShowing) dialog.element.show()
        }
    }

    /** Book details; the title page is rebound when it closes. */
    @JvmStatic
    fun showBookInfoDialog(activity: BookReadBaseActivity, bookInfo: BookInfo?) {
        // Without book info, no dialog opens.
        bookInfo ?: return
        val view = View.inflate(activity, R.layout.dialog_book_info, null)
        val dialog = sheet(activity, view)
        // The English title comes first, then the Chinese title, then an empty string; the author
        // line follows the same order.
        view.findViewById<TextView>(R.id.mTitleTv).text = bookInfo.title_en ?: bookInfo.title_zh ?: ""
        view.findViewById<TextView>(R.id.mAuthorTv).text = bookInfo.author_en ?: bookInfo.author_zh ?: ""
        view.findViewById<TextView>(R.id.mDifficultyTv).text = bookInfo.difficultyStr
        view.findViewById<TextView>(R.id.mWordNumTv).text = bookInfo.word_num_pretty ?: ""
        view.findViewById<TextView>(R.id.mDescriptionTv).text = bookInfo.header ?: ""
        dialog.element.setOnDismissListener(BookInfoDismissListener(activity, bookInfo))
        dialog.element.show()
    }

    /** Comments on a text with the input of a new one; [onCommentChange] hears of each change. */
    @JvmStatic
    fun showCommentListDialog(
        context: Context,
        readId: String,
        readType: String,
        title: String?,
        list: CopyOnWriteArrayList<CommentEntity>?,
        onCommentChange: ((String, CommentEntity) -> Unit)?
    ) {
        val comments = list ?: CopyOnWriteArrayList()
        val view = View.inflate(context, R.layout.dialog_read_comment_list, null)
        val dialog = sheet(context, view)
        view.findViewById<TextView>(R.id.mTitleTv).text = title ?: ""
        val countTv = view.findViewById<TextView>(R.id.mThoughtCountTv)
        // The count is the list size at the time the dialog opens. The count view is handed to
        // BookCommentLoadCoroutine with the list.
        countTv.text = (if (com.mobile.shannon.pax.util.isChinese()) "全部书评·" else "Book comments·") + comments.size
        // The adapter is held in a Ref because BookCommentLoadCoroutine takes the holder, not the
        // adapter.
        val adapter = Ref.ObjectRef<ReadCommentListAdapter?>()
        adapter.element = ReadCommentListAdapter(comments)
        view.findViewById<RecyclerView>(R.id.mReadMarkList).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter.element
        }
        view.findViewById<View>(R.id.mWriteBtn).setOnClickListener {
            // required is true, so a blank comment is refused. The text is then handed to
            // BookCommentLoadCoroutine inside GlobalScope.launch.
            showCommentEditDialog(context, "", true, context.getString(R.string.write_book_comment), null) { text ->
                GlobalScope.launch {
                    BookCommentLoadCoroutine(readId, readType, text, comments, adapter, onCommentChange, countTv, view)
                }
            }
        }
        dialog.element.show()
    }

    /** Open thoughts on a passage ([startIndex], [endIndex]) of a text, loaded page by page. */
    @JvmStatic
    fun showReadMarkListDialog(context: Context, readId: String, startIndex: Int, endIndex: Int, readType: String) {
        val view = View.inflate(context, R.layout.dialog_read_comment_list, null)
        val dialog = sheet(context, view)
        // This list only reads thoughts, so the write button is hidden.
        view.findViewById<View>(R.id.mWriteBtn).visibility = View.GONE
        view.findViewById<TextView>(R.id.mTitleTv).text = context.getString(R.string.thought)
        val marks = CopyOnWriteArrayList<ReadMark>()
        val adapter = OpenThoughtListAdapter(marks)
        // One QueryReadMarksAction serves both the first load and every load-more. It keeps its
        // counters in the two IntRef holders and adds rows to marks, which the adapter shows.
        val query = QueryReadMarksAction(
            context, Ref.IntRef(), readId, readType, startIndex, endIndex, Ref.IntRef(),
            view.findViewById(R.id.mThoughtCountTv), marks, adapter
        )
        val list = view.findViewById<RecyclerView>(R.id.mReadMarkList)
        list.layoutManager = LinearLayoutManager(context)
        adapter.setOnLoadMoreListener({ query() }, list)
        list.adapter = adapter
        // The first page is requested before the sheet is shown.
        query()
        dialog.element.show()
    }
}

/** Reply editor of a comment thread. */
fun showCommentInputDialog(context: Context, content: String, onSubmit: (String) -> Unit) =
    ReadDialogs.showWriteThoughtEditDialogDefault(context, content, null, true, onSubmit)

/** Edits the text of a question (or thought) on [sentence]. */
fun Context.writeQuestionMarkDialog(sentence: String?, content: String, allowEmpty: Boolean, isQuestion: Boolean, onConfirm: ((String) -> Unit)?) =
    ReadDialogs.thoughtModify(this, sentence, content, allowEmpty, isQuestion, onConfirm)
