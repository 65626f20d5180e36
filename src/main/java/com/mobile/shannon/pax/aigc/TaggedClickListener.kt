/*
 * Routes click events from many screens through one View.OnClickListener. Each instance stores an
 * integer action type and three untyped payloads, and onClick casts the payloads to the types that
 * action expects and then runs it. The two four-argument constructors take the action type from
 * the caller, while the three-argument constructor always fixes it to 21, the bilingual-reading
 * action. Many actions hand their payloads to functions on adapter and dialog classes; others
 * update views, preferences or EventBus directly. Payload order differs between actions, so
 * callers must put each object in the slot its case reads, or the cast throws ClassCastException
 * at click time.
 */
package com.mobile.shannon.pax.aigc

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.NameTextUpdater
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiFunctionAdapter
import com.mobile.shannon.pax.dictionary.translation.TranslationAdapter
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.discover.DragSortAdapter
import com.mobile.shannon.pax.discover.book.BooksActivity
import com.mobile.shannon.pax.discover.qa.QAListAdapter
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.comment.CommentReplyEntity
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import com.mobile.shannon.pax.entity.event.JumpBookPositionEvent
import com.mobile.shannon.pax.entity.event.ReadBgColorChangeEvent
import com.mobile.shannon.pax.entity.read.BookCatalogue
import com.mobile.shannon.pax.entity.read.BookPage
import com.mobile.shannon.pax.entity.read.QALike
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.sys.HeadNotificationResponse
import com.mobile.shannon.pax.floatball.FloatChooseDocView
import com.mobile.shannon.pax.floatball.VerifyPasswordCoroutine
import com.mobile.shannon.pax.read.DeleteCommentAction
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.ReadDialogs.FontItemSelectHandler
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.read.bookread.ShowBilingualDialogAction
import com.mobile.shannon.pax.read.bookread.BookReadPagerAdapter
import com.mobile.shannon.pax.read.category.ExpandableCategoryItemAdapter
import com.mobile.shannon.pax.read.comment.CommentDetailAdapter
import com.mobile.shannon.pax.read.comment.ReadCommentListAdapter
import com.mobile.shannon.pax.read.comment.ReadCommentSubListAdapter
import com.mobile.shannon.pax.read.newsread.NewsReadMultipleItemAdapter
import com.mobile.shannon.pax.read.readmark.OpenThoughtListAdapter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.openPage
import app.util.getString as resString
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.ui.view.setGone
import app.ui.view.setVisible

/**
 * 通用点击监听器
 *
 */
class TaggedClickListener : View.OnClickListener {
    /**
     * 活动类型
     */
    val actionType: Int

    /**
     * 通用载荷1
     */
    val payloadOne: Any?

    /**
     * 通用载荷2
     */
    val payloadTwo: Any?

    /**
     * 通用载荷3
     */
    val payloadThree: Any?

    /**
     * 构造函数
     *
     * @param view 视图
     * @param activity 书籍阅读页面
     * @param onClick 点击回调
     */
    constructor(view: View?, activity: BookReadBaseActivity?, onClick: (() -> Unit)?) {
        // Fixes the action to 21. Case 21 reads the activity from payload one, the callback from
        // payload two and the view from payload three, where the view is used for string lookups.
        this.actionType = 21
        this.payloadThree = view
        this.payloadOne = activity
        this.payloadTwo = onClick
    }

    /**
     * 构造函数
     *
     * @param first 载荷1
     * @param second 载荷3
     * @param holder 基础视图持有者
     * @param actionType 活动类型
     */
    constructor(first: Any?, second: Any?, holder: BaseViewHolder?, actionType: Int) {
        // The holder is stored in payload two and the second argument in payload three, so the
        // argument order differs from the slot order. Cases 0, 1 and 22 read the holder back from
        // payload two in this layout.
        this.actionType = actionType
        this.payloadOne = first
        this.payloadThree = second
        this.payloadTwo = holder
    }

    /**
     * 构造函数
     *
     * @param first 载荷1
     * @param second 载荷2
     * @param third 载荷3
     * @param actionType 活动类型
     */
    constructor(first: Any?, second: Any?, third: Any?, actionType: Int) {
        // Stores the payloads in argument order without checking their types, so a mismatch only
        // shows up when the view is clicked.
        this.actionType = actionType
        this.payloadOne = first
        this.payloadTwo = second
        this.payloadThree = third
    }

    /**
     * 重写点击事件方法
     *
     * @param v 视图
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION", "SENSELESS_COMPARISON")
    override fun onClick(v: View) {
        // Each value from 0 to 28 has its own branch, and every other value falls through to the
        // open-thought handler at the end. Casts are not checked until this point, so a payload of
        // the wrong type throws here rather than when the listener is built.
        when (actionType) {
            0 -> {
                val adapter = payloadOne as AIGenerateAdapter
                val holder = payloadTwo as BaseViewHolder
                val view = payloadThree as View
                // Nothing happens unless validateInputs passes. When it does, both progress bars
                // are shown and the keyboard is hidden, using a progress bar view as the window
                // token source.
                if (adapter.validateInputs()) {
                    holder.getView<View>(R.id.mProgressBar0).setVisible(true)
                    holder.getView<View>(R.id.mProgressBar1).setVisible(true)
                    com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(holder.getView<View>(R.id.mProgressBar0))
                    // Guarded so that a second tap during a running generation only shows the
                    // progress bars again instead of starting another request.
                    if (!adapter.isGenerating) {
                        // Refreshes the first data item whose type is 2 before generation starts.
                        adapter.notifyItemChanged(adapter.data.indexOfFirst { it.type == 2 })
                        // startGenerate sets isGenerating and launches the request of the mode.
                        adapter.startGenerate(holder, false)
                    }
                }
            }

            // Here payload three holds the condition and payload two holds the holder.
            1 -> AIGenerateAdapter.showItemSelector(
                payloadOne as AIGenerateAdapter,
                payloadThree as ConditionData,
                payloadTwo as BaseViewHolder
            )

            2 -> {
                val adapter = payloadOne as AIGenerateAdapter
                val entity = payloadTwo as OutlineEntity
                val checkIv = payloadThree as ImageView
                // Outline entries live in the data of the first item with type 2 becoming 10; if
                // no type-10 item exists, or its data is not an ArrayList, the clearing step is
                // skipped and the tapped entity is still selected.
                val outlines = adapter.data.firstOrNull { it.type == 10 }?.data as? ArrayList<*>
                outlines?.forEach {
                    (it as OutlineEntity).isSelected = false
                }
                entity.isSelected = true
                checkIv.setImageResource(R.drawable.ic_check_circle_filled)
                // The full refresh lets every outline row redraw from its cleared isSelected flag.
                // The direct setImageResource call above only updates the tapped row's icon at
                // once.
                adapter.notifyDataSetChanged()
            }

            3 -> {
                val bizType = payloadTwo as String
                val context = payloadThree as Context
                // Opens a rename dialog prefilled with the TextView's current text. The hint is
                // the work-collection prompt only for biz type BIZ_TYPE_WORK and the folder prompt
                // for any other value. NameTextUpdater receives the same TextView as its callback.
                ReadDialogs.showCommentEditDialogDefault(
                    context,
                    (payloadOne as TextView).text.toString(),
                    required = false,
                    hint = if (bizType == "BIZ_TYPE_WORK") {
                        PaxApplication.sApplication.getString(R.string.please_input_work_colleciton_name)
                    } else {
                        PaxApplication.sApplication.getString(R.string.please_input_folder_name)
                    },
                    callback = NameTextUpdater(payloadOne)
                )
            }

            4 -> SentenceMultiFunctionAdapter.showMarkDetail(
                payloadOne as SentenceMultiFunctionAdapter,
                payloadTwo as ReadMark,
                payloadThree as Ref.ObjectRef<*>
            )

            // In this case the mark is in payload three and the holder in payload two, unlike case
            // 4, where the mark is payload two.
            5 -> SentenceMultiFunctionAdapter.confirmDeleteThought(
                payloadOne as SentenceMultiFunctionAdapter,
                payloadThree as ReadMark,
                payloadTwo as BaseViewHolder
            )

            6 -> TranslationAdapter.showWordList(
                payloadOne as TranslationAdapter,
                payloadTwo as String,
                payloadThree as List<*>
            )

            7 -> {
                val updatePhoneticUI = payloadOne as () -> Unit
                val adapter = payloadThree as TranslationAdapter
                // Toggles the stored accent: American becomes British, and any other state becomes
                // American.
                if (FeatureFlags.isAmericanPronunciation()) {
                    FeatureFlags.setBritishPronunciation()
                } else {
                    FeatureFlags.setAmericanPronunciation()
                }
                // Order matters here. The phonetic UI is refreshed and the ImageView in payload
                // two is clicked only after the preference flips, so both see the new accent. The
                // adapter's optional callback runs last, and only if it is set.
                updatePhoneticUI()
                (payloadTwo as ImageView).performClick()
                adapter.callback?.invoke()
            }

            8 -> TranslationAdapter.onWordClick(
                payloadOne as TranslationAdapter,
                payloadTwo as WordEntity,
                payloadThree as (() -> Unit)?
            )

            // Hides the TextView in payload one and fills the GetWordTextView with the word's
            // explanation, using an empty string when explain is null.
            9 -> {
                (payloadOne as TextView).setGone(true)
                (payloadTwo as GetWordTextView).text = (payloadThree as WordEntity).explain ?: ""
            }

            10 -> {
                // Dismisses the sheet and then replaces the stored history with the drag-sorted
                // adapter's items in their current order, each converted with toString. If the
                // adapter or its data is null, addHistoryList receives null after the history has
                // already been cleared.
                DiscoverHelper.run {
                    (payloadOne as Ref.ObjectRef<BottomSheetDialog>).element.dismiss()
                    clearHistory()
                    addHistoryList((payloadTwo as Ref.ObjectRef<DragSortAdapter?>).element?.data?.map { it.toString() })
                    (payloadThree as (() -> Unit)?)?.invoke()
                }
            }

            // Opens the notification's jump target and then closes the banner by clicking its
            // close icon. If the view has no view with that id, findViewById returns null and the
            // click is skipped.
            11 -> {
                (payloadOne as Context).openPage(
                    (payloadTwo as HeadNotificationResponse).jump
                )
                (payloadThree as View).findViewById<View>(R.id.mHeadNotificationCloseIv)?.performClick()
            }

            // Sets the language to English, makes every TextView in the list visible and runs the
            // callback held in the ref. The reload comes last, so it uses the new language.
            12 -> {
                (payloadOne as BooksActivity).run {
                    language = "en"
                    (payloadTwo as ArrayList<TextView>).forEach {
                        it.setVisible(true)
                    }
                    (payloadThree as Ref.ObjectRef<() -> Unit>).element.invoke()
                    reloadContent()
                }
            }

            13 -> QAListAdapter.loadLikeDetail(
                payloadOne as QAListAdapter,
                payloadTwo as QALike,
                payloadThree as TextView
            )

            14 -> {
                val context = payloadTwo as Context
                with(payloadOne as FloatChooseDocView) {
                    // A blank password only turns the hint red with an input prompt and stops
                    // there.
                    if (passwordEt?.text.toString().isBlank()) {
                        hintTv.setTextColor(ContextCompat.getColor(context, R.color.red))
                        hintTv.text = context.getString(R.string.please_input_password)
                    } else {
                        // Otherwise the check runs in a coroutine launched on GlobalScope. The
                        // coroutine receives the view, the optional callback in payload three and
                        // the context.
                        GlobalScope.launch {
                            VerifyPasswordCoroutine(
                                this@with,
                                payloadThree as (() -> Unit)?,
                                context
                            )
                        }
                    }
                }
            }

            15 -> {
                val activity = payloadOne as PaxBaseActivity
                val dialogRef = payloadTwo as Ref.ObjectRef<BottomSheetDialog>
                val onMultiSelectClick = payloadThree as () -> Unit
                val connectivityManager =
                    BaseLayerDelegate.sApplication.getSystemService("connectivity") as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                // With no active network, or one reported as unavailable, a retry toast is shown
                // instead of running the multi-select action. In both outcomes the bottom sheet is
                // dismissed afterwards.
                if (networkInfo == null || !networkInfo.isAvailable) {
                    ToastUtil.instance.showToast(
                        activity.getString(
                            R.string.network_error_retry_hint
                        ),
                        false
                    )
                    dialogRef.element.dismiss()
                } else {
                    onMultiSelectClick()
                    dialogRef.element.dismiss()
                }
            }

            16 -> {
                // Flips the shared boolean flag. When it was true, the label becomes the private
                // thought text with a lock icon; when it was false, it becomes public with a globe
                // icon. The new state is saved in preferences either way. Because the ref is
                // shared, the next tap reads the flipped value and toggles back.
                with(payloadOne as Ref.BooleanRef) {
                    if (element) {
                        element = false
                        (payloadTwo as TextView).text =
                            (payloadThree as Context).getString(R.string.private_thought)
                        payloadTwo.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_lock1, 0, 0, 0
                        )
                        FeatureFlags.setPublicThoughtEnabled(false)
                    } else {
                        element = true
                        (payloadTwo as TextView).text =
                            (payloadThree as Context).getString(R.string.public_thought)
                        payloadTwo.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_globe_stroke, 0, 0, 0
                        )
                        FeatureFlags.setPublicThoughtEnabled(true)
                    }
                }
            }

            17 -> {
                val context = payloadOne as Context
                val commentEntity = payloadTwo as CommentEntity
                val host: Any = context
                val activity = if (host is Fragment) host.activity else context
                // Asks for confirmation and quotes the comment, for example the delete prompt
                // followed by ：「text」?. Only the positive button runs DeleteCommentAction, which
                // gets the context, the comment and the dialog ref from payload three.
                DialogUtil.confirm(
                    activity as AppCompatActivity,
                    title = PaxApplication.sApplication.getString(R.string.confirm_delete),
                    content = PaxApplication.sApplication
                        .getString(R.string.confirm_delete_comment) + "：「" + commentEntity.content + "」?",
                    positive = PaxApplication.sApplication.getString(R.string.confirm),
                    onPositive = DeleteCommentAction(
                        context,
                        commentEntity,
                        payloadThree as Ref.ObjectRef<BottomSheetDialog?>
                    )
                )
            }

            18 -> {
                // Opens the word-study chooser with the list, then dismisses the current sheet.
                ReadDialogs.showReadWordStudyChooseDialog(payloadOne as Context, payloadTwo as ArrayList<*>)
                (payloadThree as Ref.ObjectRef<BottomSheetDialog>).element.dismiss()
            }

            19 -> {
                val context = payloadOne as Context
                // Opens the font menu with the literal key "read". The handler gets the TextView
                // to update and the sheet ref.
                ReadFontUtils.showChooseFontMenu(
                    context,
                    "read",
                    FontItemSelectHandler(
                        payloadTwo as TextView,
                        payloadThree as Ref.ObjectRef<BottomSheetDialog>
                    )
                )
            }

            20 -> {
                (payloadOne as List<ViewGroup>).forEach {
                    // Clears the background of every option view first, so that after the next
                    // step only the tapped view shows the pink border.
                    it.background = null
                }
                val context = payloadThree as Context
                val selectedBgView = payloadTwo as ViewGroup
                selectedBgView.background =
                    context.resources.getDrawable(R.drawable.shape_bg_pink_border_max)
                // The colour comes from the tapped view's tag, which must hold a colour string
                // such as #FFFFFF for parseColor to accept it.
                ReadFontUtils.readBackgroundColor =
                    Color.parseColor(selectedBgView.tag as? String)
                // The event is posted before the value is saved. Listeners can already read the
                // new colour because ReadFontUtils.readBackgroundColor was set in memory just
                // before.
                EventBus.getDefault().post(ReadBgColorChangeEvent())
                // 切换到公共配置文件
                if (SharedPrefsManager.currentName != "pax_common") {
                    // Rebinds SharedPrefsManager to the pax_common file with a fresh editor only
                    // when another file is current. This way the putAndApply call below writes to
                    // the common file and not to whichever file was active.
                    val sharedPreferences =
                        BaseLayerDelegate.sApplication.getSharedPreferences("pax_common", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    val editor = sharedPreferences.edit()
                    SharedPrefsManager.editor = editor
                    SharedPrefsManager.currentName = "pax_common"
                }
                SharedPrefsManager.putAndApply(
                    ReadFontUtils.readBackgroundColor,
                    "READ_BACKGROUND_COLOR"
                )
            }

            // Decides whether the bilingual-reading callback runs or a membership dialog is shown
            // instead.
            21 -> {
                val view = payloadThree as View
                val activity = payloadOne as BookReadBaseActivity
                val onClick = payloadTwo as () -> Unit
                if (null == "free") {
                    // 切换到用户配置文件
                    if (SharedPrefsManager.currentName != "pax_user") {
                        val sharedPreferences =
                            BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                        SharedPrefsManager.sharedPreferences = sharedPreferences
                        val editor = sharedPreferences.edit()
                        SharedPrefsManager.editor = editor
                        SharedPrefsManager.currentName = "pax_user"
                    }
                    if (!SharedPrefsManager.sharedPreferences.getBoolean("HasShowBookBilingualReadDialog", false) &&
                        !FeatureFlags.isBookReadBilingual()
                    ) {
                        DialogUtil.showMembershipUpgradeDialog(
                            activity,
                            hint = R.string.book_bilingual_read_free_hint.resString(view),
                            title = "英语双语阅读",
                            show = R.string.try_now.resString(view),
                            onButton = ShowBilingualDialogAction(onClick)
                        )
                        return
                    }
                }
                if (null == "free") {
                    onClick()
                } else {
                    // VIP users run the callback directly. Everyone else sees the upgrade dialog
                    // with the VIP hint and description and no button action, so onClick is never
                    // called for them.
                    if (UserController.isVip()) {
                        onClick()
                    } else {
                        DialogUtil.showMembershipUpgradeDialog(
                            activity,
                            hint = R.string.book_bilingual_read_vip_hint.resString(view),
                            desc = R.string.book_bilingual_read_vip_hint_desc.resString(view),
                            title = "英语双语阅读"
                        )
                    }
                }
            }

            22 -> {
                BookReadPagerAdapter.deleteBookmark(
                    payloadOne as BookReadPagerAdapter,
                    payloadThree as BookPage,
                    payloadTwo as BaseViewHolder
                )
            }

            23 -> {
                val category = payloadOne as BookCatalogue
                val adapter = payloadThree as ExpandableCategoryItemAdapter
                val holder = payloadTwo as BaseViewHolder
                // Every tap on a first-level catalogue entry is reported before any other step.
                AnalysisTracker.report(
                    category = AnalysisCategory.READ,
                    event = AnalysisEvent.BOOK_READ_CATEGORY_LEVEL_1_CLICK
                )
                // A leaf entry, one with null or empty children, becomes the selected position
                // keyed by its start and posts a jump to that start. For example, start 1200 sets
                // selectedPosition to 1200 and posts JumpBookPositionEvent(1200).
                if (category.children.isNullOrEmpty()) {
                    adapter.selectedPosition = category.start
                    adapter.notifyDataSetChanged()
                    EventBus.getDefault().post(JumpBookPositionEvent(category.start))
                } else {
                    // An entry with children toggles at the holder's current layout position,
                    // collapsing when isExpanded is set and expanding otherwise.
                    if (category.isExpanded) {
                        adapter.collapse(holder.layoutPosition)
                    } else {
                        adapter.expand(holder.layoutPosition)
                    }
                }
            }

            24 -> {
                // Here payload one is the ref, payload two the adapter and payload three the
                // comment.
                CommentDetailAdapter.confirmDeleteCommentWithSource(
                    payloadOne as Ref.ObjectRef<*>,
                    payloadTwo as CommentDetailAdapter,
                    payloadThree as CommentEntity
                )
            }

            25 -> {
                CommentDetailAdapter.confirmDeleteComment(
                    payloadOne as CommentDetailAdapter,
                    payloadTwo as CommentEntity,
                    payloadThree as ViewGroup
                )
            }

            26 -> {
                // Payload order in this case is comment, holder, adapter: payload three holds the
                // adapter and payload two the holder.
                ReadCommentListAdapter.showReplyListDialog(
                    payloadOne as CommentEntity,
                    payloadThree as ReadCommentListAdapter,
                    payloadTwo as BaseViewHolder
                )
            }

            27 -> {
                ReadCommentSubListAdapter.showDeleteDialog(
                    payloadOne as ReadCommentSubListAdapter,
                    payloadTwo as CommentReplyEntity,
                    payloadThree as TextView
                )
            }

            28 -> {
                (payloadOne as NewsReadMultipleItemAdapter).videoPlayers[payloadThree as String]?.let {
                    // Only the first element of the stored pair is started.
                    it.first?.start()
                }
                (payloadTwo as BaseViewHolder).getView<View>(R.id.mVideoCover).setGone(true)
            }

            else -> OpenThoughtListAdapter.onThoughtClick(
                payloadOne as OpenThoughtListAdapter,
                payloadTwo as ReadMark,
                payloadThree as Ref.ObjectRef<*>
            )
        }
    }
}
