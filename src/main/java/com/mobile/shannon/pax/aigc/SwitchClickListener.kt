/*
 * Routes clicks from many views across the app to one handler, chosen by the integer action fixed
 * at construction. Each instance carries a target and an extra whose types depend on that action.
 * onClick casts them to the types its branch expects, then either acts inline or forwards to a
 * static helper on the owning adapter or screen. Several branches share a Ref.ObjectRef with a
 * dialog callback, so a dialog created later can still be reached by the code it launches. The
 * listener keeps no state between clicks beyond its three constructor values.
 */
package com.mobile.shannon.pax.aigc

import android.content.Context
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.appfunc.CrashTraceActivity
import com.mobile.shannon.pax.chat.ChatRobotAdapter
import com.mobile.shannon.pax.chat.ChatRobotFragment
import com.mobile.shannon.pax.collection.SelectionItemClickListener
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.LocalDocContentSuspend
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.dictionary.translation.TranslationAdapter
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.discover.HeadNotificationHost
import com.mobile.shannon.pax.discover.closeHeadNotificationById
import com.mobile.shannon.pax.discover.recommend.DiscoverMultipleItemAdapter
import com.mobile.shannon.pax.discover.recommend.DiscoverRankListAdapter
import com.mobile.shannon.pax.discover.sample.SamplesActivityListAdapter
import com.mobile.shannon.pax.entity.algo.ChatRobotMessage
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.doc.PaxLocalDocContent
import com.mobile.shannon.pax.entity.event.JumpBookPositionEvent
import com.mobile.shannon.pax.entity.event.WritingManualSaveEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverGoodReadsListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverMultiListItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverSubRankList
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverTilingListItem
import com.mobile.shannon.pax.entity.read.BookCatalogue
import com.mobile.shannon.pax.entity.read.BookPart
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.read.ReadResponse
import com.mobile.shannon.pax.file.PaxFileListBaseFragment
import com.mobile.shannon.pax.file.SortTypeSelectedCallback
import com.mobile.shannon.pax.floatball.FloatWritingView
import com.mobile.shannon.pax.floatball.SyncLauncher
import com.mobile.shannon.pax.home.writer.TextInputActivity
import com.mobile.shannon.pax.home.writer.WriterHomeAdapter
import com.mobile.shannon.pax.mywork.MyWorkDialogHelper
import com.mobile.shannon.pax.mywork.MyWorkFragment
import com.mobile.shannon.pax.mywork.eidthistory.EditHistoryResponseHandler
import com.mobile.shannon.pax.mywork.eidthistory.WorkEditHistoryActivity
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.bookread.BookReadAdapter
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.read.category.ExpandableCategoryItemAdapter
import com.mobile.shannon.pax.read.comment.CommentDetailAdapter
import com.mobile.shannon.pax.read.newsread.NewsReadMultipleItemAdapter
import com.mobile.shannon.pax.read.showReadMarkMenu
import com.mobile.shannon.pax.read.readmark.ReadMarkListAdapter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.web.PaxJsBridge
import org.greenrobot.eventbus.EventBus as EventDispatcher
import com.mobile.shannon.base.utils.CoroutineUtils as CommonHelper
import com.blankj.utilcode.util.KeyboardUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.mobile.shannon.base.BaseLayerDelegate as ViewVisibility

/**
 * Shared click listener; [action] selects which of the click handlers below runs.
 */
class SwitchClickListener(val action: Int, val target: Any?, val extra: Any?) : View.OnClickListener{

    /**
     * Lets callers pass a dialog holder first; it is stored as extra, so branches that read the
     * holder from extra (0, 1, 17, 20, 26) see it there.
     */
    constructor(dialog: Ref.ObjectRef<*>, target: Any?, action: Int) : this(action, target, dialog)

    /**
     * Each branch casts target and extra without checking, so a listener built with the wrong pair
     * for its action throws ClassCastException at click time rather than at construction.
     */
    override fun onClick(view: View?) {
        // Action values 0 to 28 have their own branches; any other value, negative ones included,
        // falls to the else branch at the end.
        when(action){
            0 -> {
                val activity = target as AIGenerateActivity
                val dialogRef = extra as Ref.ObjectRef<*>
                // A null adapter or null data counts as empty here, so the user gets a toast
                // instead of a confirm dialog for nothing.
                if (activity.historyAdapter?.data.isNullOrEmpty()) {
                    ToastUtil.show(activity.getString(R.string.there_are_no_histories), false)
                } else {
                    val title = activity.getString(R.string.clear_histories)
                    val hint = activity.getString(R.string.clear_histories_hint)
                    // The dialog holder goes to ClearHistoriesCallback, so the callback can reach
                    // the dialog that owns this listener once the user confirms.
                    DialogUtil.showConfirmDialog(activity, title, hint,
                        activity.getString(R.string.confirm), null, ClearHistoriesCallback(activity, dialogRef))
                }
            }
            1 -> {
                AIGenerateAdapter.onActionClick(extra as Ref.ObjectRef<*>, target as AIGenerateAdapter)
            }
            2 -> {
                val activity = target as CrashTraceActivity
                // extra may be null; calling toString() on a null String? gives the four letters
                // "null", and that text is what gets copied.
                val text = extra as String?
                AppFunctionHelper.copyToClipboard(activity, text.toString())
            }
            3 -> {
                ChatRobotAdapter.onMessageClick(target as ChatRobotAdapter, extra as ChatRobotMessage)
            }
            4 -> {
                val adapter = target as ChatRobotAdapter
                val question = extra as String
                // fragment is nullable, so the click does nothing once the adapter is no longer
                // attached to a fragment.
                adapter.fragment?.postQuestion(question)
            }
            5 -> {
                val fragment = target as ChatRobotFragment
                val command = extra as String
                // While an answer is loading, the click only shows a toast; no question is posted
                // and the command views keep their visibility.
                if (fragment.isLoading) {
                    ToastUtil.show(fragment.getString(R.string.chat_ai_processing_hint), false)
                } else {
                    fragment.postQuestion(command)
                    // The views are looked up by id on each click and cast to nullable types, so a
                    // missing view or a destroyed fragment view passes null to setVisible.
                    ViewVisibility.setVisible(fragment.view?.findViewById<View>(R.id.mCommandContainer) as ConstraintLayout?, false)
                    ViewVisibility.setVisible(fragment.view?.findViewById<View>(R.id.mCommandBannerLayout) as LinearLayoutCompat?, true)
                }
            }
            6 -> {
                val activity = target as PaxBaseActivity
                val sentence = extra as String
                AppFunctionHelper.copyToClipboard(activity, sentence)
                // The toast text comes from the application context, not from the activity that
                // was cast above.
                ToastUtil.show(PaxApplication.get().getString(R.string.clipboard_saved), false)
                AnalysisTracker.trackEvent(AnalysisCategory.TRANSLATE,
                    AnalysisEvent.SENTENCE_DIALOG_COPY_TO_CLIPBOARD_CLICK)
            }
            7 -> {
                TranslationAdapter.advertisePanel(target as TranslationAdapter, extra as List<*>)
            }
            8 -> {
                val host = target as HeadNotificationHost
                val context = extra as Context
                val contentView = host.getHeadNotificationView()
                // The view may be absent; the keyboard is hidden only when one exists, but the
                // close below is launched either way.
                if (contentView != null) {
                    KeyboardUtils.hideSoftInput(contentView)
                }
                // The close is a suspend call, so it runs in a coroutine scope obtained from the
                // passed context rather than inline in the click.
                CommonHelper.coroutineScopeOf(context).launch { host.closeHeadNotificationById() }
            }
            9 -> {
                DiscoverMultipleItemAdapter.onTextViewClick(target as TextView, extra as DiscoverMultipleItemAdapter)
            }
            10 -> {
                DiscoverMultipleItemAdapter.onTilingItemClick(target as DiscoverMultipleItemAdapter, extra as DiscoverTilingListItem)
            }
            11 -> {
                DiscoverMultipleItemAdapter.onGoodReadsItemClick(target as DiscoverMultipleItemAdapter, extra as DiscoverGoodReadsListItem)
            }
            12 -> {
                DiscoverMultipleItemAdapter.onMultiListItemClick(target as DiscoverMultipleItemAdapter, extra as DiscoverMultiListItem)
            }
            13 -> {
                DiscoverRankListAdapter.onSubRankListClick(target as DiscoverRankListAdapter, extra as DiscoverSubRankList)
            }
            14 -> {
                SamplesActivityListAdapter.onSampleClick(target as SamplesActivityListAdapter, extra as Sample)
            }
            15 -> {
                val fragment = target as PaxFileListBaseFragment
                val sortTv = extra as TextView
                val activity = fragment.requireActivity()
                val title = fragment.getString(R.string.sort)
                val currentSort = fragment.getSortName()
                // The second option depends on the root folder. The WORK root lists default,
                // recent edit, recent create and name (four entries); any other root lists only
                // default and recent add (two entries).
                val sortOptions = arrayListOf(
                    fragment.getString(R.string.file_sort_default),
                    fragment.getString(
                        if (fragment.getRootId() == PaxFolderType.WORK.id) R.string.file_sort_recent_edit
                        else R.string.file_sort_recent_add
                    )
                )
                // The condition is the same as in the option list above, so WORK folders get the
                // extra entries after recent edit.
                if (fragment.getRootId() == PaxFolderType.WORK.id) {
                    sortOptions.add(fragment.getString(R.string.file_sort_recent_create))
                    sortOptions.add(fragment.getString(R.string.file_sort_name))
                }
                // The current sort name is passed so the chooser can mark it. The callback
                // receives the sort TextView and the fragment so it can update both after a
                // choice.
                DiscoverHelper.showTypeChooser(activity, title, sortOptions, currentSort, null,
                    SortTypeSelectedCallback(sortTv, fragment))
            }
            16 -> {
                val syncIcon = target as ImageView
                val floatView = extra as FloatWritingView
                // The rotation starts before the sync message is posted; the icon is then handed
                // to SyncLauncher as the message callback.
                syncIcon.startAnimation(floatView.mRotateAnimation)
                // Both webView and its bridge are nullable; when either is missing, the animation
                // still starts but no message is sent.
                floatView.webView?.mJsBridge?.postMessage2WebView(PaxJsBridge.EditorEventType.SYNC, null,
                    SyncLauncher(syncIcon))
            }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                val dialogRef = extra as Ref.ObjectRef<BottomSheetDialog?>
                val activity = target as TextInputActivity
                // Options and icons are parallel lists matched by index: 0 is the Word import, 1
                // is the txt/md import.
                val options = ArrayList<String>()
                options.add(CommonHelper.resString(R.string.import_word_file, options))
                options.add(CommonHelper.resString(R.string.import_txt_md_file, options))
                val icons = ArrayList<Int>()
                icons.add(R.drawable.ic_word)
                icons.add(R.drawable.ic_txt)
                // The callback is built with dialogRef before the dialog exists; this assignment
                // fills the holder afterwards, so the callback reads the dialog only when an
                // option is picked.
                dialogRef.element = DiscoverHelper.showOptionsDialog(activity, options, icons, null, null, null,
                    TextInputActivity.ImportTypeSelectedCallback(activity, dialogRef))
            }
            18 -> {
                WriterHomeAdapter.onEditTextClick(target as EditText, extra as WriterHomeAdapter)
            }
            19 -> {
                val activity = target as PaxBaseActivity
                val paxDoc = extra as PaxDoc
                // A blank or null local id means the document has no local copy, and the click
                // then does nothing at all.
                val localPath = PaxDocController.getLocalIdByPaxId(paxDoc.paxId)
                if (!localPath.isNullOrBlank()) {
                    val content: PaxLocalDocContent? = if (localPath.isNullOrBlank()) {
                        null
                    } else {
                        val contentRef = Ref.ObjectRef<PaxLocalDocContent?>()
                        // runBlocking makes the click wait until the suspend load finishes, so
                        // content is set before it is checked below.
                        runBlocking { contentRef.element = LocalDocContentSuspend(localPath) }
                        contentRef.element
                    }
                    if (content != null) {
                        val histories = content.histories
                        if (!histories.isNullOrEmpty()) {
                            val dialogView = View.inflate(activity, R.layout.dialog_work_local_edit_histories, null)
                            // The holder is empty until the dialog is shown at the end of this
                            // block; the close button and item listeners receive it now and read
                            // it later.
                            val dialogRef = Ref.ObjectRef<Any?>()
                            dialogView.findViewById<View>(R.id.mCloseBtn).setOnClickListener(DialogDismissClickListener(dialogRef, 15))
                            // localized chooses between the two texts; both embed the history
                            // count, so with three histories the English text reads "Recent 3
                            // local histories of this device。".
                            dialogView.findViewById<TextView>(R.id.mDescTv).text = CommonHelper.localized(
                                "\u8be5\u6587\u6863\u5728\u5f53\u524d\u8bbe\u5907\u6700\u8fd1" + histories.size +
                                        "\u6b21\u672c\u5730\u7f16\u8f91\u8bb0\u5f55",
                                "Recent " + histories.size + " local histories of this device\u3002"
                            )
                            val historyList = dialogView.findViewById<RecyclerView>(R.id.mHistoryList)
                            historyList.setHasFixedSize(true)
                            historyList.layoutManager = LinearLayoutManager(activity)
                            // Selecting a history receives the local path, the adapter and the
                            // dialog holder, so the handler can act on that file and reach the
                            // dialog.
                            val historyAdapter = MyWorkDialogHelper.LocalEditHistoryAdapter(histories)
                            historyAdapter.setOnItemClickListener(SelectionItemClickListener(activity, localPath,
                                historyAdapter, dialogRef))
                            historyList.adapter = historyAdapter
                            val dialog = BottomSheetDialog(activity)
                            dialog.setContentView(dialogView)
                            // Clears the bottom sheet container background so the inflated
                            // layout's own background shows.
                            dialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                                ?.setBackgroundResource(android.R.color.transparent)
                            BottomSheetUtils.setup(dialog, true)
                            dialog.show()
                            // The holder is filled only after show(), which is when the listeners
                            // above can first find the dialog through it.
                            dialogRef.element = dialog
                            // Returning here skips the toast below; the toast appears only when
                            // content failed to load or has no histories.
                            return
                        }
                    }
                    ToastUtil.show(CommonHelper.localized("\u8be5\u6587\u6863\u6ca1\u6709\u672c\u5730\u7f16\u8f91\u8bb0\u5f55",
                        "No local edit histories found."), false)
                }
            }
            20 -> {
                @Suppress("UNCHECKED_CAST")
                val dialogRef = extra as Ref.ObjectRef<Any?>
                val fragment = target as MyWorkFragment
                val activity = fragment.requireActivity()
                // Four parallel entries by index: new file, new collection, Word import, txt/md
                // import, each matched to the icon at the same position.
                val options = ArrayList<String>()
                options.add(CommonHelper.resString(R.string.new_file, options))
                options.add(CommonHelper.resString(R.string.create_work_collection, options))
                options.add(CommonHelper.resString(R.string.import_word_file, options))
                options.add(CommonHelper.resString(R.string.import_txt_md_file, options))
                PaxApplication.get().checkAppState()
                val icons = ArrayList<Int>()
                icons.add(R.drawable.ic_create_doc)
                icons.add(R.drawable.ic_folder_create)
                icons.add(R.drawable.ic_word)
                icons.add(R.drawable.ic_txt)
                PaxApplication.get().checkAppState()
                dialogRef.element = DiscoverHelper.showOptionsDialog(activity, options, icons, null, null, null,
                    MyWorkFragment.CreateOptionCallback(fragment, dialogRef))
                AnalysisTracker.trackEvent(AnalysisCategory.COLLECTION, AnalysisEvent.MY_COLLECTION_IMPORT_BUTTON_CLICK)
            }
            21 -> {
                val saveBtn = target as ViewGroup
                val activity = extra as WorkEditHistoryActivity
                saveBtn.isEnabled = false
                // The button is disabled first, so a disabled view ignores further taps while the
                // posted save event is handled; the button and activity are passed to the response
                // handler.
                EventDispatcher.getDefault().post(WritingManualSaveEvent(EditHistoryResponseHandler(activity, saveBtn)))
            }
            22 -> {
                val adapter = target as BookReadAdapter
                val part = extra as BookPart
                val context = adapter.mContext
                // The book id comes from the current reader state. The part supplies only
                // the start of the range to open.
                val bookId = BookReadUserInfoReceiver.currentBook.id()
                BookReadBaseActivity.start(context, part.partStart, bookId)
            }
            23 -> {
                val activity = target as BookReadBaseActivity
                val titleTv = extra as TextView
                activity.showBookPlayController(true)
                val listenPlayer = activity.partPlayer
                // The index steps back by one. A negative result wraps: with 10 parts and current
                // part 0, the index becomes -1, then 10 + (-1) = 9, the last part.
                val previousIndex = listenPlayer.currentPlayingPart - 1
                listenPlayer.currentPlayingPart = previousIndex
                if (previousIndex < 0) {
                    // wrap around to the end of the list
                    listenPlayer.currentPlayingPart = (BookReadUserInfoReceiver.currentBook.parts?.size ?: 0) + previousIndex
                }
                // Playback restarts at the chosen part, with 0L as the pair's second value.
                listenPlayer.playPart(Pair(listenPlayer.currentPlayingPart, 0L))
                val playBtn = activity.getPlayBtn()
                // When the play button is not selected, the player was paused; performClick runs
                // that button's own listener so the play state is switched on as well.
                if (playBtn != null && !playBtn.isSelected) {
                    activity.getPlayBtn()?.performClick()
                }
                // The title is read after playPart() has been called.
                titleTv.text = BookReadUserInfoReceiver.currentBook.title()
            }
            24 -> {
                val activity = target as BookReadBaseActivity
                val playBtn = extra as ImageView
                activity.showBookPlayController(true)
                // isSelected marks the playing state: a tap flips it, and the new value decides
                // whether playback resumes or pauses.
                playBtn.isSelected = !playBtn.isSelected
                if (playBtn.isSelected) {
                    // The flag is set before playingLoop() is called, so the loop sees itself as
                    // running from its first pass.
                    activity.playLoopRunning = true
                    activity.playingLoop()
                    val player: MediaPlayer? = activity.partPlayer.getCurrentMediaPlayer()
                    // The current player may be null, or may already be playing; start() is called
                    // only when a player exists and is stopped.
                    if (player != null && !player.isPlaying) {
                        player.start()
                    }
                    activity.getBookPlayIcon()?.startAnimation(activity.mRotateAnimation)
                } else {
                    activity.playLoopRunning = false
                    val player: MediaPlayer? = activity.partPlayer.getCurrentMediaPlayer()
                    player?.pause()
                    // Listening time is saved on each pause, after the player has stopped.
                    activity.saveListenTime()
                    activity.getBookPlayIcon()?.clearAnimation()
                }
            }
            25 -> {
                val adapter = target as ExpandableCategoryItemAdapter
                val catalogue = extra as BookCatalogue
                AnalysisTracker.trackEvent(AnalysisCategory.READ, AnalysisEvent.BOOK_READ_CATEGORY_LEVEL_2_CLICK)
                // The selection is the catalogue's start position, not a list index.
                // notifyDataSetChanged rebinds every row so the old highlight clears.
                adapter.selectedPosition = catalogue.start
                adapter.notifyDataSetChanged()
                // The same start value is posted, so whatever handles the jump and the highlighted
                // row refer to one position.
                EventDispatcher.getDefault().post(JumpBookPositionEvent(catalogue.start))
            }
            26 -> {
                val adapter = target as CommentDetailAdapter
                val sourceRef = extra as Ref.ObjectRef<*>
                val context = CommentDetailAdapter.contextOf(adapter)
                // The holder's element is passed as it is, so the dialog helper receives whatever
                // object, or null, the holder held at click time.
                ReadDialogs.showDiscoverSource(context, sourceRef.element)
            }
            27 -> {
                NewsReadMultipleItemAdapter.openNodeUrl(target as NewsReadMultipleItemAdapter, extra as ReadResponse.ReadNode)
            }
            28 -> {
                NewsReadMultipleItemAdapter.openMetadataAndFinish(target as NewsReadMultipleItemAdapter, extra as PaxFileMetadata)
            }
            else -> {
                (extra as ReadMarkListAdapter).mContext.showReadMarkMenu(target as ReadMark)
            }
        }
    }
}
