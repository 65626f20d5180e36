/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. Each instance stores
 * an integer opType plus four untyped values, and onClick casts those values back to the types
 * that opType expects before running the matching action. The three constructors fill the same
 * fields in different argument orders, so a caller must put each value in the slot its case reads.
 * Otherwise the cast in onClick throws at click time rather than at construction. Many cases read
 * or update views and Ref holders shared with the creating screen, then hand off to a helper, a
 * dialog, an EventBus post or a coroutine launched on an activity or context scope.
 */
package com.mobile.shannon.pax.aigc

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.MyCollectionDialogHelper
import com.mobile.shannon.pax.collection.MyCollectionDialogHelper.FolderCoverLambda
import com.mobile.shannon.pax.collection.MyCollectionDialogHelper.LoadFoldersCoroutine
import com.mobile.shannon.pax.collection.MyCollectionDialogHelper.NotebookCoverLambda
import com.mobile.shannon.pax.collection.MyCollectionDialogHelper.RefreshFoldersCoroutine
import com.mobile.shannon.pax.collection.SetFolderCoverSelectAction
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.dictionary.collectSentence
import com.mobile.shannon.pax.discover.book.BooksActivity
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.comment.CommentReplyEntity
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import com.mobile.shannon.pax.entity.dictionary.WordWithSentenceInfo
import com.mobile.shannon.pax.entity.event.UpdateReadCommentListEvent
import com.mobile.shannon.pax.entity.event.WordListShowTranslationEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.entity.file.common.PaxLockable
import com.mobile.shannon.pax.entity.read.BookInfo
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import com.mobile.shannon.pax.login.LoginHelper
import com.mobile.shannon.pax.login.UpdatePasswordCoroutine
import com.mobile.shannon.pax.mywork.LockWorkItemAction
import com.mobile.shannon.pax.read.CommentActionCoroutine
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.read.bookread.CommentSendCallback
import com.mobile.shannon.pax.read.bookread.CommentListUpdater
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.read.bookread.bookpreview.BookPreviewAdapter
import com.mobile.shannon.pax.read.comment.BookCommentListAdapter
import com.mobile.shannon.pax.read.comment.CommentDetailAdapter
import com.mobile.shannon.pax.share.ShareDocUrlRefresher
import com.mobile.shannon.pax.share.shareLink
import com.mobile.shannon.pax.study.RemindTimeSaveAction
import com.mobile.shannon.pax.study.word.wordbook.WordListActivity
import com.mobile.shannon.pax.study.word.wordrecite.WordReciteHelper
import com.mobile.shannon.pax.study.word.wordrecite.base.CombinedCallbackAction as MasteredChangeCallback
import com.mobile.shannon.pax.aigc.ReciteChooseCallback
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import com.mobile.shannon.pax.study.word.wordrecite.card.WordCardPagerAdapter
import com.mobile.shannon.pax.study.word.wordrecite.card.MasteredToggleAction
import com.mobile.shannon.pax.study.word.wordrecite.spell.WordSpellPagerAdapter
import com.mobile.shannon.pax.study.word.wordrecite.spell.MasteredCancelLambda
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.web.PaxBizWebViewActivity
import com.mobile.shannon.base.BaseLayerDelegate as ApplicationHolder
import app.ui.view.setInvisible
import app.ui.view.setVisible
import com.mobile.shannon.base.utils.CoroutineUtils

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens; [opType] selects which action runs
 * with the four captured values.
 */
@Suppress("UNCHECKED_CAST")
class AigcClickListener : View.OnClickListener {

    /**
     * Picks the branch in onClick. Values 0 to 21 each have their own case, and every other value
     * runs the share branch at the end.
     */
    @JvmField
    val opType: Int
    /**
     * The four slots have no fixed meaning. Each case reads them by position, so the slot a value
     * is stored in must match the cast its opType applies.
     */
    @JvmField
    val first: Any?
    @JvmField
    val third: Any?
    @JvmField
    val second: Any?
    @JvmField
    val fourth: Any?

    constructor(activity: BooksActivity?, difficultyBtns: ArrayList<*>?, updateDifficultyBtnUI: Ref.ObjectRef<*>?, updateLanguageBtnUI: Ref.ObjectRef<*>?) {
        // Fixed to 5 because this constructor only serves the BooksActivity reset case, which
        // reads the activity from first, the buttons from third and the two refresh holders from
        // second and fourth.
        opType = 5
        first = activity
        third = difficultyBtns
        second = updateDifficultyBtnUI
        fourth = updateLanguageBtnUI
    }

    /**
     * General form: the slots are filled in parameter order, so first to fourth map directly.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, opType: Int) {
        this.opType = opType
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Unlike the other constructors, the list goes to third and the context to second. The chosen
     * case must cast with that layout.
     */
    constructor(list: ArrayList<*>?, first: Any?, context: Context?, serializable: Serializable?, opType: Int) {
        this.opType = opType
        third = list
        this.first = first
        second = context
        fourth = serializable
    }

    /**
     * No branch checks types first. A mismatch between opType and the stored values surfaces here
     * as a ClassCastException, and a null in a slot cast to a non-null type throws a
     * NullPointerException.
     */
    override fun onClick(v: View) {
        when (opType) {
            0 -> {
                // Delegates to AIGenerateAdapter and passes the clicked view as the last argument,
                // after the four stored values.
                AIGenerateAdapter.enterOutline(first as AIGenerateAdapter, second as View, third as ArrayList<*>, fourth as BaseViewHolder, v)
            }
            1 -> {
                // Both String slots go unchanged to the adapter's edit dialog, together with the
                // row holder.
                OutlineTopicAdapter.showEditDialog(first as OutlineTopicAdapter, second as String, third as String, fourth as BaseViewHolder)
            }
            2 -> {
                val bizType = first as String
                val context = second as Context
                val mBinding = third as ImageView
                val mCoverInfo = fourth as Ref.ObjectRef<FolderCoverInfo>

                // Only these two biz types are handled; any other string makes this click do
                // nothing.
                if (bizType == "BIZ_TYPE_WORK") {
                    // When no covers are cached yet, this click does not open the dialog. It shows
                    // a hint toast and starts a reload, so the user has to tap again once data is
                    // present. The reload only starts when the context is a PaxBaseActivity.
                    if (PaxDocController.folderCovers.isNullOrEmpty()) {
                        ToastUtil.showToast(PaxApplication.instance().getString(R.string.getting_data_hint), false)
                        (context as? PaxBaseActivity)?.launch(block = RefreshFoldersCoroutine(null) as (suspend CoroutineScope.() -> Unit))
                    } else {
                        // The chosen cover is delivered through FolderCoverLambda, which receives
                        // the image view and the shared cover holder.
                        MyCollectionDialogHelper.showFolderCoverChooseDialog(context, "BIZ_TYPE_WORK", FolderCoverLambda(mBinding, mCoverInfo))
                    }
                } else if (bizType == "BIZ_TYPE_COLLECTION") {
                    // Collection covers come from a separate cache, pendingFolderCovers, and
                    // reload through LoadFoldersCoroutine instead of RefreshFoldersCoroutine.
                    if (PaxDocController.pendingFolderCovers.isNullOrEmpty()) {
                        ToastUtil.showToast(PaxApplication.instance().getString(R.string.getting_data_hint), false)
                        (context as? PaxBaseActivity)?.launch(block = LoadFoldersCoroutine(null) as (suspend CoroutineScope.() -> Unit))
                    } else {
                        MyCollectionDialogHelper.showFolderCoverChooseDialog(context, "BIZ_TYPE_COLLECTION", NotebookCoverLambda(mBinding, mCoverInfo))
                    }
                }
            }
            3 -> {
                val coverDialog = first as Ref.ObjectRef<BottomSheetDialog?>
                val activity = second as PaxBaseActivity
                val mDialog = third as Ref.ObjectRef<BottomSheetDialog>
                val doc = fourth as PaxDoc
                // The action is built with the coverDialog holder before the holder is filled.
                // Because the action keeps the holder rather than a dialog, it can later reach the
                // dialog assigned here.
                coverDialog.element = MyCollectionDialogHelper.showFolderCoverChooseDialog(
                    activity,
                    "BIZ_TYPE_COLLECTION",
                    SetFolderCoverSelectAction(activity, doc, coverDialog)
                )
                // The sheet that offered this option is closed once the cover chooser has been
                // opened.
                mDialog.element.dismiss()
            }
            4 -> {
                val isCollected = first as Ref.BooleanRef
                val activity = second as PaxBaseActivity
                val sentence = third as String
                val word = fourth as String?
                if (isCollected.element) {
                    // A sentence already marked as collected only gets a toast. Otherwise
                    // collectSentence runs in the activity scope and receives the same BooleanRef,
                    // so later clicks on this listener see whatever it stores there.
                    ToastUtil.showToast(activity.getString(R.string.already_in_collection), false)
                } else {
                    // A null word is passed as an empty string.
                    activity.launch { collectSentence(activity, sentence, word.orEmpty(), isCollected) }
                }
            }
            5 -> {
                val activity = first as BooksActivity
                val difficultyBtnList = third as ArrayList<TextView>
                val updateDifficultyBtnUI = second as Ref.ObjectRef<() -> Unit>
                val updateLanguageBtnUI = fourth as Ref.ObjectRef<() -> Unit>
                // Filters are reset to language zh and difficulty 0 before the refresh lambdas
                // run, so those lambdas read the reset values.
                activity.language = "zh"
                activity.difficulty = 0

                // The first difficulty button is left as it is, and every button from index 1 on
                // is hidden. An empty list hides nothing.
                difficultyBtnList.forEachIndexed { index, textView ->
                    if (index > 0) {
                        textView.setInvisible(true)
                    }
                }
                // Both UI updates run before reloadContent, so the buttons already show the reset
                // state while content reloads.
                updateDifficultyBtnUI.element()
                updateLanguageBtnUI.element()
                activity.reloadContent()
            }
            6 -> {
                val context = first as Context
                val etPhone = second as EditText
                // The callback may be null and is handed on as it is.
                val onGetCodeStartedCallback = third as (() -> Unit)?
                val mDialog = fourth as Ref.ObjectRef<BottomSheetDialog>
                // The scope comes from the context. The password flow object is created and
                // invoked inside that scope, with the phone field, the callback and the dialog
                // holder.
                val scope = CoroutineUtils.scopeOf(context)
                scope.launch {
                    UpdatePasswordCoroutine(
                        etPhone,
                        context,
                        onGetCodeStartedCallback,
                        mDialog
                    )()
                }
            }
            7 -> {
                val context = first as Context
                val mContactUsLayout = second as View
                val queryVerifyCode = third as () -> Unit
                val mCountDownTimeDelegate = fourth as kotlin.properties.ReadWriteProperty<Any?, Int>
                // A positive remaining countdown blocks a new request. Only at 0 or below is the
                // contact layout shown and a new code queried. For example, 30 gives a please-wait
                // toast, while 0 proceeds.
                val timeOutSec = LoginHelper.getCountDownTime(mCountDownTimeDelegate)
                if (timeOutSec > 0) {
                    ToastUtil.showToast(context.getString(R.string.please_wait), false)
                } else {
                    mContactUsLayout.setVisible(true)
                    queryVerifyCode.invoke()
                }
            }
            8 -> {
                val activity = first as PaxBaseActivity
                val mDialog = second as Ref.ObjectRef<BottomSheetDialog>
                val lockable = third as PaxLockable
                val doc = fourth as PaxDoc
                // A null active network counts as unavailable, and so does one that reports it is
                // not available.
                val networkInfo =
                    (ApplicationHolder.sApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                if (networkInfo?.isAvailable == true) {
                    // The second argument is the inverse of the current lock state: an unlocked
                    // item opens the dialog with true, a locked one with false.
                    DialogUtil.showDocPasswordVerifyDialog(activity, !lockable.isLocked(), LockWorkItemAction(activity, doc, lockable, mDialog))
                } else {
                    ToastUtil.showToast(activity.getString(R.string.network_error_retry_hint), false)
                    // Without a network, the item's sheet is closed as well as the toast shown.
                    // With a network, the sheet is left for LockWorkItemAction, which holds the
                    // dialog holder.
                    mDialog.element.dismiss()
                }
            }
            9 -> {
                val mSelectedModeId = first as Ref.ObjectRef<*>
                val context = second as Context
                // Nullable: a null or empty list is treated as having no sentences.
                val wordList = third as ArrayList<WordWithSentenceInfo>?
                val mDialog = fourth as Ref.ObjectRef<BottomSheetDialog>
                // The origin sentence can only be used when every word has one
                val haveNotSentence = wordList.isNullOrEmpty() || wordList.any { it.sentence.isNullOrBlank() }
                // The selected mode id and the sentence flag together pick the module name. For
                // example, mode 填空 with one word lacking a sentence gives (填空, true) and so
                // word_multiple_choices. If every word had a sentence, it gives the
                // origin-sentence variant instead. The pair (卡片, false) and any unknown mode fall
                // to word_card, and a non-String id throws at the cast.
                Pair((mSelectedModeId.element as String), haveNotSentence).let {
                    when (it) {
                        Pair("填空", true) -> "word_multiple_choices"
                        Pair("填空", false) -> "word_multiple_choices_with_origin_sentence"
                        Pair("卡片", true) -> "word_card"
                        Pair("拼写", true) -> "word_spell"
                        Pair("拼写", false) -> "word_spell"
                        Pair("英英", true) -> "word_multiple_choices_en_to_en"
                        Pair("英英", false) -> "word_multiple_choices_en_to_en"
                        Pair("例句", true) -> "word_example_sentence"
                        Pair("例句", false) -> "word_example_sentence"
                        else -> "word_card"
                    }
                }.let { module ->
                    val words = wordList?.map {
                        it.word
                    }
                    // Only the word strings are passed as the word list, while the full entries go
                    // in wordSentenceList. A null list passes null for both.
                    WordReciteBaseActivity.start(module, context, words, wordSentenceList = wordList)
                }

                // The mode sheet is dismissed only after the recite screen has been started.
                mDialog.element.dismiss()
            }
            10 -> {
                val entity = first as CommentEntity
                val mBinding = second as TextView
                val likeBtn = third as ImageView
                val context = fourth as Context
                // The count is adjusted from the old like state before isLike is flipped. For
                // example, a liked comment with count 1 drops to 0, so the label falls back to the
                // like string, isLike becomes false and the gray icon is shown.
                if (entity.isLike) {
                    entity.likeCount--
                } else {
                    entity.likeCount++
                }
                mBinding.text = (if (entity.likeCount > 0) entity.likeCount.toString() else PaxApplication.instance().getString(R.string.like))
                entity.isLike = !entity.isLike
                likeBtn.setImageResource(if (entity.isLike) R.drawable.ic_like_pink else R.drawable.ic_like_gray)
                // Comment lists are told to refresh with the local tag. Then
                // CommentActionCoroutine runs in the context's scope with the entity as already
                // updated.
                org.greenrobot.eventbus.EventBus.getDefault().post(UpdateReadCommentListEvent("local"))
                val scope = CoroutineUtils.scopeOf(context)
                scope.launch { CommentActionCoroutine(entity)() }
            }
            11 -> {
                val mAdapter = first as Ref.ObjectRef<BookCommentListAdapter?>
                val binding = second as TextView
                val bookInfo = third as BookInfo
                val mActivity = fourth as BookReadBaseActivity
                // If the adapter holder is empty or its data is null or empty, the edit dialog for
                // writing a comment opens instead of the list.
                mAdapter.element?.data.let {
                    if (!it.isNullOrEmpty()) {
                        // The title and id come from BookReadUserInfoReceiver.currentBook rather
                        // than from bookInfo. bookInfo.comment is passed only when it is a
                        // CopyOnWriteArrayList, and any other type becomes null through the safe
                        // cast.
                        val title = BookReadUserInfoReceiver.currentBook.title()
                        val id = BookReadUserInfoReceiver.currentBook.id()
                        ReadDialogs.showCommentListDialog(
                            mActivity,
                            id,
                            PaxFileType.BOOK.requestType,
                            title,
                            bookInfo.comment as? CopyOnWriteArrayList<CommentEntity>,
                            CommentListUpdater(mAdapter)
                        )
                    } else {
                        // The dialog opens with empty initial text. Its send callback gets the
                        // label, the book info and the adapter holder.
                        ReadDialogs.showCommentEditDialogDefault(binding.context, "", false, binding.context.getString(R.string.write_book_comment), callback = CommentSendCallback(binding, bookInfo, mAdapter))
                    }
                }
            }
            12 -> {
                // All four slots go straight to BookPreviewAdapter, with the comment list typed as
                // a CopyOnWriteArrayList.
                BookPreviewAdapter.showCommentDialog(first as Ref.ObjectRef<*>, second as TextView, third as BookPreviewAdapter, fourth as CopyOnWriteArrayList<*>)
            }
            13 -> {
                // The adapter handles the deletion itself; this branch only unpacks the reply, its
                // text view and the row holder.
                CommentDetailAdapter.confirmDeleteReply(first as CommentDetailAdapter, second as CommentReplyEntity, third as TextView, fourth as BaseViewHolder)
            }
            14 -> {
                val activity = first as PaxBaseActivity
                val item = second as PaxDoc
                val mDetail = third as PaxFileMetadata?
                val mBinding = fourth as TextView
                // The refresh runs in the activity scope. mDetail may be null and is passed
                // through as it is.
                activity.launch { ShareDocUrlRefresher(item, mDetail, mBinding).refresh() }
            }
            15 -> {
                val activity = first as Activity
                val mDialog = second as Ref.ObjectRef<BottomSheetDialog>
                val mSelectedHour = third as Ref.IntRef
                val mSelectedMinute = fourth as Ref.IntRef
                (activity as? PaxBaseActivity)?.let {
                    // Saving needs a PaxBaseActivity scope. For any other activity nothing is
                    // saved, but the dialog below is still dismissed.
                    it.launch { RemindTimeSaveAction(mSelectedHour, mSelectedMinute, activity).save() }
                }
                mDialog.element.dismiss()
            }
            16 -> {
                val difficultyButtonList = third as ArrayList<TextView>
                val mBinding = first as TextView
                val mActivity = second as WordListActivity
                val onClick = fourth as (String) -> Unit
                // Every button is first drawn disabled and then the clicked one is drawn normal.
                // That leaves one button looking selected, provided the clicked one is also in the
                // list.
                difficultyButtonList.forEach {
                    it.background = ContextCompat.getDrawable(mActivity, R.drawable.shape_yellow_btn_disabled)
                }
                mBinding.background = ContextCompat.getDrawable(mActivity, R.drawable.shape_yellow_btn_nor)
                // The clicked button's tag is passed to the callback as text. A null tag becomes
                // the string null through Kotlin's toString on a nullable value.
                onClick.invoke(mBinding.tag.toString())
            }
            17 -> {
                val mActivity = first as WordReciteBaseActivity
                val words = second as List<String>
                val updateUI = third as () -> Unit
                val onMasteredChangeCallback = fourth as () -> Unit

                // The updateUI lambda and the screen's own callback are wrapped together as one
                // mastered-change callback. The dialog also gets the words, false and
                // ReciteChooseCallback.
                WordReciteHelper.showChooseReciteDialog(
                    mActivity,
                    words,
                    false,
                    MasteredChangeCallback(updateUI, onMasteredChangeCallback),
                    ReciteChooseCallback
                )
            }
            // 卡片背诵模式
            18 -> {
                val mBinding = first as ImageView
                val mTranslateList = second as RecyclerView
                val mTranslateLayout = third as ViewGroup
                val adapter = fourth as WordCardPagerAdapter
                // The preference is flipped first and then read back, so the branch below follows
                // the new value. The eye icon and the visibility of the list and the layout swap
                // together.
                FeatureFlags.setWordListShowTranslation(!FeatureFlags.isWordListShowTranslation)
                if (FeatureFlags.isWordListShowTranslation) {
                    mBinding.setImageResource(R.drawable.ic_eye1)
                    mTranslateList.setVisible(true)
                    mTranslateLayout.setInvisible(true)
                } else {
                    mBinding.setImageResource(R.drawable.ic_eye_close1)
                    mTranslateLayout.setVisible(true)
                    mTranslateList.setInvisible(true)
                }
                // Pages are rebound so they pick up the new setting, and other screens learn the
                // value through WordListShowTranslationEvent.
                adapter.notifyDataSetChanged()
                org.greenrobot.eventbus.EventBus.getDefault().post(WordListShowTranslationEvent(FeatureFlags.isWordListShowTranslation))
            }
            19 -> {
                val translation = first as WordTranslation
                val adapter = second as WordCardPagerAdapter
                val onMasteredCallback = third as () -> Job
                val onUnmasteredCallback = fourth as () -> Job
                // The mastered state is read once, before any dialog opens. When the hint is
                // enabled, the dialog opens with the opposite state and MasteredToggleAction gets
                // both callbacks. Otherwise one callback is chosen directly from that state.
                val mastered = WordBookController.isMastered(translation.word)
                if (FeatureFlags.isShowWordMasteredHint()) {
                    DialogUtil.showMarkMasteredDialog(adapter.mContext, !mastered, MasteredToggleAction(mastered, onMasteredCallback, onUnmasteredCallback))
                } else {
                    if (mastered) {
                        onMasteredCallback()
                    } else {
                        onUnmasteredCallback()
                    }
                }
            }
            20 -> {
                val mBtnPhoneticSwitch = first as TextView
                val mPhoneticClickView = second as View
                val mTranslationContainer = third as RecyclerView
                val wordInfo = fourth as WordEntity

                // The pronunciation toggles: when American is set, the label becomes 英 and British
                // is stored; otherwise it becomes 美 and American is stored. performClick runs
                // after the preference changes, so the click handler sees the new setting.
                if (FeatureFlags.isAmericanPronunciation()) {
                    mBtnPhoneticSwitch.text = "英"
                    FeatureFlags.setBritishPronunciation()
                    mPhoneticClickView.performClick()
                } else {
                    mBtnPhoneticSwitch.text = "美"
                    FeatureFlags.setAmericanPronunciation()
                    mPhoneticClickView.performClick()
                }

                // Only the item at position 0 is updated, and only while it is laid out.
                // findViewByPosition returns null otherwise, and the step is skipped.
                val mLlm = mTranslationContainer.layoutManager
                val itemView = mLlm?.findViewByPosition(0)
                if (itemView != null) {
                    val mPhonetic = itemView.findViewById<TextView>(R.id.mPhonetic)
                    // The accent is read again from the preference just stored, so the phonetic
                    // shown matches the new setting.
                    mPhonetic.text = "[${if (FeatureFlags.isAmericanPronunciation()) wordInfo.basic?.usPhonetic else wordInfo.basic?.ukPhonetic}]"
                    val mPhoneticSwitchBtn = itemView.findViewById<TextView>(R.id.mPhoneticSwitchBtn)
                    // The item's switch button copies the top label, so both show the same accent.
                    mPhoneticSwitchBtn.text = mBtnPhoneticSwitch.text
                }
            }
            // 拼写背诵模式
            21 -> {
                val translation = first as WordTranslation
                val adapter = second as WordSpellPagerAdapter
                val onMasteredCallback = third as () -> Job
                val onUnmasteredCallback = fourth as () -> Job
                // Same flow as the card mode, but it uses MasteredCancelLambda and the spell
                // adapter's context for the dialog.
                val mastered = WordBookController.isMastered(translation.word)
                if (FeatureFlags.isShowWordMasteredHint()) {
                    DialogUtil.showMarkMasteredDialog(adapter.mContext, !mastered, MasteredCancelLambda(mastered, onMasteredCallback, onUnmasteredCallback))
                } else {
                    if (mastered) {
                        onMasteredCallback()
                    } else {
                        onUnmasteredCallback()
                    }
                }
            }
            else -> {
                // Reached by every opType not matched above. Each holder's element is cast to a
                // nullable String, and a null becomes an empty string. shareLink then gets the
                // URL, title and doc values with the url_share type.
                val mActivity = first as PaxBizWebViewActivity
                val mPageTitle = second as Ref.ObjectRef<*>
                val mDoc = third as Ref.ObjectRef<*>
                val mUrl = fourth as Ref.ObjectRef<*>
                shareLink(
                    mActivity,
                    mUrl.element as String? ?: "",
                    mPageTitle.element as String? ?: "",
                    mDoc.element as String? ?: "",
                    "url_share",
                    ""
                )

            }
        }
    }
}
