/*
 * Routes a view click to one of twelve handlers chosen by mode. The five arguments are stored
 * untyped and cast separately in each branch. The secondary constructors take typed parameters and
 * reorder them into the positional slots their modes expect. Branches either delegate to an
 * adapter's onClickByArgs, open an input or edit dialog with a callback object, launch a coroutine
 * for network work, or update views and preferences directly. Because nothing is type-checked at
 * construction, a value in the wrong slot shows up only when the view is clicked.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.dictionary.translation.TranslationAdapter
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.entity.exam.TranslateExamPartInfo
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.user.UserQuestionnaireChoice
import com.mobile.shannon.pax.entity.user.UserQuestionnaireData
import com.mobile.shannon.pax.mywork.CreateWorkTagCallback
import com.mobile.shannon.pax.mywork.WorkTagManageAdapter
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.readmark.OpenThoughtListAdapter
import com.mobile.shannon.pax.share.ShareMyDocCancelCoroutine
import com.mobile.shannon.pax.study.ExamCompletionToggle
import com.mobile.shannon.pax.study.examination.ExamListActivity
import com.mobile.shannon.pax.study.examination.translate.TranslateExamAdapter
import com.mobile.shannon.pax.study.word.wordrecite.WordMasterTagAdapter
import com.mobile.shannon.pax.study.word.wordrecite.WordMasterTagAddCoroutine
import com.mobile.shannon.pax.study.word.wordrecite.WordMasterTagRemoveCoroutine
import com.mobile.shannon.pax.user.questionnaire.UserQuestionnaireChoicesFragment
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.dialog.DialogUtil.DocPasswordVerifyCoroutine
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.mobile.shannon.base.utils.CoroutineUtils as ContextUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens; [mode] selects the handler and how the
 * five stored arguments are interpreted.
 */
@Suppress("UNCHECKED_CAST")
class SentenceClickListener(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, val mode: Int) :
    View.OnClickListener {
    /**
     * Values are kept in the primary constructor's order, and each mode reads them by position.
     * The slot a value lands in, not its parameter name, decides how onClick casts it.
     */
    val firstArg = first
    val secondArg = second
    val thirdArg = third
    val fourthArg = fourth
    val fifthArg = fifth

    /**
     * Swaps textView and container into the second and first slots, which matches the casts in
     * mode 1.
     */
    constructor(
        textView: TextView?, container: ViewGroup?, adapter: TranslationAdapter?, text: String?, resultView: TextView?
    ) : this(container, textView, adapter, text, resultView, 1)

    /**
     * Puts textView second and dialogRef fourth, so mode 6 finds them where it casts them. The
     * mode is fixed at 6.
     */
    constructor(
        activity: ExamListActivity?, dialogRef: Ref.ObjectRef<BottomSheetDialog>?, item: ExamInfo?,
        textView: TextView?, callback: ExamListActivity.TagChangeListener?
    ) : this(activity, textView, item, dialogRef, callback, 6)

    /**
     * Moves textView to slot two, second to slot three and container to slot four. This layout
     * matches mode 7's casts: adapter first, text view second, part info third, card fourth.
     */
    constructor(first: Any?, second: Any?, container: ViewGroup?, textView: TextView?, view: View?, mode: Int) :
        this(first, textView, second, container, view, mode)

    /**
     * Stores wordView second and cardView third, matching mode 8's casts. The mode is fixed at 8.
     */
    constructor(
        isMastered: Ref.BooleanRef?, cardView: CardView?, wordView: TextView?, word: String?,
        adapter: WordMasterTagAdapter?
    ) : this(isMastered, wordView, cardView, word, adapter, 8)

    /**
     * A mismatched argument surfaces here as a ClassCastException. A null passes only the nullable
     * casts in modes 5, 6, 8 and 10; a null in any other slot throws.
     */
    override fun onClick(view: View) {
        when (mode) {
            // Modes 0 and 4 pass the same argument layout to different adapters' onClickByArgs.
            0 -> SentenceMultiFunctionAdapter.onClickByArgs(
                firstArg as Ref.BooleanRef, secondArg as TextView, thirdArg as SentenceMultiFunctionAdapter,
                fourthArg as Ref.ObjectRef<*>, fifthArg as ReadMark
            )

            1 -> TranslationAdapter.onClickByArgs(
                secondArg as TextView, firstArg as ViewGroup, thirdArg as TranslationAdapter,
                fourthArg as String, fifthArg as TextView
            )

            // Opens an empty input dialog for a new work tag. CreateWorkTagCallback receives the
            // doc, file, tag list and adapter it needs to act on the entered name.
            2 -> {
                val context = firstArg as Context
                val doc = secondArg as PaxDoc
                val allTags = thirdArg as ArrayList<String>
                val adapter = fourthArg as WorkTagManageAdapter
                val file = fifthArg as DeltaFile
                val title = context.getString(R.string.create_work_tag1)
                val hint = context.getString(R.string.create_new_tag_hint)
                DialogUtil.showInputDialog(
                    context, title, "", hint,
                    CreateWorkTagCallback(context, file, doc, adapter, allTags)
                )
            }

            // Opens the thought editor prefilled with the comment's text, or with an empty string
            // when content is null. CommentEditCallback gets the page counter, the reply adapter
            // holder and the reload function.
            3 -> {
                val context = firstArg as Context
                val entity = secondArg as CommentEntity
                val pageNo = thirdArg as Ref.IntRef
                val replyAdapter = fourthArg as Ref.ObjectRef<*>
                val queryReply = fifthArg as () -> Unit
                ReadDialogs.showWriteThoughtEditDialogDefault(
                    context, entity.content ?: "", null, false,
                    CommentEditCallback(context, entity, pageNo, replyAdapter, queryReply)
                )
            }

            4 -> OpenThoughtListAdapter.onClickByArgs(
                firstArg as Ref.BooleanRef, secondArg as TextView, thirdArg as OpenThoughtListAdapter,
                fourthArg as Ref.ObjectRef<*>, fifthArg as ReadMark
            )

            5 -> {
                val activity = firstArg as PaxBaseActivity
                val doc = secondArg as PaxDoc
                val metadata = thirdArg as PaxFileMetadata?
                val firstView = fourthArg as View
                val secondView = fifthArg as View
                // Cancelling the share runs in the activity's coroutine, so onClick returns before
                // it finishes.
                activity.launch {
                    // doc and both views must be non-null; the metadata may be null.
                    ShareMyDocCancelCoroutine(doc, metadata, firstView, secondView).execute()
                }
            }

            6 -> {
                val activity = firstArg as PaxBaseActivity
                val dialogRef = fourthArg as Ref.ObjectRef<*>
                val item = thirdArg as ExamInfo
                val textView = secondArg as TextView
                val callback = fifthArg as ((String) -> Unit)?
                activity.launch {
                    // The toggle is only launched here; the dismiss below runs without waiting for
                    // it.
                    ExamCompletionToggle(item, textView, activity, callback).toggle()
                }
                // With no dialog stored this throws UninitializedPropertyAccessException, but the
                // toggle coroutine has already been launched by then.
                val dialog = dialogRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property mDialog has not been initialized")
                (dialog as BottomSheetDialog).dismiss()
            }

            7 -> TranslateExamAdapter.onClickByArgs(
                firstArg as TranslateExamAdapter, thirdArg as TranslateExamPartInfo, fourthArg as CardView,
                secondArg as TextView, fifthArg as View
            )

            8 -> {
                val isMastered = firstArg as Ref.BooleanRef
                val cardView = thirdArg as CardView
                val wordView = secondArg as TextView
                val word = fourthArg as String?
                val adapter = fifthArg as WordMasterTagAdapter
                // The flag is flipped first, so the branch below acts on the new state. For
                // example, false becomes true, the card turns light green and the word is added.
                isMastered.element = !isMastered.element
                val context = adapter.context
                if (isMastered.element) {
                    cardView.setCardBackgroundColor(Color.parseColor("#b8ffbf"))
                    wordView.setTextColor(Color.BLACK)
                    wordView.background = null
                    // The local word book and onMasteredChange are updated first. The server call
                    // runs afterwards on an IO coroutine in the context's scope.
                    WordBookController.addMasteredWords(arrayListOf(word.toString()))
                    adapter.onMasteredChange?.invoke()
                    ContextUtils.getCoroutineScope(context).launch(Dispatchers.IO) {
                        WordMasterTagAddCoroutine(word)
                    }
                } else {
                    // A color of 0 is fully transparent, which clears the green. The text takes
                    // the theme's mainTextColor and the dashed green border is restored.
                    cardView.setCardBackgroundColor(0)
                    wordView.setTextColor(ContextUtils.getAttrColor(context, R.attr.mainTextColor))
                    wordView.background = ContextCompat.getDrawable(context, R.drawable.shape_dash_green_stroke_corner1)
                    WordBookController.removeMasteredWords(arrayListOf(word.toString()))
                    adapter.onMasteredChange?.invoke()
                    ContextUtils.getCoroutineScope(context).launch(Dispatchers.IO) {
                        WordMasterTagRemoveCoroutine(word)
                    }
                }
            }

            9 -> {
                val updatePhonetic = firstArg as () -> Unit
                val switchButton = thirdArg as ImageView
                val recyclerView = fourthArg as RecyclerView
                val phoneticView = secondArg as TextView
                val switchTextView = fifthArg as TextView
                // Flips the stored phonetic preference before updatePhonetic runs, so that call
                // sees the new value.
                if (UserPreferences.isPhoneticSwitchOn()) {
                    UserPreferences.switchPhoneticOff()
                } else {
                    UserPreferences.switchPhoneticOn()
                }
                updatePhonetic()
                // performClick also fires switchButton's own click listener, so its effects run
                // after the preference change.
                switchButton.performClick()
                // Mirror the new phonetic state into the first list item
                val itemView = recyclerView.layoutManager?.findViewByPosition(0)
                // findViewByPosition returns null when item 0 is not laid out, for example when it
                // is scrolled off screen. In that case nothing is copied.
                if (itemView != null) {
                    itemView.findViewById<TextView>(R.id.mPhonetic).text = phoneticView.text
                    itemView.findViewById<TextView>(R.id.mPhoneticSwitchBtn).text = switchTextView.text
                }
            }

            10 -> {
                val choice = firstArg as UserQuestionnaireChoice
                val fragment = secondArg as UserQuestionnaireChoicesFragment
                val choiceLayout = thirdArg as View
                val checkView = fourthArg as View
                val data = fifthArg as UserQuestionnaireData?
                if (!choice.editable) {
                    fragment.clearSelections()
                    fragment.setChoiceSelected(choiceLayout, !checkView.isSelected)
                    fragment.updateNextButtonState()
                } else {
                    // Editable choices ask for free text under data's title, so data must be
                    // non-null here. ChoiceTextHandler receives the entered text along with this
                    // choice's layout and check view.
                    val activity = fragment.requireActivity()
                    ReadDialogs.showInputDialog(
                        activity, data!!.title, "", true,
                        fragment.ChoiceTextHandler(choiceLayout, checkView)
                    )
                }
            }

            else -> {
                // Default branch for any mode other than 0 to 10: checks a document password typed
                // into the edit text.
                val editText = firstArg as PowerfulEditText
                val tipView = secondArg as TextView
                val context = thirdArg as Context
                val onVerified = fourthArg as () -> Unit
                val dialog = fifthArg as MaterialDialog
                // Blank includes whitespace-only input. In that case the tip turns red, asks for a
                // password, and no verification starts.
                if (editText.text.toString().isBlank()) {
                    tipView.setTextColor(ContextCompat.getColor(context, R.color.red))
                    tipView.text = context.getString(R.string.please_input_password)
                } else {
                    (context as? PaxBaseActivity)?.launch {
                        DocPasswordVerifyCoroutine(editText, tipView, onVerified, dialog, context)
                    }
                }
            }
        }
    }
}
