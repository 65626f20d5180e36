/*
 * Routes list, banner and up-fetch callbacks from many screens through one listener class, in
 * which the integer kind picks the branch and first and second hold the two objects that branch
 * works on. Each branch casts first and second to the types it expects, so a kind paired with the
 * wrong objects fails with a ClassCastException when clicked. Item clicks and long clicks read the
 * adapter's data at the clicked position and then start an activity, open a reader, rebuild search
 * UI or change folder state. Banner clicks and up-fetch never check kind. Some branches switch the
 * process-wide SharedPrefsManager to the "pax_read" store or rewrite global word-list settings
 * before navigating.
 */
package com.mobile.shannon.pax.common

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.base.BaseLayerDelegate
import cn.bingoogolapple.bgabanner.BGABanner
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.AIGCTemplateActivity
import com.mobile.shannon.pax.aigc.AIGCTemplateAdapter
import com.mobile.shannon.pax.aigc.AIGCTemplateData
import com.mobile.shannon.pax.aigc.AIGenerateActivity
import com.mobile.shannon.pax.aigc.MultiItemData
import com.mobile.shannon.pax.chat.ChatLanguageAdapter
import com.mobile.shannon.pax.chat.ChatRobotActivity
import com.mobile.shannon.pax.chat.ChatRobotAdapter
import com.mobile.shannon.pax.chat.ChatRobotFragment
import com.mobile.shannon.pax.chat.ChatTutor
import com.mobile.shannon.pax.chat.loadMoreHistoryCoroutine
import com.mobile.shannon.pax.collection.FolderChooseDialogFragment
import com.mobile.shannon.pax.collection.MyFileListAdapter
import com.mobile.shannon.pax.collection.MyFolderListAdapter
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.WordListCatalog as WordListDefaults
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiFunctionAdapter
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiItem
import com.mobile.shannon.pax.discover.DiscoverFunctionEntryAdapter
import com.mobile.shannon.pax.discover.DiscoverCustomContentActivity
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.discover.DiscoverMainFragment
import com.mobile.shannon.pax.discover.DiscoverMultiTypeFragment
import com.mobile.shannon.pax.discover.DiscoverRecentAdapter
import com.mobile.shannon.pax.discover.book.BookListenCacheActivity
import com.mobile.shannon.pax.discover.book.DeleteCacheItemAction
import com.mobile.shannon.pax.discover.book.BookListenCacheListAdapter
import com.mobile.shannon.pax.discover.book.BooksActivity
import com.mobile.shannon.pax.discover.book.BooksActivityListAdapter
import com.mobile.shannon.pax.discover.poetrylyrics.PoetryLyricsActivity
import com.mobile.shannon.pax.discover.poetrylyrics.PoetryLyricsActivityListAdapter
import com.mobile.shannon.pax.discover.qa.DiscoverQAFragment
import com.mobile.shannon.pax.discover.qa.QAFragment
import com.mobile.shannon.pax.discover.qa.QAListAdapter
import com.mobile.shannon.pax.discover.qa.ShowDeleteDialogAction
import com.mobile.shannon.pax.discover.recommend.DiscoverMultipleItemAdapter
import com.mobile.shannon.pax.discover.recommend.DiscoverRankListAdapter
import com.mobile.shannon.pax.discover.recommend.GoodReadsListAdapter
import com.mobile.shannon.pax.discover.recommend.SetListAdapter
import com.mobile.shannon.pax.discover.sample.SamplesActivity
import com.mobile.shannon.pax.discover.sample.SamplesActivityListAdapter
import com.mobile.shannon.pax.discover.search.DiscoverSearchActivity
import com.mobile.shannon.pax.discover.search.DiscoverSearchAdapter
import com.mobile.shannon.pax.discover.search.DiscoverSearchFragment
import com.mobile.shannon.pax.discover.search.DiscoverSearchInputSuggestionAdapter
import com.mobile.shannon.pax.discover.search.DiscoverSearchItem
import com.mobile.shannon.pax.discover.search.fileDownloadCoroutine
import com.mobile.shannon.pax.discover.search.sharedFileOpenCoroutine
import com.mobile.shannon.pax.discover.search.SimpleIconTextAdapter
import com.mobile.shannon.pax.discover.transcript.TranscriptActivityListAdapter
import com.mobile.shannon.pax.discover.transcript.TranscriptEpisodeListActivity
import com.mobile.shannon.pax.discover.transcript.TranscriptEpisodeListAdapter
import com.mobile.shannon.pax.discover.transcript.TranscriptSeasonListActivity
import com.mobile.shannon.pax.discover.transcript.TranscriptSeasonListAdapter
import com.mobile.shannon.pax.discover.transcript.TranscriptsActivity
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.discover.DiscoverRecentItem
import com.mobile.shannon.pax.entity.discover.DiscoverSearchInputSuggestionItem
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.event.StudyTabSelectEvent
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.entity.file.Banner
import com.mobile.shannon.pax.entity.file.DiscoverSearchResult
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.TranscriptSet
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.entity.file.common.Blog
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxLockable
import com.mobile.shannon.pax.entity.file.common.PdfFile
import com.mobile.shannon.pax.entity.file.common.Poem
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.entity.file.common.Transcript
import com.mobile.shannon.pax.entity.file.common.Video
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverSetItem
import com.mobile.shannon.pax.entity.read.QALike
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.floatball.FloatChooseDocView
import com.mobile.shannon.pax.floatball.ShowDialogViewCoroutine
import com.mobile.shannon.pax.home.HomeCallback
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver as BookReadCache
import com.mobile.shannon.pax.read.newsread.NewsReadActivity
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.read.readmark.OpenThoughtReplyAdapter
import com.mobile.shannon.pax.read.readmark.ReadMarkDetailActivity
import com.mobile.shannon.pax.read.sampleread.SampleReadActivity
import com.mobile.shannon.pax.study.examination.ExamListActivity
import com.mobile.shannon.pax.study.word.wordrecite.WordGroupListActivity
import com.mobile.shannon.pax.study.writingexercise.WritingExerciseActivity
import com.mobile.shannon.pax.study.writingpolish.WritingPolishActivity
import com.mobile.shannon.pax.util.dialog.DialogActionWrapper
import com.mobile.shannon.pax.util.dialog.DialogInputListener as DialogHandle
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.mobile.shannon.pax.write.WritingWebActivity
import app.util.CommonUtils
import org.greenrobot.eventbus.EventBus as EventHub
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.mobile.shannon.pax.util.dialog.EmptyDialogHandle
import com.mobile.shannon.base.BaseLayerDelegate as ViewUtils
import app.util.getTrimmedText

/**
 * Shared listener implementation; [kind] selects which callback body runs,
 * [first] and [second] carry the captured objects for that body.
 */
class ClickHandler(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.UpFetchListener,
    BaseQuickAdapter.OnItemLongClickListener,
    BGABanner.Delegate<View, Any?> {
    /**
     * Every branch returns true, so the adapter treats each long press as handled. Kinds 6 and 7
     * offer copying text, and any other kind offers a one-item delete chooser for a QA entry.
     */
    override fun onItemLongClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View?, position: Int): Boolean {
        when (this.kind) {
            // Only items whose itemType is 4 get a copy menu. Other items still consume the long
            // press but show nothing.
            6 -> {
                val sentenceMultiFunctionAdapter = this.first as SentenceMultiFunctionAdapter
                val activity = this.second as PaxBaseActivity
                if ((sentenceMultiFunctionAdapter.data[position] as SentenceMultiItem).itemType == 4) {
                    // The safe cast yields null when the item's data is not a ReadMark, and
                    // markContent is then passed on as null.
                    val readMark = (sentenceMultiFunctionAdapter.data[position] as SentenceMultiItem).data as? ReadMark
                    DiscoverHelper.showCopyMenu(activity, readMark?.markContent)
                }
                return true
            }
            7 -> {
                // For kind 7, first is used only for its mContext. The copied text is the content
                // of the reply at the same position in the OpenThoughtReplyAdapter held in second.
                DiscoverHelper.showCopyMenu((this.first as SentenceMultiFunctionAdapter).mContext, (this.second as OpenThoughtReplyAdapter).data[position].content)
                return true
            }
            else -> {
                // This branch covers every kind other than 6 and 7, so any other kind given a
                // long-click listener must pair a QAFragment with a QAListAdapter.
                val qAFragment = this.first as QAFragment
                val qAListAdapter = this.second as QAListAdapter
                val requireActivity = qAFragment.requireActivity()
                // The label list and the icon list each hold one entry, so the chooser shows the
                // single delete row with its trash icon.
                val icons = arrayListOf(R.drawable.ic_trash_black)
                // The delete action captures the position at the moment of the long press, so it
                // names the row index as it was when the chooser opened.
                DiscoverHelper.createTypeChooserDialog(
                    requireActivity,
                    arrayListOf(qAFragment.getString(R.string.delete)),
                    icons,
                    null,
                    null,
                    p = ShowDeleteDialogAction(qAFragment, qAListAdapter, position)
                )
                return true
            }
        }
    }

    /**
     * The banner delegate ignores kind. It always expects first to be the banner data list and
     * second to be the DiscoverMainFragment hosting it.
     */
    override fun onBannerItemClick(banner: BGABanner?, view: View?, obj: Any?, position: Int) {
        val list = this.first as List<Any?>
        val discoverMainFragment = this.second as DiscoverMainFragment
        val clickedBanner = list[position] as Banner
        // The nullable fields are turned into text with toString, so a missing value is logged as
        // "null". For example, a banner without readContent logs "null" for both the content id
        // and the content title.
        val params = arrayListOf(
            clickedBanner.jumpUrl.toString(),
            clickedBanner.title.toString(),
            clickedBanner.readContent?.metadata?.id().toString(),
            clickedBanner.readContent?.metadata?.title().toString()
        )
        // The event is logged before any navigation, so clicks that end up opening nothing are
        // still counted.
        AnalysisTracker.logEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_BANNER_CLICK, params)
        // Readable content takes priority. A banner that has both metadata and a jumpUrl opens the
        // reader and ignores the route.
        if (clickedBanner.readContent?.metadata != null) {
            openReadFile(discoverMainFragment.requireActivity(), clickedBanner.readContent!!.metadata)
        } else if (!clickedBanner.jumpUrl.isNullOrBlank()) {
            val title = clickedBanner.title
            // The route gets an empty ROUTE_TITLE when the banner title is null or blank, and the
            // banner title otherwise.
            CommonUtils.openRoute(
                discoverMainFragment.requireActivity(),
                clickedBanner.jumpUrl.toString(),
                Pair("ROUTE_TITLE", if (title == null || title.isBlank()) "" else clickedBanner.title.toString())
            )
        }
    }

    /**
     * obj and obj2 are aliases of first and second. Their concrete types differ per kind, and
     * kinds without a case here fall through to the floating document picker.
     */
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val obj = this.first
        val obj2 = this.second
        when (this.kind) {
            // Kind 2 opens the AI generation screen only when the tapped item wraps
            // AIGCTemplateData. Any other item type is ignored.
            2 -> {
                val aIGCTemplateAdapter = obj as AIGCTemplateAdapter
                val templateActivity = obj2 as AIGCTemplateActivity
                val aIGCTemplateData = (aIGCTemplateAdapter.data[position] as MultiItemData).data as? AIGCTemplateData
                if (aIGCTemplateData != null) {
                    val intent = Intent(templateActivity, AIGenerateActivity::class.java)
                    // putParam drops null values, so a template that is null starts
                    // AIGenerateActivity without a "template" extra.
                    putParam(intent, Pair("template", aIGCTemplateData.template))
                    templateActivity.startActivity(intent)
                }
            }
            // Kind 3 applies the tapped tutor's chatId to the activity and saves it in
            // preferences. It then shows that tutor's flag on the language button, hides the
            // language picker and moves the pager.
            3 -> {
                val chatRobotActivity = obj as ChatRobotActivity
                val chatLanguageAdapter = obj2 as ChatLanguageAdapter
                chatRobotActivity.setCurrentLanguage((chatLanguageAdapter.data[position] as ChatTutor).chatId)
                FeatureFlags.setChatLanguage((chatLanguageAdapter.data[position] as ChatTutor).chatId)
                (chatRobotActivity.findViewCached(R.id.mLanguageBtn) as ImageView).setImageResource((chatLanguageAdapter.data[position] as ChatTutor).flag)
                BaseLayerDelegate.setVisible(chatRobotActivity.findViewCached(R.id.mLanguageContainer) as FrameLayout, false)
                val pager = chatRobotActivity.findViewCached(R.id.mViewPager) as ViewPager2
                // This is a linear search over the activity's fragments for the first one whose
                // tutor equals the tutor of fragments[position]. index stays at the matching slot,
                // or becomes -1 when no fragment matches.
                val iterator = chatRobotActivity.fragments.iterator()
                var index = 0
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1
                        break
                    }
                    if (iterator.next().tutor == chatRobotActivity.fragments[position].tutor) {
                        break
                    }
                    index++
                }
                // Passing false jumps straight to the page without a smooth-scroll animation.
                pager.setCurrentItem(index, false)
            }
            // Kind 5 drills into a folder inside the folder chooser dialog.
            5 -> {
                val myFolderListAdapter = obj as MyFolderListAdapter
                val folderChooseDialogFragment = obj2 as FolderChooseDialogFragment
                val docType = (myFolderListAdapter.data[position] as PaxDoc).type
                // Tapping an entry that is not a folder only shows a toast. The current folder,
                // the stacks and the title are left unchanged.
                if (docType != PaxFileType.FOLDER.requestType) {
                    ToastUtil.show(folderChooseDialogFragment.getString(R.string.only_folder_selected), false)
                } else {
                    // The current id and title are pushed before being replaced, so both stacks
                    // hold the path back up and always grow together. For example, going root to A
                    // to B leaves the id stack as [root, A] with B current.
                    folderChooseDialogFragment.folderIdStack.push(folderChooseDialogFragment.folderId)
                    folderChooseDialogFragment.folderNameStack.push((folderChooseDialogFragment.rootView.findViewById(R.id.mTitleTv) as TextView).text.toString())
                    folderChooseDialogFragment.folderId = (myFolderListAdapter.data[position] as PaxDoc).paxId
                    (folderChooseDialogFragment.rootView.findViewById(R.id.mTitleTv) as TextView).text = (myFolderListAdapter.data[position] as PaxDoc).metadata?.title()
                    // The reload runs after folderId is changed, so the list is filled with the
                    // tapped folder's children.
                    folderChooseDialogFragment.reloadFolders()
                }
            }
            // Kind 8 handles the discover shortcut grid. The first element of each Triple is a
            // string key, and a key with no case below does nothing.
            8 -> {
                val discoverFunctionEntryAdapter = obj as DiscoverFunctionEntryAdapter
                val discoverMainFragment2 = obj2 as DiscoverMainFragment
                val entryKey = (discoverFunctionEntryAdapter.data[position] as Triple<*, *, *>).first as String
                when (entryKey) {
                    "membership" -> PaxApplication.getInstance().showMembership(discoverMainFragment2.requireContext(), "\u82f1\u8bed\u9996\u9875\u91d1\u521a\u533a", null)
                    "word" -> {
                        // The "word", "exam" and "translate_exam" entries post a
                        // StudyTabSelectEvent naming the study sub-tab, then switch the home
                        // screen to "study". If the host activity is not a HomeCallback, only the
                        // event is posted.
                        EventHub.getDefault().post(StudyTabSelectEvent("word"))
                        val hostActivity = discoverMainFragment2.getActivity()
                        (hostActivity as? HomeCallback)?.switchTab("study")
                    }
                    "writing" -> WritingWebActivity.launchWithDoc(discoverMainFragment2.requireContext(), null, PaxFolderType.WORK.id)
                    "writing_polish" -> discoverMainFragment2.requireContext().startActivity(Intent(discoverMainFragment2.requireContext(), WritingPolishActivity::class.java))
                    "writing_exercise" -> discoverMainFragment2.requireActivity().startActivity(Intent(discoverMainFragment2.requireActivity(), WritingExerciseActivity::class.java))
                    "transcript" -> discoverMainFragment2.requireActivity().startActivity(Intent(discoverMainFragment2.requireActivity(), TranscriptsActivity::class.java))
                    "book" -> discoverMainFragment2.requireActivity().startActivity(Intent(discoverMainFragment2.requireActivity(), BooksActivity::class.java))
                    "book_listening" -> {
                        // "book_listening" opens the same BooksActivity as "book" but adds
                        // book_type "audio_book" to the intent.
                        val hostActivity = discoverMainFragment2.requireActivity()
                        val intent = Intent(discoverMainFragment2.requireActivity(), BooksActivity::class.java)
                        putParam(intent, Pair("book_type", "audio_book"))
                        hostActivity.startActivity(intent)
                    }
                    "exam" -> {
                        EventHub.getDefault().post(StudyTabSelectEvent("exam"))
                        val hostActivity = discoverMainFragment2.getActivity()
                        (hostActivity as? HomeCallback)?.switchTab("study")
                    }
                    "translate_exam" -> {
                        EventHub.getDefault().post(StudyTabSelectEvent("exercise"))
                        val hostActivity = discoverMainFragment2.getActivity()
                        (hostActivity as? HomeCallback)?.switchTab("study")
                    }
                }
            }
            // Kind 10 reopens a recently used item according to its record type. Types without a
            // branch here do nothing.
            10 -> {
                val discoverRecentAdapter = obj as DiscoverRecentAdapter
                val discoverMainFragment3 = obj2 as DiscoverMainFragment
                val record = (discoverRecentAdapter.data[position] as DiscoverRecentItem).data
                when (record.type) {
                    // For a book, the code compares the record's timestamp with the locally saved
                    // read time. It then either opens the book normally or resumes at the record's
                    // content_offset.
                    PaxFileType.BOOK.requestType -> {
                        val context = discoverMainFragment3.requireContext()
                        val book = record.resource?.metadata as? Book
                        val extras = record.extras
                        if (context != null) {
                            // The id extra may be absent, and that null is compared against the
                            // book id below.
                            val id = extras?.get("id")
                            // A missing or non-numeric "timestamp" gives -1L. A parse error is
                            // caught here rather than ending the click.
                            val timestamp: Long = if (extras != null) {
                                try {
                                    extras["timestamp"]?.let { java.lang.Long.parseLong(it) } ?: -1L
                                } catch (th: Throwable) {
                                    -1L
                                }
                            } else {
                                -1L
                            }
                            // A missing or malformed "content_offset" gives -1, and that value is
                            // what BookReadBaseActivity.start receives.
                            val contentOffset: Int = if (extras != null) {
                                try {
                                    extras["content_offset"]?.let { Integer.parseInt(it) } ?: -1
                                } catch (th: Throwable) {
                                    -1
                                }
                            } else {
                                -1
                            }
                            // Switch the shared preferences helper to the reading store.
                            if (SharedPrefsManager.currentName != "pax_read") {
                                // This points the shared preferences helper at the "pax_read" file
                                // and gives it a fresh editor. The step is skipped when that store
                                // is already current. The switch is global, so later
                                // SharedPrefsManager calls elsewhere also use this store.
                                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_read", Context.MODE_PRIVATE)
                                SharedPrefsManager.sharedPreferences = sharedPreferences
                                SharedPrefsManager.editor = sharedPreferences.edit()
                                SharedPrefsManager.currentName = "pax_read"
                            }
                            // The key has the form "<bookId>-time". When book is null the key
                            // becomes "null-time", but that case is handled by the first branch
                            // below.
                            val key = "${book?.id()}-time"
                            // The read time falls back to -1 when nothing has been stored for this
                            // book.
                            val lastReadTime = SharedPrefsManager.sharedPreferences.getLong(key, -1L)
                            // The checks run in order: no book means start by the raw id; a
                            // mismatched id opens normally; a local time at or above the record's
                            // opens normally; otherwise the record is newer and reading resumes at
                            // its offset. For example, local 1000 and record 2000 resumes, while
                            // both at -1 opens normally because -1 >= -1.
                            if (book == null) {
                                BookReadBaseActivity.start(context, contentOffset, id)
                            } else if (id != book.id()) {
                                openReadFile(context, book)
                            } else if (lastReadTime >= timestamp) {
                                openReadFile(context, book)
                            } else {
                                // The cached current book is replaced only when its id or version
                                // differs, so resuming the same version keeps the cached object.
                                if (BookReadCache.currentBook.id() != book.id() || BookReadCache.currentBook.version != book.version) {
                                    BookReadCache.currentBook = book
                                }
                                BookReadBaseActivity.start(context, contentOffset, book.id())
                            }
                        }
                    }
                    // A transcript follows the same decision as a book. When the record is newer,
                    // it stores the saved scroll position before opening, instead of passing an
                    // offset.
                    PaxFileType.TRANSCRIPT.requestType -> {
                        val context = discoverMainFragment3.requireContext()
                        val transcript = record.resource?.metadata as? Transcript
                        val extras = record.extras
                        if (context != null) {
                            val id = extras?.get("id")
                            val timestamp: Long = if (extras != null) {
                                try {
                                    extras["timestamp"]?.let { java.lang.Long.parseLong(it) } ?: -1L
                                } catch (th: Throwable) {
                                    -1L
                                }
                            } else {
                                -1L
                            }
                            // A missing or unparseable "android_first_visible_position" falls back
                            // to 0, the top of the list.
                            val firstVisiblePosition: Int = if (extras != null) {
                                try {
                                    extras["android_first_visible_position"]?.let { Integer.parseInt(it) } ?: 0
                                } catch (th: Throwable) {
                                    0
                                }
                            } else {
                                0
                            }
                            // useReadPrefs is called before the lookup, so the "-time" key is read
                            // from the store it selects.
                            SharedPrefsManager.useReadPrefs()
                            val key = "${transcript?.id()}-time"
                            val lastReadTime = SharedPrefsManager.sharedPreferences.getLong(key, -1L)
                            if (transcript == null) {
                                NewsReadActivity.start(context, PaxFileType.TRANSCRIPT, id)
                            } else if (id != transcript.id()) {
                                openReadFile(context, transcript)
                            } else if (lastReadTime >= timestamp) {
                                openReadFile(context, transcript)
                            } else {
                                // When the record is newer, useReadPrefs is called again before
                                // each write. firstVisiblePosition is paired with the key id and 0
                                // with "$id-top", then the transcript opens through openReadFile.
                                SharedPrefsManager.useReadPrefs()
                                SharedPrefsManager.putInt(firstVisiblePosition, id)
                                SharedPrefsManager.useReadPrefs()
                                SharedPrefsManager.putInt(0, "$id-top")
                                openReadFile(context, transcript)
                            }
                        }
                    }
                    // For a DELTA record, res_id is parsed as a Long. A null or non-numeric value
                    // leaves longValue at -1.
                    PaxFileType.DELTA.requestType -> {
                        var longValue = -1L
                        try {
                            val str = record.res_id
                            if (str != null) {
                                longValue = java.lang.Long.parseLong(str)
                            }
                        } catch (th: Throwable) {
                        }
                        // Any value of zero or below, including the -1 fallback, shows a data
                        // error instead of opening the writing page.
                        if (longValue <= 0) {
                            ToastUtil.show(discoverMainFragment3.getString(R.string.data_error), false)
                        } else if (record.is_lock) {
                            // A locked record opens the writing page only from the unlock dialog's
                            // callback. An unlocked record opens it directly.
                            DialogUtil.showUnlockDialog(discoverMainFragment3.requireContext(), false) { WritingWebActivity.launchWritingPage(discoverMainFragment3.requireContext(), longValue) }
                        } else {
                            WritingWebActivity.launchWritingPage(discoverMainFragment3.requireContext(), longValue)
                        }
                    }
                    // An EXAM record needs ExamInfo metadata to supply the tag. Without it a data
                    // error toast is shown, and the language passed is always "English".
                    PaxFileType.EXAM.requestType -> {
                        val examInfo = record.resource?.metadata as? ExamInfo
                        if (examInfo != null) {
                            ExamListActivity.startExamList(discoverMainFragment3.requireActivity(), examInfo.tag, record.res_title, "English")
                        } else {
                            ToastUtil.show(discoverMainFragment3.getString(R.string.data_error), false)
                        }
                    }
                    // A WORDBOOK record is handled only when it has extras, and it navigates only
                    // when wordbook_id parses to zero or more.
                    PaxFileType.WORDBOOK.requestType -> {
                        val context = discoverMainFragment3.requireContext()
                        val map = record.extras
                        if (context != null && map != null) {
                            val wordbook_id: Int = try {
                                map["wordbook_id"]?.let { Integer.parseInt(it) } ?: -1
                            } catch (th2: Throwable) {
                                -1
                            }
                            if (wordbook_id >= 0) {
                                // The defaults are current_group 0, sort 0, and the group size
                                // currently in WordListDefaults. Each field falls back
                                // independently when it is missing or fails to parse.
                                val current_group = try {
                                    map["current_group"]?.let { Integer.parseInt(it) } ?: 0
                                } catch (th3: Throwable) {
                                    0
                                }
                                val sort = try {
                                    map["sort"]?.let { Integer.parseInt(it) } ?: 0
                                } catch (th4: Throwable) {
                                    0
                                }
                                val group_size = try {
                                    map["group_size"]?.let { Integer.parseInt(it) } ?: WordListDefaults.myWordGroupSize
                                } catch (th5: Throwable) {
                                    WordListDefaults.myWordGroupSize
                                }
                                // The per-wordbook sort order is written only when it differs from
                                // the stored one.
                                if (FeatureFlags.getWordReciteSort(wordbook_id) != sort) {
                                    FeatureFlags.setWordReciteSort(wordbook_id, sort)
                                }
                                // The group size is changed both in memory and in saved
                                // preferences, and it is global. For example, a record with
                                // group_size 20 while the current value is 30 sets both to 20 for
                                // every word list.
                                if (group_size != WordListDefaults.myWordGroupSize) {
                                    WordListDefaults.myWordGroupSize = group_size
                                    FeatureFlags.setMyWordGroupSize(group_size)
                                }
                                // When no word list has this id, nothing opens. The sort and group
                                // size written above still stay changed.
                                val info = WordListFileController.findWordListInfo(wordbook_id)
                                if (info != null) {
                                    val intent = Intent(context, WordGroupListActivity::class.java)
                                    intent.putExtra("table_name", info.showName)
                                    intent.putExtra("table_desc", info.showDesc)
                                    intent.putExtra("table_word_count", info.wordCount)
                                    intent.putExtra("table_id", info.id)
                                    intent.putExtra("table_last_group", current_group)
                                    context.startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }
            // For kind 11, first is a plain list of DiscoverItem rather than an adapter. The item
            // is opened first and then logged, with null fields logged as "null".
            11 -> {
                val items = obj as List<DiscoverItem>
                val discoverMultiTypeFragment = obj2 as DiscoverMultiTypeFragment
                val discoverItem = items[position]
                openReadFile(discoverMultiTypeFragment.requireActivity(), items[position].metadata)
                AnalysisTracker.logEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_INFO_FLOW_ITEM_CLICK, arrayListOf(discoverItem.type.toString(), discoverItem.metadata?.id().toString(), discoverItem.metadata?.title().toString()))
            }
            // Kind 12 asks for confirmation before deleting one cached listening file. The
            // deletion is left to DeleteCacheItemAction with the tapped position and adapter.
            12 -> {
                val bookListenCacheActivity = obj as BookListenCacheActivity
                val bookListenCacheListAdapter = obj2 as BookListenCacheListAdapter
                DialogUtil.showConfirm(bookListenCacheActivity, bookListenCacheActivity.getString(R.string.delete), bookListenCacheActivity.getString(R.string.delete_one_cache_hint_prefix) + (bookListenCacheListAdapter.data[position] as File).name, bookListenCacheActivity.getString(R.string.confirm), null, DeleteCacheItemAction(bookListenCacheListAdapter, position, bookListenCacheActivity))
            }
            // Kind 13 opens the tapped book directly from the BooksActivity list.
            13 -> {
                openReadFile(obj as BooksActivity, (obj2 as BooksActivityListAdapter).data[position])
            }
            // Kind 14 opens a new Poem built from only the tapped poem's id and English and
            // Chinese titles. Every other constructor field is passed as null.
            14 -> {
                val poetryLyricsActivity = obj as PoetryLyricsActivity
                val poem = (obj2 as PoetryLyricsActivityListAdapter).data[position] as Poem
                openReadFile(poetryLyricsActivity, Poem(null, null, null, null, null, null, null, poem.id, null, null, null, null, poem.titleEn, poem.titleZh))
            }
            // Kind 15 skips rows whose type is "header", so only real read marks open their detail
            // page.
            15 -> {
                val marks = obj as List<ReadMark>
                val qAFragment = obj2 as DiscoverQAFragment
                val mark = marks[position]
                if (mark.type != "header") {
                    ReadMarkDetailActivity.start(qAFragment.requireContext(), mark.markId, null)
                }
            }
            // Kind 16 opens the liked read mark and also passes the reply id, so the detail page
            // gets the specific reply as well as the mark.
            16 -> {
                val likes = obj as List<QALike>
                val qAFragment = obj2 as QAFragment
                val like = likes[position]
                ReadMarkDetailActivity.start(qAFragment.requireContext(), like.readMarkId(), like.replyId())
            }
            // Kinds 18 and 20 take the context from the outer DiscoverMultipleItemAdapter in first
            // and the item from the nested list adapter in second.
            18 -> {
                openReadFile(DiscoverMultipleItemAdapter.contextOf(obj as DiscoverMultipleItemAdapter), (obj2 as DiscoverRankListAdapter).data[position])
            }
            // Kind 19 opens a custom content page queried "by_set_id", using the tapped set's id
            // and title.
            19 -> {
                val setItem = (obj2 as SetListAdapter).data[position] as DiscoverSetItem
                DiscoverCustomContentActivity.start(DiscoverMultipleItemAdapter.contextOf(obj as DiscoverMultipleItemAdapter), "by_set_id", setId = setItem.id, title = setItem.title)
            }
            20 -> {
                openReadFile(DiscoverMultipleItemAdapter.contextOf(obj as DiscoverMultipleItemAdapter), (obj2 as GoodReadsListAdapter).data[position])
            }
            // Kind 21 opens the sample reader only when the sample id is neither null nor blank. A
            // null title is sent as an empty string, and any other title is formatted first.
            21 -> {
                val samplesActivity = obj as SamplesActivity
                val samplesActivityListAdapter = obj2 as SamplesActivityListAdapter
                val readType = PaxFileType.SAMPLE
                val sampleId = (samplesActivityListAdapter.data[position] as Sample).id
                val sampleTitle = (samplesActivityListAdapter.data[position] as Sample).title
                if (!sampleId.isNullOrBlank()) {
                    val intent2 = Intent(samplesActivity, SampleReadActivity::class.java)
                    intent2.putExtra("READ_TYPE", readType.requestType)
                    intent2.putExtra("READ_ID", sampleId)
                    intent2.putExtra("READ_TITLE", sampleTitle?.let { CommonUtils.formatText(it) } ?: "")
                    samplesActivity.startActivity(intent2)
                }
            }
            // Kind 22 runs a recommended search. It fills and defocuses the search box, hides the
            // keyboard and suggestions, and saves history as "content". It then searches in both
            // fragments, with true for translation and false for content, and shows page 1.
            22 -> {
                val discoverSearchActivity = obj as DiscoverSearchActivity
                val simpleIconTextAdapter = obj2 as SimpleIconTextAdapter
                // recommendSearch is assigned first because every later step reads the query from
                // it.
                discoverSearchActivity.recommendSearch = (simpleIconTextAdapter.data[position] as String).toString()
                (discoverSearchActivity.findViewCached(R.id.mSearchEt) as PowerfulEditText).setText(discoverSearchActivity.recommendSearch)
                (discoverSearchActivity.findViewCached(R.id.mSearchEt) as PowerfulEditText).setSelection(discoverSearchActivity.recommendSearch.length)
                // History is saved before addHistoryAdapterData("content") so the history list can
                // include this query.
                DiscoverSearchActivity.saveHistory(discoverSearchActivity.recommendSearch, "content")
                (discoverSearchActivity.findViewCached(R.id.mSearchEt) as PowerfulEditText).clearFocus()
                KeyboardUtils.hideSoftInput(discoverSearchActivity.findViewCached(R.id.mSearchEt) as PowerfulEditText)
                discoverSearchActivity.showResult(true)
                (discoverSearchActivity.findViewCached(R.id.mInputSuggestionList) as RecyclerView).setVisibility(View.GONE)
                discoverSearchActivity.translationFragment?.search(discoverSearchActivity.recommendSearch, true)
                discoverSearchActivity.searchFragment?.search(discoverSearchActivity.recommendSearch, false)
                discoverSearchActivity.addHistoryAdapterData("content")
                (discoverSearchActivity.findViewCached(R.id.mViewPager) as ViewPager).setCurrentItem(1)
                AnalysisTracker.logEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_RECOMMEND_SEARCH_CLICK, arrayListOf((simpleIconTextAdapter.data[position] as String).toString()))
            }
            // Kind 23 applies a search suggestion. Type 1 uses the item text on the translation
            // page (index 0), and type 2 uses the item text on the content page (index 1). Type 4
            // uses the trimmed text typed in the box on the translation page, and any other type
            // keeps the previous query and page.
            23 -> {
                val discoverSearchInputSuggestionAdapter = obj as DiscoverSearchInputSuggestionAdapter
                val discoverSearchActivity2 = obj2 as DiscoverSearchActivity
                val itemType = (discoverSearchInputSuggestionAdapter.data[position] as DiscoverSearchInputSuggestionItem).itemType
                if (itemType != 1) {
                    if (itemType == 2) {
                        discoverSearchActivity2.recommendSearch = (discoverSearchInputSuggestionAdapter.data[position] as DiscoverSearchInputSuggestionItem).dataObj.toString()
                        (discoverSearchActivity2.findViewCached(R.id.mViewPager) as ViewPager).setCurrentItem(1)
                        DiscoverSearchActivity.saveHistory(discoverSearchActivity2.recommendSearch, "content")
                        discoverSearchActivity2.addHistoryAdapterData("content")
                    } else if (itemType == 4) {
                        // Type 4 ignores the suggestion's dataObj and takes what the user typed,
                        // trimmed of surrounding whitespace.
                        discoverSearchActivity2.recommendSearch = getTrimmedText(discoverSearchActivity2.findViewCached(R.id.mSearchEt) as PowerfulEditText)
                        (discoverSearchActivity2.findViewCached(R.id.mViewPager) as ViewPager).setCurrentItem(0)
                        DiscoverSearchActivity.saveHistory(discoverSearchActivity2.recommendSearch, "translation")
                        discoverSearchActivity2.addHistoryAdapterData("translation")
                    }
                } else {
                    discoverSearchActivity2.recommendSearch = (discoverSearchInputSuggestionAdapter.data[position] as DiscoverSearchInputSuggestionItem).dataObj.toString()
                    (discoverSearchActivity2.findViewCached(R.id.mViewPager) as ViewPager).setCurrentItem(0)
                    DiscoverSearchActivity.saveHistory(discoverSearchActivity2.recommendSearch, "translation")
                    discoverSearchActivity2.addHistoryAdapterData("translation")
                }
                (discoverSearchActivity2.findViewCached(R.id.mSearchEt) as PowerfulEditText).setText(discoverSearchActivity2.recommendSearch)
                (discoverSearchActivity2.findViewCached(R.id.mSearchEt) as PowerfulEditText).setSelection(discoverSearchActivity2.recommendSearch.length)
                (discoverSearchActivity2.findViewCached(R.id.mSearchEt) as PowerfulEditText).clearFocus()
                KeyboardUtils.hideSoftInput(view!!)
                discoverSearchActivity2.showResult(true)
                (discoverSearchActivity2.findViewCached(R.id.mInputSuggestionList) as RecyclerView).setVisibility(View.GONE)
                // The flag is true for the translation fragment only when itemType is 2, and the
                // content fragment gets the opposite. For example, type 1 sends false to
                // translation and true to content.
                discoverSearchActivity2.translationFragment?.search(discoverSearchActivity2.recommendSearch, (discoverSearchInputSuggestionAdapter.data[position] as DiscoverSearchInputSuggestionItem).itemType == 2)
                discoverSearchActivity2.searchFragment?.search(discoverSearchActivity2.recommendSearch, (discoverSearchInputSuggestionAdapter.data[position] as DiscoverSearchInputSuggestionItem).itemType != 2)
            }
            // Kind 24 is handled in onSearchResultClick.
            24 -> onSearchResultClick(position)
            // Kind 25 copies the season's image and thumbnail URLs onto the tapped episode object
            // itself, then opens it. The adapter's item therefore keeps the copied URLs.
            25 -> {
                val transcriptEpisodeListActivity = obj as TranscriptEpisodeListActivity
                val transcriptEpisodeListAdapter = obj2 as TranscriptEpisodeListAdapter
                val episode = transcriptEpisodeListAdapter.data[position]
                val transcript = episode as Transcript
                transcript.imageUrl = transcriptEpisodeListActivity.transcriptSet?.imageUrl
                transcript.thumbnailUrl = transcriptEpisodeListActivity.transcriptSet?.thumbnailUrl
                openReadFile(transcriptEpisodeListActivity, episode)
            }
            // Kind 26 starts the episode list with the tapped season as a Serializable
            // "TRANSCRIPT_SEASON" extra and the set title as "name".
            26 -> {
                val transcriptSeasonListActivity = obj as TranscriptSeasonListActivity
                val transcriptSeasonListAdapter = obj2 as TranscriptSeasonListAdapter
                val intent3 = Intent(transcriptSeasonListActivity, TranscriptEpisodeListActivity::class.java)
                intent3.putExtra("name", transcriptSeasonListActivity.transcriptSet?.title)
                intent3.putExtra("TRANSCRIPT_SEASON", transcriptSeasonListAdapter.data[position] as Serializable)
                transcriptSeasonListActivity.startActivity(intent3)
            }
            // Kind 27 passes the tapped transcript set as "TRANSCRIPT", the same key the search
            // result path uses to open a season list.
            27 -> {
                val transcriptsActivity = obj as TranscriptsActivity
                val transcriptActivityListAdapter = obj2 as TranscriptActivityListAdapter
                val intent4 = Intent(transcriptsActivity, TranscriptSeasonListActivity::class.java)
                intent4.putExtra("TRANSCRIPT", transcriptActivityListAdapter.data[position] as Serializable)
                transcriptsActivity.startActivity(intent4)
            }
            // For kind 28, second is a PdfFile rather than an adapter, and both it and the
            // position are passed to the adapter's own handler.
            28 -> {
                (obj as PaxFileMultipleItemAdapter).onPdfItemClick(obj2 as PdfFile, position)
            }
            else -> onFloatDocClick(position)
        }
    }

    /**
     * Up-fetch ignores kind. The adapter is marked as fetching before the coroutine starts, and
     * the coroutine is given its scope and the adapter to load older chat history.
     */
    override fun onUpFetch() {
        val chatRobotAdapter = this.first as ChatRobotAdapter
        val chatRobotFragment = this.second as ChatRobotFragment
        chatRobotAdapter.setUpFetching(true)
        GlobalScope.launch { chatRobotFragment.loadMoreHistoryCoroutine(this, chatRobotAdapter) }
    }

    /**
     * Only items wrapping a DiscoverSearchResult with a non-null type are handled, and unknown
     * types do nothing. Each case builds a reader entity from the search fields, running text
     * fields through formatText and leaving absent values null.
     */
    private fun onSearchResultClick(position: Int) {
        val discoverSearchAdapter = this.first as DiscoverSearchAdapter
        val fragment = this.second as DiscoverSearchFragment
        val data = (discoverSearchAdapter.data[position] as DiscoverSearchItem).item
        if (data is DiscoverSearchResult) {
            val type = data.type
            if (type != null) {
                when (type) {
                    "transcript" -> {
                        val context = fragment.requireActivity()
                        val intent = Intent(fragment.requireActivity(), TranscriptSeasonListActivity::class.java)
                        val titleEn = data.titleEn?.let { CommonUtils.formatText(it) }
                        val titleZh = data.titleZh?.let { CommonUtils.formatText(it) }
                        val authorEn = data.authorEn?.let { CommonUtils.formatText(it) }
                        val authorZh = data.authorZh?.let { CommonUtils.formatText(it) }
                        // The set is built positionally from id, images, English and Chinese
                        // authors, and English and Chinese titles, then sent as the "TRANSCRIPT"
                        // extra.
                        intent.putExtra("TRANSCRIPT", TranscriptSet(data.id, data.imageURL, data.thumbnailUrl, authorEn, authorZh, titleEn, titleZh))
                        context.startActivity(intent)
                    }
                    "sample" -> {
                        val activity = fragment.requireActivity()
                        // The Sample gets zero timestamps, false for the boolean flag and an empty
                        // share URL when none is given.
                        val sample = Sample(
                            data.id, null, null, null,
                            data.titleEn?.let { CommonUtils.formatText(it) },
                            data.titleZh?.let { CommonUtils.formatText(it) },
                            0L, 0L, false, data.shareUrl ?: ""
                        )
                        openReadFile(activity, sample)
                    }
                    "blog" -> {
                        val activity = fragment.requireActivity()
                        val title = data.title?.let { CommonUtils.formatText(it) }
                        openReadFile(
                            activity,
                            Blog(data.id, null, null, null, null, null, null, data.imageURL, data.thumbnailUrl, title, 0, 0.0f, 0L, 0L, false, data.shareUrl ?: "")
                        )
                    }
                    "book" -> {
                        val activity = fragment.requireActivity()
                        // A missing id becomes an empty string, and a missing partNum defaults to
                        // 1000.
                        val bookId = data.id ?: ""
                        val authorEn = data.authorEn?.let { CommonUtils.formatText(it) }
                        val authorZh = data.authorZh?.let { CommonUtils.formatText(it) }
                        val partNum = data.partNum ?: 1000
                        val titleEn = data.titleEn?.let { CommonUtils.formatText(it) }
                        val titleZh = data.titleZh?.let { CommonUtils.formatText(it) }
                        openReadFile(
                            activity,
                            Book(bookId, null, null, authorEn, authorZh, data.imageURL, data.thumbnailUrl, data.shareUrl ?: "", partNum, titleEn, titleZh, 0, 0.0f, 0L, 0L, data.totalWordNum, null, data.language)
                        )
                    }
                    "poem", "poetrylyric" -> {
                        val activity = fragment.requireActivity()
                        val titleEn = data.titleEn?.let { CommonUtils.formatText(it) }
                        val titleZh = data.titleZh?.let { CommonUtils.formatText(it) }
                        openReadFile(
                            activity,
                            Poem(null, null, null, null, null, null, null, data.id, null, data.imageURL, data.thumbnailUrl, null, titleEn, titleZh, 0L, 0L, false, data.shareUrl ?: "")
                        )
                    }
                    "audio" -> {
                        val activity = fragment.requireActivity()
                        val title = data.title?.let { CommonUtils.formatText(it) }
                        val shareUrl = data.shareUrl ?: ""
                        openReadFile(
                            activity,
                            Audio(data.id, data.playUrl, title, data.thumbnailUrl, null, false, shareUrl, data.collectId, "", data.author, "", data.content)
                        )
                    }
                    "share" -> {
                        // Shared pdf and txt files open through sharedFileOpenCoroutine and return
                        // at once. Other file types are downloaded only when fileUrl is neither
                        // null nor blank.
                        val fileType = data.fileType
                        if (fileType == "pdf" || fileType == "txt") {
                            fragment.launch { sharedFileOpenCoroutine(fragment, data) }
                            return
                        }
                        if (!data.fileUrl.isNullOrBlank()) {
                            val fileUrl = data.fileUrl
                            val title = data.title?.let { CommonUtils.formatText(it) } ?: ""
                            val activity = fragment.requireActivity()
                            val dialogTitle = fragment.getString(R.string.download)
                            val dialogMessage = fragment.getString(R.string.start_download)
                            val dialogHandle: DialogHandle
                            if (activity == null) {
                                dialogHandle = EmptyDialogHandle()
                            } else {
                                // noAutoDismiss keeps the dialog showing after button taps. The
                                // dialog is registered with DialogUtil.track and wrapped in a
                                // DialogActionWrapper, and that wrapper is the handle given to the
                                // download coroutine.
                                val dialog = MaterialDialog(activity)
                                dialog.noAutoDismiss()
                                dialog.icon(R.drawable.ic_pitaya_mascot1)
                                dialog.title(text = dialogTitle)
                                dialog.message(text = dialogMessage)
                                dialog.show()
                                DialogUtil.track(activity, dialog)
                                dialogHandle = DialogActionWrapper(dialog)
                            }
                            // The download runs in the fragment's scope with the URL, the
                            // formatted title or "" and the dialog handle.
                            fragment.launch { fragment.fileDownloadCoroutine(fileUrl, title, dialogHandle) }
                        }
                    }
                    "video" -> {
                        val activity = fragment.requireActivity()
                        val video = Video(
                            data.id, data.playUrl,
                            data.title?.let { CommonUtils.formatText(it) },
                            data.thumbnailUrl, null, false,
                            data.shareUrl ?: "",
                            data.collectId
                        )
                        openReadFile(activity, video)
                    }
                }
            }
        }
    }

    /**
     * The tapped document is stored as the view's selection before anything else. A locked
     * document opens the password UI instead of the document.
     */
    private fun onFloatDocClick(position: Int) {
        val docView = this.first as FloatChooseDocView
        val myFileListAdapter = this.second as MyFileListAdapter
        val doc = myFileListAdapter.data[position]
        // selectedDoc is assigned even when the item is null, which clears any earlier selection.
        docView.selectedDoc = doc
        if (doc != null) {
            if (doc.metadata is PaxLockable) {
                // selectedDoc was set to doc just above, so the non-null assertion holds for this
                // read.
                val metadata = docView.selectedDoc!!.metadata
                if ((metadata as PaxLockable).isLocked()) {
                    // For a locked document the hint is cleared, any earlier password is erased
                    // and focus moves to the password field. The dialog container is then shown
                    // and its coroutine started on the main dispatcher.
                    docView.hintTv.text = ""
                    val passwordEt = docView.passwordEt
                    if (passwordEt != null) {
                        passwordEt.text?.clear()
                        passwordEt.requestFocus()
                    }
                    ViewUtils.setVisible(docView.dialogContainer, true)
                    GlobalScope.launch(Dispatchers.Main) { ShowDialogViewCoroutine(docView) }
                    return
                }
            }
            // Documents whose metadata is not PaxLockable, or is lockable but unlocked, open
            // directly.
            docView.openDoc(docView.selectedDoc)
        }
    }

    /** Puts one extra into [intent] according to the runtime type of its value; null values are skipped. */
    private fun putParam(intent: Intent, param: Pair<String, Any?>) {
        // A null value returns without adding any extra. Because String and Int are also
        // Serializable, their branches come before Serializable so they get their own putExtra
        // overloads, and any other type reaches the throwing else branch.
        val value = param.second ?: return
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
}
