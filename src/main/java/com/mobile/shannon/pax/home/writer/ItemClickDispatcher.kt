/*
 * Routes item clicks, long clicks, banner clicks and tag clicks from many screens to one handler
 * per screen, chosen by the integer caseId fixed at construction. The untyped fields source and
 * extra carry that screen's objects, such as an adapter, activity, fragment, list or Ref holder,
 * and each branch casts them to the types it expects. A caseId paired with the wrong objects
 * therefore fails with a ClassCastException only when a click arrives. Most branches read the
 * clicked row from an adapter's data by position, then open an activity, show a dialog or menu,
 * post an EventBus event or update shared state. The else branch of each callback serves one fixed
 * screen, so any unlisted caseId lands there.
 */
package com.mobile.shannon.pax.home.writer

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import com.mobile.shannon.base.BaseLayerDelegate
import cn.bingoogolapple.bgabanner.BGABanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.mobile.shannon.base.utils.SharedPrefsManager as SharedPrefsStore
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.AIGCTemplateActivity
import com.mobile.shannon.pax.aigc.DialogDismissClickListener
import com.mobile.shannon.pax.appfunc.EnvConfig as EnvironmentConfig
import com.mobile.shannon.pax.collection.PhotoBrowseActivity
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.WordListCatalog
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.comment.CommentReplyEntity
import com.mobile.shannon.pax.entity.event.CountryCodeSelectEvent
import com.mobile.shannon.pax.entity.event.ExerciseListChangeEvent
import com.mobile.shannon.pax.entity.file.Banner
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.entity.file.common.PaxLockable
import com.mobile.shannon.pax.entity.file.common.Video
import com.mobile.shannon.pax.entity.read.ReadResponse
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.home.writer.search.WriterHomeSearchActivity
import com.mobile.shannon.pax.home.writer.search.WriterHomeSearchActivity.OpenDocAction
import com.mobile.shannon.pax.home.writer.search.WriterHomeSearchHistory
import com.mobile.shannon.pax.login.LoginHelper
import com.mobile.shannon.pax.media.audioplay.AudioPlayWithSubtitleActivity
import com.mobile.shannon.pax.media.audioplay.AudioPlayWithSubtitleFragment
import com.mobile.shannon.pax.media.videoplay.VideoPlayWithSubtitleActivity
import com.mobile.shannon.pax.mywork.BottomSheetExpandCallback
import com.mobile.shannon.pax.mywork.MultiModeClickListener
import com.mobile.shannon.pax.mywork.eidthistory.WorkEditHistoryActivity
import com.mobile.shannon.pax.mywork.eidthistory.WorkEditHistoryListAdapter
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.read.showReadMarkMenu
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.read.bookread.bookpreview.BookPreviewAdapter
import com.mobile.shannon.pax.read.comment.BookCommentListAdapter
import com.mobile.shannon.pax.read.comment.ReadCommentListAdapter
import com.mobile.shannon.pax.read.comment.ReadCommentSubListAdapter
import com.mobile.shannon.pax.read.newsread.NewsReadActivity
import com.mobile.shannon.pax.read.newsread.NewsReadMultipleItemAdapter
import com.mobile.shannon.pax.read.newsread.ReadCacheActivity
import com.mobile.shannon.pax.read.newsread.DeleteCacheItemAction
import com.mobile.shannon.pax.read.newsread.ReadCacheListAdapter
import com.mobile.shannon.pax.read.readmark.OpenThoughtListAdapter
import com.mobile.shannon.pax.read.readmark.ReadMarkFragment
import com.mobile.shannon.pax.read.readmark.ReadMarkListAdapter
import com.mobile.shannon.pax.study.examination.ExamListActivity
import com.mobile.shannon.pax.study.examination.ExamSelectActivity
import com.mobile.shannon.pax.study.examination.ExamSelectAdapter
import com.mobile.shannon.pax.study.examination.mistake.MistakeExamAdapter
import com.mobile.shannon.pax.study.examination.mistake.MistakeExamListActivity
import com.mobile.shannon.pax.study.game.PitayaGameAdapter
import com.mobile.shannon.pax.study.game.PitayaGameFragment
import com.mobile.shannon.pax.study.textbook.TextBookSelectActivity
import com.mobile.shannon.pax.study.textbook.TextBookSelectAdapter
import com.mobile.shannon.pax.study.translationexercise.DeleteRecordAction
import com.mobile.shannon.pax.study.translationexercise.TranslationExerciseActivity
import com.mobile.shannon.pax.study.translationexercise.TranslationExerciseHistoryActivity
import com.mobile.shannon.pax.study.translationexercise.TranslationExerciseHistoryAdapter
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseAdapter
import com.mobile.shannon.pax.study.writingexercise.DeleteRecordLaunchAction
import com.mobile.shannon.pax.study.writingexercise.WritingExerciseHistoryActivity
import com.mobile.shannon.pax.study.writingexercise.WritingExerciseHistoryAdapter
import com.mobile.shannon.pax.study.writingpolish.WritingPolishActivity
import com.mobile.shannon.pax.study.writingpolish.WritingPolishHistoryActivity
import com.mobile.shannon.pax.study.writingpolish.WritingPolishHistoryAdapter
import com.mobile.shannon.pax.user.countrycode.CountryCodeListAdapter
import com.mobile.shannon.pax.user.countrycode.CountryCodeSelectActivity
import com.mobile.shannon.pax.user.feedback.FeedBackDetailActivity
import com.mobile.shannon.pax.user.feedback.FeedBackHistoryActivity
import com.mobile.shannon.pax.user.feedback.FeedBackHistoryAdapter
import com.mobile.shannon.pax.user.membership.PurchaseHistoryActivity
import com.mobile.shannon.pax.user.membership.PurchaseHistoryAdapter
import com.mobile.shannon.pax.user.membership.InvoiceDialogAction
import com.mobile.shannon.pax.user.pitayaservice.expertreview.ExpertServiceQrCodeActivity
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckReleaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.web.BaseWebViewActivity
import com.mobile.shannon.pax.web.PaxWebView
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.zhy.view.flowlayout.TagFlowLayout
import com.zhy.view.flowlayout.TagView
import com.mobile.shannon.pax.util.localized as getStringByAppLanguage
import app.util.CommonUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import com.mobile.shannon.pax.study.word.wordrecite.WordCategoryTagAdapter
import com.mobile.shannon.pax.controllers.WordListCatalog as WordListDefaults
import java.io.Serializable

// Shared listener for many screens; caseId selects which screen's handler runs.
class ItemClickDispatcher(val caseId: Int, val source: Any, val extra: Any) :
    BaseQuickAdapter.OnItemClickListener, BGABanner.Delegate<View, Any?>, BaseQuickAdapter.OnItemLongClickListener,
    TagFlowLayout.OnTagClickListener {

    /**
     * Only reorders the arguments into the primary constructor, for a WriterHomeAdapter source.
     * For example ItemClickDispatcher(list, adapter, 0) yields caseId 0, source adapter and extra
     * list.
     */
    constructor(extra: Any, adapter: WriterHomeAdapter, caseId: Int) : this(caseId, adapter, extra)

    /**
     * Cases 10 and 15 are matched explicitly. Every other caseId is handled as a word-recite tag
     * click, with source cast to TagFlowLayout and extra to WordReciteBaseAdapter.
     */
    override fun onTagClick(view: TagView, position: Int, parent: TagFlowLayout) {
        // Toggles the tag at position in two places at once: the adapter's chosen set and the
        // global WordListCatalog.chosenCategories. This keeps them in step. Example: keys [a, b]
        // with a already chosen; clicking position 1 adds b to both, and the callback receives a
        // list holding a and b.
        fun onWordCategoryTagClick(adapter: Ref.ObjectRef<WordCategoryTagAdapter?>, onTagsChooseCallback: (List<String>) -> Unit) {
            // position indexes categoryKeys directly, so the tags must be shown in the same order
            // as categoryKeys. A position past its end throws.
            val tag = WordListCatalog.categoryKeys[position]
            // The Ref must already hold the adapter when the tag is clicked, or the !! throws a
            // NullPointerException.
            if (adapter.element!!.getChosenTags().contains(tag)) {
                adapter.element!!.getChosenTags().remove(tag)
                WordListDefaults.chosenCategories.remove(tag)
            } else {
                adapter.element!!.getChosenTags().add(tag)
                WordListDefaults.chosenCategories.add(tag)
            }
            // The redraw runs before the callback, so the tags on screen already match the list
            // the callback receives.
            adapter.element!!.refresh()
            onTagsChooseCallback(adapter.element!!.getChosenTags())
        }

        when (caseId) {
            // The adapter is read through the Ref at click time. It only has to be stored in the
            // Ref before the first click, not when this listener is built.
            10 -> onWordCategoryTagClick(
                source as Ref.ObjectRef<WordCategoryTagAdapter?>,
                extra as (List<String>) -> Unit
            )

            // Passes the shown tag strings and the clicked position. Picking the tag is left to
            // openTagSearch.
            15 -> NewsReadMultipleItemAdapter.openTagSearch(
                source as NewsReadMultipleItemAdapter,
                extra as List<String>,
                position
            )

            else -> WordReciteBaseAdapter.onTagClick(
                source as TagFlowLayout,
                extra as WordReciteBaseAdapter,
                position
            )
        }
    }

    /**
     * extra must be the banner list and source the WriterHomeAdapter hosting the banner. position
     * indexes that list, so the banner must show the list in the same order.
     */
    override fun onBannerItemClick(banner: BGABanner, itemView: View?, model: Any?, position: Int) {
        val banners = extra as List<Banner>
        val writerHomeAdapter = source as WriterHomeAdapter
        val banner = banners[position]
        // Tracking runs before any navigation, so every click is logged even when nothing opens.
        // Null fields are logged through toString as the text "null".
        AnalysisTracker.track(
            AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_BANNER_CLICK, arrayListOf(
                banner.jumpUrl.toString(),
                banner.title.toString(),
                banner.readContent?.metadata?.id().toString(),
                banner.readContent?.metadata?.title().toString()
            )
        )
        // Read content wins over jumpUrl. A banner with both opens the reader. The route is used
        // only when there is no metadata and jumpUrl is not blank; otherwise the click does
        // nothing more.
        val readContent = banner.readContent
        val readMetadata = readContent?.metadata
        if (readMetadata != null) {
            val context = writerHomeAdapter.mContext
            openReadFile(context, banner.readContent!!.metadata)
        } else if (!banner.jumpUrl.isNullOrBlank()) {
            // A blank or null title is sent as an empty ROUTE_TITLE rather than as "null".
            CommonUtils.openRoute(
                writerHomeAdapter.mContext, banner.jumpUrl.toString(),
                "ROUTE_TITLE" to (if (banner.title.isNullOrBlank()) "" else banner.title.toString())
            )
        }
    }

    /**
     * Branches read rows from the adapter carried in source or extra, not from the adapter
     * parameter, which some branches shadow with a local of the same name. position must be valid
     * for the list each branch indexes.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Local alias of the ToastUtil object, used by the study-board branches 18 and 21.
        val toastUtil = ToastUtil

        when (caseId) {
            // Delegates to the home adapter. Resolving the AI function from position is left to
            // onAiFunctionClick.
            0 -> WriterHomeAdapter.onAiFunctionClick(
                source as WriterHomeAdapter,
                extra as AIFunctionAdapter,
                position
            )

            // Argument order differs from case 0: the file adapter comes first, then the home
            // adapter.
            1 -> WriterHomeAdapter.onRecentWorkClick(
                extra as PaxFileMultipleItemAdapter,
                source as WriterHomeAdapter,
                position
            )

            // Clicking a history entry hides the keyboard, puts the entry into the search box and
            // then refreshes the history list.
            3 -> {
                with(source as WriterHomeSearchActivity) {
                    val adapter = extra as WriterHomeSearchActivity.WriterHomeSearchHistoryAdapter

                    val searchEditText = findViewById<PowerfulEditText>(R.id.mSearchEt)
                    com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(searchEditText)
                    searchEditText.setText(adapter.getData()[position])
                    // Puts the cursor after the last character. For the entry "abc", the selection
                    // index is 3.
                    searchEditText.setSelection(adapter.getData()[position].length)

                    // Records the activity's current searchKeyword and reloads the adapter. toList
                    // hands the adapter a new list rather than the history's own collection.
                    WriterHomeSearchHistory.addHistory(searchKeyword)
                    adapter.setNewData(WriterHomeSearchHistory.getHistory().toList())
                }
            }

            // A click on a search result first records the keyword, refreshing the history adapter
            // only if it exists. It then opens the document.
            4 -> {
                with(source as WriterHomeSearchActivity) {
                    val adapter = extra as WriterHomeSearchActivity.WriterDocSearchResultAdapter
                    WriterHomeSearchHistory.addHistory(searchKeyword)
                    historyAdapter?.setNewData(WriterHomeSearchHistory.getHistory().toList())

                    val item = adapter.getData()[position]
                    // Only results whose metadata is PaxLockable are handled. Any other result is
                    // ignored.
                    if (item.metadata is PaxLockable) {
                        // When lockChecker requires it, the password dialog is shown first, and
                        // OpenDocAction opens the document once the check passes. Otherwise the
                        // document opens directly with the same false flag.
                        if (lockChecker(item)) {
                            DialogUtil.showDocPasswordVerifyDialog(this, false, OpenDocAction(this, item))
                        } else {
                            openDoc(item, false)
                        }
                    }
                }
            }

            // Dispatches on the label stored in the first field of each function pair, so the
            // labels here must match the adapter's text exactly. Labels with no match do nothing.
            // The text-input labels pass themselves on to TextInputActivity.
            5 -> {
                with(source as WriterHomeSearchActivity) {
                    val adapter = extra as WriterHomeSearchActivity.WriterHomeFunctionAdapter
                    WriterHomeSearchHistory.addHistory(searchKeyword)
                    historyAdapter?.setNewData(WriterHomeSearchHistory.getHistory().toList())
                    when (adapter.getData()[position].first) {
                        "生成" -> startActivity(Intent(this, AIGCTemplateActivity::class.java))
                        "续写" -> TextInputActivity.Starter.start(this, adapter.getData()[position].first)
                        "翻译" -> TextInputActivity.Starter.start(this, adapter.getData()[position].first)
                        "万方查重" -> {
                            // Every paper-check label opens the same release screen and logs the
                            // same event with the same "paper_check" value. The logs therefore do
                            // not tell those labels apart.
                            startActivity(Intent(this, PaperCheckReleaseActivity::class.java))
                            AnalysisTracker.track(
                                AnalysisCategory.STUDY,
                                AnalysisEvent.PAPER_CHECK_INVOKED,
                                arrayListOf("paper_check")
                            )
                        }

                        "免费查重" -> {
                            startActivity(Intent(this, PaperCheckReleaseActivity::class.java))
                            AnalysisTracker.track(
                                AnalysisCategory.STUDY,
                                AnalysisEvent.PAPER_CHECK_INVOKED,
                                arrayListOf("paper_check")
                            )
                        }

                        "基础改写" -> TextInputActivity.Starter.start(this, adapter.getData()[position].first)
                        "学术改写" -> TextInputActivity.Starter.start(this, adapter.getData()[position].first)
                        "强力改写" -> TextInputActivity.Starter.start(this, adapter.getData()[position].first)
                        "纠错校对" -> TextInputActivity.Starter.start(this, adapter.getData()[position].first)
                        "英文查重" -> {
                            startActivity(Intent(this, PaperCheckReleaseActivity::class.java))
                            AnalysisTracker.track(
                                AnalysisCategory.STUDY,
                                AnalysisEvent.PAPER_CHECK_INVOKED,
                                arrayListOf("paper_check")
                            )
                        }

                        "英文论文润色" -> {
                            // The two polishing labels open the same QR-code screen and differ
                            // only in the service key they pass.
                            ExpertServiceQrCodeActivity.start(this, "essay rewrite")
                        }

                        "留学文书润色" -> {
                            ExpertServiceQrCodeActivity.start(this, "ps rewrite")
                        }
                    }
                }
            }

            // Starts the player for the chosen audio and then finishes the current activity, so
            // the new player replaces this one instead of stacking on top of it.
            6 -> {
                with(source as AudioPlayWithSubtitleFragment) {
                    val list = extra as ArrayList<Audio>
                    val context = requireActivity()
                    // requireActivity throws if the fragment is detached. The later
                    // activity?.finish() is null-safe only as a matter of syntax.
                    AudioPlayWithSubtitleActivity.start(context, list[position])
                    activity?.finish()
                }
            }

            7 -> {
                // Same replace-and-finish pattern as case 6, for the video chosen from the list.
                with(source as VideoPlayWithSubtitleActivity) {
                    val list = extra as ArrayList<Video>
                    VideoPlayWithSubtitleActivity.start(this, list[position])
                    finish()
                }
            }

            // Enabled history entries open a bottom-sheet preview with close and apply buttons.
            // Disabled entries only show the unlock hint.
            8 -> {
                with(source as WorkEditHistoryListAdapter) {
                    val activity = extra as WorkEditHistoryActivity
                    if (data[position].enable) {
                        val historyId = data[position].id
                        activity.run {
                            val view = View.inflate(this, R.layout.fragment_work_edit_history_preview, null)
                            // The holder starts empty and is filled further down, once the dialog
                            // exists. The close and apply listeners are created before the dialog,
                            // and read it through the holder when clicked.
                            val dialog = Ref.ObjectRef<BottomSheetDialog?>()
                            view.findViewById<TextView>(R.id.mCloseBtn)
                                .setOnClickListener(DialogDismissClickListener(dialog as Ref.ObjectRef<Any?>, 13))
                            view.findViewById<TextView>(R.id.mApplyBtn)
                                .setOnClickListener(MultiModeClickListener(this, historyId, dialog))

                            // The preview URL is a base path, then "?", the shared query from
                            // BaseWebViewActivity.UrlParams.buildQuery(null), then the history id.
                            // For id 42 it ends in "&history_id=42".
                            val webView = view.findViewById<PaxWebView>(R.id.mWebView)
                            val baseUrl = StringBuilder().run {
                                append(if (PaxDocController.isUseOnlineWriting) {
                                    when (EnvironmentConfig.currentEnv) {
                                        // Only when online writing is on does the environment
                                        // matter: 1 selects writingBaseUrl and any other value
                                        // selects writingWxMiniUrl. With online writing off, the
                                        // bundled asset page is used.
                                        1 -> AppUrls.writingBaseUrl + "preview"
                                        else -> AppUrls.writingWxMiniUrl + "preview"
                                    }
                                } else {
                                    "file:///android_asset/dist/index.html#/preview"
                                })
                                append('?')
                                append(BaseWebViewActivity.UrlParams.buildQuery(null))
                                append("&history_id=").append(historyId)
                                toString()
                            }
                            // Logs the full preview URL at error level under the "pitaya" tag.
                            Log.e("pitaya", "WorkEditHistoryPreviewFragment: previewUrl=$baseUrl")
                            // The page starts loading before the dialog is built and shown.
                            webView.loadUrl(baseUrl)
                            // The bottom-sheet container is made transparent, the behavior is
                            // configured and an expand callback is attached, and then show() runs.
                            // Only after that does dialog.element receive the dialog; the buttons
                            // read it only when they are clicked.
                            dialog.element = BottomSheetDialog(this).apply {
                                setContentView(view)
                                window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                                    ?.setBackgroundResource(android.R.color.transparent)
                                BottomSheetUtils.setupBehavior(this, true)
                                behavior.addBottomSheetCallback(BottomSheetExpandCallback(this))
                            }.apply {
                                show()
                            }
                        }
                    } else {
                        // Built as a lambda and invoked at once, so the hint shows on every click
                        // of a disabled entry.
                        val unlockDialog1 = {
                            DialogUtil.showHintDialog(
                                activity,
                                activity.getString(R.string.unlock_more_edit_history_hint),
                                msgTitle = "历史版本",
                            )
                        }
                        unlockDialog1()
                    }
                }
            }

            // source is the nullable node list and extra the reading activity. A null list, or a
            // node whose item type is not 4, is ignored.
            14 -> {
                val itemList = source as List<ReadResponse.ReadNode>?
                val activity = extra as NewsReadActivity
                val item = itemList?.get(position)
                if (item != null && item.getItemType() == 4) {
                    val photoUrl = item.url
                    // A blank or missing URL opens nothing.
                    if (!photoUrl.isNullOrBlank()) {
                        val intent = Intent(activity, PhotoBrowseActivity::class.java)
                        intent.putExtra("PHOTO_URL", photoUrl)
                        intent.putExtra("DISABLE_MENU", false)
                        activity.startActivity(intent)
                        // Applies a fade in both directions for the photo viewer transition.
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }
            }

            // Asks for confirmation with the cache entry's localName appended to the hint.
            // Deletion runs only on confirm.
            16 -> {
                with(source as ReadCacheActivity) {
                    val cacheAdapter = extra as ReadCacheListAdapter
                    DialogUtil.showConfirmDialog(
                        this,
                        msgTitle = getString(R.string.delete),
                        msgContent = getString(R.string.delete_one_cache_hint_prefix) + cacheAdapter.getData()[position].localName,
                        positiveText = getString(R.string.confirm),
                        positiveAction = { launch { DeleteCacheItemAction(cacheAdapter, position, this@with).invoke() } },
                    )
                }
            }

            // Rows tagged "divider" ignore clicks. The activity's "type" extra picks between
            // opening a list of exams and adding an exam to the study board.
            18 -> {
                val adapter = source as ExamSelectAdapter
                val activity = extra as ExamSelectActivity
                if (adapter.getData()[position].tag != "divider") {
                    // For "TranslateExam", the list screen is opened with type "English" and the
                    // row's tag and title. A blank tag opens nothing.
                    if (activity.intent.getStringExtra("type") == "TranslateExam") {
                        val tag = adapter.getData()[position].tag
                        val title = adapter.getData()[position].title
                        if (!tag.isNullOrBlank()) {
                            val intent = Intent(activity, ExamListActivity::class.java)
                            intent.putExtra("tag", tag)
                            intent.putExtra("title", title)
                            intent.putExtra("type", "English")
                            activity.startActivity(intent)
                        }
                    } else {
                        // The already-added check comes before the already-completed check, so an
                        // item that is both shows only the added toast.
                        if (StudyController.hasAddedStudyBoardItem(adapter.getData()[position].tag)) {
                            toastUtil.showToast(activity.getString(R.string.already_added), false)
                        } else if (StudyController.hasCompletedStudyBoardItem(adapter.getData()[position].tag)) {
                            toastUtil.showToast(activity.getString(R.string.already_completed), false)
                        } else {
                            // The exercise kind is "listen_exercise" for a "Listening" type and
                            // "exam" for any other type. The activity finishes right after
                            // posting, leaving the event's receiver to add the item.
                            EventBus.getDefault().post(
                                ExerciseListChangeEvent(
                                    if (activity.intent.getStringExtra("type") == "Listening") "listen_exercise" else "exam",
                                    adapter.getData()[position].tag,
                                    "add"
                                )
                            )
                            activity.finish()
                        }
                    }
                }
            }

            19 -> {
                with(source as MistakeExamListActivity) {
                    val adapter = extra as MistakeExamAdapter
                    // Opens the clicked exam with the flag set to true and only its mistake
                    // questions.
                    ExamListActivity.openExam(this, adapter.getData()[position], true, adapter.getData()[position].mistake_questions)
                }
            }

            20 -> {
                with(source as PitayaGameFragment) {
                    val adapter = extra as PitayaGameAdapter
                    // A null game URL is routed as an empty string.
                    CommonUtils.openRoute(requireActivity(), adapter.getData()[position].url.orEmpty())
                }
            }

            21 -> {
                val adapter = source as TextBookSelectAdapter
                val activity = extra as TextBookSelectActivity
                // Same add-to-board flow as case 18, with kind "textbook". The row id serves as
                // the tag, and rows whose id is "divider" are skipped.
                if (adapter.getData()[position].id() != "divider") {
                    val tag = adapter.getData()[position].id()
                    if (StudyController.hasAddedStudyBoardItem(tag)) {
                        toastUtil.showToast(activity.getString(R.string.already_added), false)
                    } else if (StudyController.hasCompletedStudyBoardItem(adapter.getData()[position].id())) {
                        toastUtil.showToast(activity.getString(R.string.already_completed), false)
                    } else {
                        EventBus.getDefault().post(ExerciseListChangeEvent("textbook", adapter.getData()[position].id(), "add"))
                        activity.finish()
                    }
                }
            }

            // Reopens a polish history entry. Its content is serialized to JSON with Gson and sent
            // together with its timestamp.
            26 -> {
                with(source as WritingPolishHistoryActivity) {
                    val adapter = extra as WritingPolishHistoryAdapter
                    val params = arrayOf<Pair<String, Any?>>(
                        "history_data" to Gson().toJson(adapter.getData()[position].content),
                        "timestamp" to adapter.getData()[position].timestamp
                    )
                    val intent = Intent(this, WritingPolishActivity::class.java)
                    // Copies each non-null param into the intent by its runtime type
                    for (param in params) {
                        val value = param.second ?: continue
                        when (value) {
                            is String -> intent.putExtra(param.first, value)
                            is Int -> intent.putExtra(param.first, value)
                            is Long -> intent.putExtra(param.first, value)
                            is Float -> intent.putExtra(param.first, value)
                            is Double -> intent.putExtra(param.first, value)
                            is Serializable -> intent.putExtra(param.first, value)
                            is IntArray -> intent.putExtra(param.first, value)
                            is LongArray -> intent.putExtra(param.first, value)
                            else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use activity.startActivity.")
                        }
                    }
                    startActivity(intent)
                }
            }

            // The selection event is posted first, even for a null entry. Only a non-null entry
            // with code above 0 becomes the current country and is saved. The activity finishes in
            // every case.
            27 -> {
                with(source as CountryCodeSelectActivity) {
                    val adapter = extra as CountryCodeListAdapter
                    EventBus.getDefault().post(CountryCodeSelectEvent(adapter.getData()[position]))
                    adapter.getData()[position]?.let {
                        if (it.code > 0) {
                            LoginHelper.currentCountry = it
                            // Switch the shared preferences store to the user file if another one is active
                            if (SharedPrefsStore.currentFileName != "pax_user") {
                                val sharedPreferences = BaseLayerDelegate.sApplication
                                    .getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                                SharedPrefsStore.sharedPreferences = sharedPreferences
                                SharedPrefsStore.editor = sharedPreferences.edit()
                                SharedPrefsStore.currentFileName = "pax_user"
                            }
                            // Saved after the switch above, so the JSON lands in the "pax_user"
                            // file under this key.
                            SharedPrefsStore.save(Gson().toJson(it), "USER_CURRENT_CHOOSE_COUNTRY_ENTITY")
                        }
                    }
                    finish()
                }
            }

            // Marks the entry read in memory and redraws the whole list before opening its detail
            // screen.
            28 -> {
                with(source as FeedBackHistoryAdapter) {
                    val activity = extra as FeedBackHistoryActivity
                    data[position].read = true
                    notifyDataSetChanged()
                    // A null title is skipped by the loop below, so the detail screen then
                    // receives only the id.
                    val params = arrayOf<Pair<String, Any?>>(
                        "feedback_id" to data[position].id,
                        "feedback_title" to data[position].title,
                    )
                    val intent = Intent(activity, FeedBackDetailActivity::class.java)
                    // Copies each non-null param into the intent by its runtime type
                    for (param in params) {
                        val value = param.second ?: continue
                        when (value) {
                            is String -> intent.putExtra(param.first, value)
                            is Int -> intent.putExtra(param.first, value)
                            is Long -> intent.putExtra(param.first, value)
                            is Float -> intent.putExtra(param.first, value)
                            is Double -> intent.putExtra(param.first, value)
                            is Serializable -> intent.putExtra(param.first, value)
                            is IntArray -> intent.putExtra(param.first, value)
                            is LongArray -> intent.putExtra(param.first, value)
                            else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use context.startActivity.")
                        }
                    }
                    // Starts the detail screen from the history activity held in extra, not from
                    // the adapter.
                    activity.startActivity(intent)
                }
            }

            else -> {
                // Default click branch: source must be a PurchaseHistoryActivity. It shows a
                // chooser with two labels, each built from a Chinese and an English text by the
                // localized helper.
                with(source as PurchaseHistoryActivity) {
                    val adapter = extra as PurchaseHistoryAdapter
                    val titles = arrayListOf(getStringByAppLanguage("查看账单", "View bill"), getStringByAppLanguage("开具发票", "Invoicing"))
                    // InvoiceDialogAction receives the activity, the adapter and the clicked
                    // position, so handling the choice is left to it.
                    DiscoverHelper.showTypeChooser(this, typeList = titles, p = InvoiceDialogAction(this, adapter, position))
                }
            }
        }
    }

    /**
     * Returns true in every branch, so each long click is reported as handled.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        when (caseId) {
            9 -> {
                with(source as Context) {
                    val commentSubAdapter = extra as ReadCommentSubListAdapter
                    // Each row of this adapter is cast to CommentReplyEntity. Any other row type
                    // throws here.
                    DiscoverHelper.showCopyMenu(this, (commentSubAdapter.getData()[position] as CommentReplyEntity).content)
                }
            }

            11 -> {
                with(source as Context) {
                    val openThoughtAdapter = extra as OpenThoughtListAdapter
                    DiscoverHelper.showCopyMenu(this, openThoughtAdapter.getData()[position].markContent)
                }
            }

            12 -> {
                with(source as BookReadBaseActivity) {
                    val commentAdapter = extra as BookCommentListAdapter
                    DiscoverHelper.showCopyMenu(this, commentAdapter.getData()[position].content)
                }
            }

            13 -> {
                // Delegates entirely, passing the preview adapter, its comment adapter and the
                // position.
                BookPreviewAdapter.onCommentLongClick(source as BookPreviewAdapter, extra as BookCommentListAdapter, position)
            }

            17 -> {
                with(source as ReadMarkListAdapter) {
                    val fragment = extra as ReadMarkFragment
                    // The mark menu opens only for marks whose uid matches the signed-in user.
                    // Long presses on other users' marks do nothing.
                    if (data[position].uid == UserController.getUserId()) {
                        val context = fragment.requireContext()
                        context.showReadMarkMenu(data[position])
                    }
                }
            }

            22 -> {
                with(source as TranslationExerciseActivity) {
                    val commentListAdapter = extra as ReadCommentListAdapter
                    val tag = commentListAdapter.getData()[position]
                    DiscoverHelper.showCopyMenu(this, tag.content)
                }
            }

            23 -> {
                with(source as TranslationExerciseHistoryActivity) {
                    val adapter = extra as TranslationExerciseHistoryAdapter
                    // Confirms before clearing a translation record. DeleteRecordAction receives
                    // the activity, the adapter and the position.
                    DialogUtil.showConfirmDialog(this,
                        msgTitle = getString(R.string.clear_records),
                        msgContent = getString(R.string.confirm_remove_this_record),
                        positiveText = getString(R.string.confirm),
                        positiveAction = DeleteRecordAction(this, adapter, position),
                    )
                }
            }

            else -> {
                // Default long-click branch: source must be a WritingExerciseHistoryActivity. It
                // shows the same confirmation texts as case 23 but with DeleteRecordLaunchAction.
                with(source as WritingExerciseHistoryActivity) {
                    val adapter = extra as WritingExerciseHistoryAdapter
                    DialogUtil.showConfirmDialog(this,
                        msgTitle = getString(R.string.clear_records),
                        msgContent = getString(R.string.confirm_remove_this_record),
                        positiveText = getString(R.string.confirm),
                        positiveAction = DeleteRecordLaunchAction(this, adapter, position),
                    )
                }
            }
        }
        return true
    }
}
