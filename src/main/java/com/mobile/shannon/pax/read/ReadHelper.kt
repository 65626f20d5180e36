/*
 * Top-level helpers for the reading screens. They save and restore reading positions in
 * SharedPreferences, build the tabbed read page with its indicator and side drawer, show the
 * action menu for a read mark, and open a file object in the activity that matches its runtime
 * type. All of them share the global SharedPrefsManager, whose current store stays as the last
 * caller left it. So getSavedPageIndex, getLastSlideIndex and setupReadPage switch it to the store
 * they need first, and the position helpers call initReadPrefs() before each access. The
 * "-offset", "-top" and "-time" keys written by saveRecentRecord and saveListReadPosition are the
 * ones openReadFile and restoreListReadPosition read back.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.chat.ChatRobotTouchListener
import com.mobile.shannon.pax.collection.MyCollectionActivity
import com.mobile.shannon.pax.collection.PhotoBrowseActivity
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.discover.transcript.TranscriptEpisodeListActivity
import com.mobile.shannon.pax.discover.transcript.TranscriptSeasonListActivity
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.discover.RecentRecord
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.TranscriptSet
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.entity.file.common.Blog
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.common.Brief
import com.mobile.shannon.pax.entity.file.common.GoodReads
import com.mobile.shannon.pax.entity.file.common.HtmlFile
import com.mobile.shannon.pax.entity.file.common.ImageFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PdfFile
import com.mobile.shannon.pax.entity.file.common.Poem
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.entity.file.common.Transcript
import com.mobile.shannon.pax.entity.file.common.Video
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.study.TranslationExerciseRecord
import com.mobile.shannon.pax.login.PaxFragmentAdapter
import com.mobile.shannon.pax.media.audioplay.AudioPlayWithSubtitleActivity
import com.mobile.shannon.pax.media.videoplay.VideoPlayWithSubtitleActivity
import com.mobile.shannon.pax.pdf.LocalPDFActivity
import com.mobile.shannon.pax.read.bookread.BookCacheHistoryConfig
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.read.bookread.bookpreview.BookPreviewActivity
import com.mobile.shannon.pax.read.briefread.BriefReadFlowActivity
import com.mobile.shannon.pax.read.newsread.NewsReadActivity
import com.mobile.shannon.pax.read.sampleread.SampleReadActivity
import com.mobile.shannon.pax.share.CommonShareCardActivity
import com.mobile.shannon.pax.study.translationexercise.TranslationExerciseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.web.WebViewActivity
import com.mobile.shannon.base.BaseLayerDelegate
import indicator.ViewPagerIndicatorBinder
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import app.util.getCoroutineScope as obtainScope
import com.mobile.shannon.pax.util.toDisplayTitle as toReadTitle

/**
 * Get saved index of certain article.
 */
fun getSavedPageIndex(articleName: String): Int {
    // Switch the shared preferences to the read store if needed.
    if (SharedPrefsManager.currentPrefsName != "pax_read") {
        // Swaps the store, editor and name together so that every later read or write through
        // SharedPrefsManager hits the same "pax_read" file. A stale editor would write to the
        // previous store.
        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_read", Context.MODE_PRIVATE)
        SharedPrefsManager.sharedPreferences = sharedPreferences
        SharedPrefsManager.editor = sharedPreferences.edit()
        SharedPrefsManager.currentPrefsName = "pax_read"
    }
    // The key is the article name itself; an article with no saved entry yields 0.
    return SharedPrefsManager.sharedPreferences.getInt(articleName, 0)
}

/**
 * Returns the last selected tab for a kind of reading page; it must pick its key exactly as
 * setupReadPage does.
 */
fun getLastSlideIndex(readType: String?): Int {
    // Switch the shared preferences to the user store if needed.
    if (SharedPrefsManager.currentPrefsName != "pax_user") {
        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
        SharedPrefsManager.sharedPreferences = sharedPreferences
        SharedPrefsManager.editor = sharedPreferences.edit()
        SharedPrefsManager.currentPrefsName = "pax_user"
    }
    // "book" and "txt" share one key; any other value, null included, uses the news key. For
    // example, "txt" reads the book index and null reads the news index.
    val lastIndexName = if (readType == "book" || readType == "txt") {
        "LAST_BOOK_READ_SLIDE_PAGE_SELECT_INDEX"
    } else {
        "LAST_NEWS_READ_SLIDE_PAGE_SELECT_INDEX"
    }
    return SharedPrefsManager.sharedPreferences.getInt(lastIndexName, 0)
}

/**
 * Builds the pager from titleList and restores the last tab. It then wires the indicator, the page
 * and drawer listeners, fullscreen padding and the right drawer width; the adapters must be set
 * before the index is applied.
 */
fun setupReadPage(
    activity: PaxBaseActivity,
    requestType: String?,
    rightDrawer: NavigationView?,
    drawerLayout: DrawerLayout?,
    indicator: MagicIndicator?,
    viewPager: ViewPager,
    titleList: ArrayList<Pair<String, androidx.fragment.app.Fragment>>
) {
    // Fragments keep titleList order, so tab position i and page i refer to the same pair.
    val fragList = ArrayList<androidx.fragment.app.Fragment>().apply {
        titleList.forEach {
            add(it.second)
        }
    }
    val fragAdapter = PaxFragmentAdapter(activity.supportFragmentManager, fragList)
    // Switch the shared preferences to the user store if needed.
    if (SharedPrefsManager.currentPrefsName != "pax_user") {
        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
        SharedPrefsManager.sharedPreferences = sharedPreferences
        SharedPrefsManager.editor = sharedPreferences.edit()
        SharedPrefsManager.currentPrefsName = "pax_user"
    }
    val lastIndexName = if (requestType == "book" || requestType == "txt") {
        "LAST_BOOK_READ_SLIDE_PAGE_SELECT_INDEX"
    } else {
        "LAST_NEWS_READ_SLIDE_PAGE_SELECT_INDEX"
    }
    // Same key choice as getLastSlideIndex, repeated here so the index can be clamped to this
    // page's fragment count.
    var index = SharedPrefsManager.sharedPreferences.getInt(lastIndexName, 0)
    // A stored index may come from a layout with more tabs. For example, a saved 3 with two
    // fragments falls back to 0.
    if (index >= fragList.size) {
        index = 0
    }
    // Keeps two pages on each side of the current one alive instead of recreating them on swipe.
    viewPager.offscreenPageLimit = 2
    viewPager.adapter = fragAdapter
    // Set after the adapter, because ViewPager ignores setCurrentItem while it has no adapter.
    viewPager.currentItem = index

    val commonNavigator = CommonNavigator(activity)
    // 实现自适应平分，宽度过大的情况下将不会平分，手机等窄屏下更适配
    commonNavigator.isAdjustMode = true
    // 设置锚点位置，0.5则居中锚点
    commonNavigator.scrollPivotX = 0.15f
    commonNavigator.adapter = ReadTabAdapter(titleList, viewPager)
    indicator?.navigator = commonNavigator
    // Marks the restored tab before binding, so the indicator matches the page shown at start
    // rather than tab 0.
    indicator?.onPageSelected(index)
    ViewPagerIndicatorBinder.bind(indicator, viewPager)

    viewPager.addOnPageChangeListener(ReadHelperPageChangeListener(drawerLayout, requestType))
    drawerLayout?.setOnTouchListener(ChatRobotTouchListener(4, drawerLayout))
    drawerLayout?.addDrawerListener(ReadHelperDrawerListener(drawerLayout, activity, viewPager))

    // In fullscreen, fitsSystemWindows pads the drawer layout for the system bars, and
    // clipToPadding=false still lets its children draw under that padding.
    if (activity.isFullscreen()) {
        drawerLayout?.apply {
            fitsSystemWindows = true
            clipToPadding = false
        }
    }

    // The width is a fraction of ScreenUtils.getScreenWidth(): 0.4 on phone layout and 0.75 otherwise. For example,
    // 1080 gives 432 or 810.
    val lp = rightDrawer?.layoutParams
    if (lp != null) {
        lp.width = if (BottomSheetUtils.isPhoneLayout()) {
            (ScreenUtils.getScreenWidth() * 0.4f).toInt()
        } else {
            (ScreenUtils.getScreenWidth() * 0.75f).toInt()
        }
    }
    // Reassigning the params makes the view lay out again with the new width; with a null drawer
    // both this line and the block above do nothing.
    rightDrawer?.layoutParams = lp
}

/**
 * Opens the menu only for a mark owned by the logged-in user; a null mark or no logged-in user
 * does nothing, and a null isOpen counts as private.
 */
fun Context.showReadMarkMenu(mark: ReadMark?) {
    if (mark != null) {
        val userInfo = UserController.userInfo
        if (userInfo == null || mark.uid != userInfo.id) return
        showReadMarkActions(
            mark.markId,
            mark.type,
            mark.markContent,
            mark.originContent,
            mark.readId,
            mark.readType,
            mark.title,
            mark.uid,
            mark.isOpen ?: false
        )
    }
}

/**
 * Show the action menu for a read mark.
 */
fun Context.showReadMarkActions(
    markId: Int?,
    markType: String?,
    markContent: String?,
    originContent: String?,
    readId: String?,
    readType: String?,
    readTitle: String?,
    uid: Long?,
    isOpen: Boolean
) {
    // Marks without a positive id cannot be acted on, so nothing is shown.
    if (markId == null || markId <= 0) return
    val userInfo = UserController.userInfo
    // Continues only when uid equals the logged-in user's id; with no user, userInfo?.id is null
    // and only a null uid gets through.
    if (uid != userInfo?.id) return

    // "bookmark" and "highlight" are not editable; every other type, including null, is.
    val allowEdit = when (markType) {
        "bookmark", "highlight" -> false
        else -> true
    }
    // The public/private toggle exists only for editable marks outside TXT and EXAM reads.
    val allowPublicChange =
        allowEdit && readType != PaxFileType.TXT.requestType && readType != PaxFileType.EXAM.requestType

    // titles and icons are built under the same conditions so that entry i of each matches. For
    // example, a "thought" in a book with isOpen true gives share, edit, set_private, delete; in
    // an EXAM read it gives edit, delete.
    val titles = arrayListOf<String>().apply {
        if (readType != PaxFileType.EXAM.requestType) add(getString(R.string.share))
        if (allowEdit) add(getString(R.string.edit))
        if (allowPublicChange) {
            add(if (isOpen) getString(R.string.set_private) else getString(R.string.set_public))
        }
        add(getString(R.string.delete))
    }
    val icons = arrayListOf<Int>().apply {
        if (readType != PaxFileType.EXAM.requestType) add(R.drawable.ic_share)
        if (allowEdit) add(R.drawable.ic_edit)
        if (allowPublicChange) add(if (isOpen) R.drawable.ic_lock1 else R.drawable.ic_globe_stroke)
        add(R.drawable.ic_trash_black)
    }

    // The callback matches on the chosen localized label, so these labels must stay distinct from
    // each other.
    DiscoverHelper.createTypeChooserDialog(this, titles, icons, null, "", labelProvider = null) { _, type ->
        when (type) {
            getString(R.string.share) -> {
                // The shared text prefers the original passage over the user's note. For example,
                // origin "quote" and mark "note" share "quote"; a blank origin shares "note".
                val content = when {
                    !originContent.isNullOrBlank() -> originContent
                    !markContent.isNullOrBlank() -> markContent
                    else -> ""
                }
                // The note becomes the description only when both texts exist, so it never
                // duplicates content.
                val description =
                    if (!originContent.isNullOrBlank() && !markContent.isNullOrBlank()) markContent else ""
                // TXT reads send 0 for the read-info flag, others 1.
                val showReadInfo = readType != PaxFileType.TXT.requestType
                val shareData = Bundle().apply {
                    putString("readId", readId)
                    putString("readType", readType)
                    putString("readTitle", readTitle)
                    putLong("partId", 0L)
                }
                CommonShareCardActivity.start(this, content, "", description, if (showReadInfo) 1 else 0, shareData)
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.READ, AnalysisEvent.READ_MARK_LIST_MORE_SHARE_CARD_CLICK)
            }
            getString(R.string.edit) -> {
                // The editor opens in question mode only for "question" marks.
                val question = markType == "question"
                ReadDialogs.showWriteThoughtEditDialogDefault(
                    this,
                    originContent ?: "",
                    markContent ?: "",
                    question,
                    ReadMarkSubmitHandler(this, markId, markType)
                )
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.READ, AnalysisEvent.READ_MARK_LIST_MORE_EDIT_CLICK)
            }
            getString(R.string.delete) -> {
                // "highlight" and unknown types fall back to the generic confirm_delete text.
                val typeText = when (markType) {
                    "bookmark" -> getString(R.string.confirm_delete_bookmark_hint)
                    "question" -> getString(R.string.confirm_remove_question)
                    "thought" -> getString(R.string.confirm_delete_note)
                    else -> getString(R.string.confirm_delete)
                }

                // Bookmarks and highlights have no user text, so the quoted passage is shown
                // instead of the note.
                val showContent = when (markType) {
                    "bookmark", "highlight" -> originContent
                    else -> markContent
                }

                // The cast throws ClassCastException unless this Context is an AppCompatActivity,
                // so the menu must be opened from one.
                DialogUtil.showConfirmDialogDefault(
                    this as AppCompatActivity,
                    getString(R.string.delete),
                    typeText + "「" + showContent + "」",
                    getString(R.string.confirm),
                    null,
                    ReadMarkDeleteLauncher(this, markId, markType)
                )
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.READ, AnalysisEvent.READ_MARK_LIST_MORE_DELETE_CLICK)
            }
            getString(R.string.set_public) -> {
                // Both visibility changes run in the coroutine scope that obtainScope() gives for
                // this context.
                obtainScope().launch { ReadMarkPublishCoroutine(this@showReadMarkActions, markId, markType, markContent) }
            }
            getString(R.string.set_private) -> {
                obtainScope().launch { ReadMarkMoreClickCoroutine(this@showReadMarkActions, markId, markType, markContent)() }
            }
        }
    }
}

/**
 * Open Read Files.
 */
fun openReadFile(context: Context, readFile: Any?) {
    // Dispatches on the runtime type of readFile; null returns at once, and any type not listed
    // below is only logged.
    if (readFile == null) return
    when (readFile) {
        is PdfFile -> {
            LocalPDFActivity.startWithDefaults(
                context,
                readFile.file,
                readFile.title(),
                jumpPage = readFile.jump_page
            )
        }
        is ImageFile -> {
            // A missing image path is passed as an empty string.
            PhotoBrowseActivity.start(context, readFile.file ?: "", false)
        }
        is HtmlFile -> {
            WebViewActivity.Launcher.start(context, readFile.url ?: "", readFile.title())
        }
        is Sample -> {
            val type = PaxFileType.SAMPLE
            val id = readFile.id
            val title = readFile.title
            // A sample with a blank id is not opened at all.
            if (id.isNullOrBlank()) return
            val intent = Intent(context, SampleReadActivity::class.java).apply {
                putExtra("READ_TYPE", type.requestType)
                putExtra("READ_ID", id)
                // The title goes through toReadTitle; a null title becomes "".
                putExtra("READ_TITLE", title?.toReadTitle() ?: "")
            }
            context.startActivity(intent)
        }
        is Poem -> {
            NewsReadActivity.start(context, PaxFileType.POEM, readFile.id, readFile.title)
        }
        is Transcript -> {
            NewsReadActivity.start(context, PaxFileType.TRANSCRIPT, readFile.id, readFile.title, readFile.image())
        }
        is Book -> {
            // Replaces the shared current book only when the id or version differs, so the reader
            // and this call agree on which book is open.
            if (BookReadUserInfoReceiver.currentBook.id() != readFile.id() ||
                BookReadUserInfoReceiver.currentBook.version != readFile.version
            ) {
                BookReadUserInfoReceiver.currentBook = readFile
            }

            var hasReadPos = false

            // Without cache history, a book opens the reader only when a saved "-top" or "-offset"
            // is positive. For example, top 0 and offset 0 open the preview; offset 120 opens the
            // reader.
            if (!BookCacheHistoryConfig.containsHistory(readFile.id())) {
                val bookId = readFile.id()
                // A blank id leaves hasReadPos false, so such a book always goes to the preview.
                if (!bookId.isNullOrBlank()) {
                    SharedPrefsManager.initReadPrefs()
                    val top = SharedPrefsManager.sharedPreferences.getInt("$bookId-top", 0)
                    SharedPrefsManager.initReadPrefs()
                    val offset = SharedPrefsManager.sharedPreferences.getInt("$bookId-offset", 0)
                    if (top > 0 || offset > 0) {
                        hasReadPos = true
                    }
                }

                if (!hasReadPos) {
                    val preview_book_id = readFile.id()
                    val intent = Intent(context, BookPreviewActivity::class.java)
                    intent.putExtra("book_id", preview_book_id)
                    context.startActivity(intent)
                    // Returning here skips the reader launch below.
                    return
                }
            }

            BookReadBaseActivity.start(context, 0, readFile.id())
        }
        is Blog -> {
            NewsReadActivity.start(context, PaxFileType.BLOG, readFile.id, readFile.title)
        }
        is Video -> {
            VideoPlayWithSubtitleActivity.start(context, readFile)
        }
        is Audio -> {
            AudioPlayWithSubtitleActivity.start(context, readFile)
        }
        is GoodReads -> {
            // GoodReads hands over its first card's content, author and color; Brief passes only
            // the color.
            BriefReadFlowActivity.Launcher.start(context, readFile.id, PaxFileType.GOODREADS.requestType, firstContent = readFile.content, firstAuthor = readFile.author, firstColorPosition = readFile.colorPosition)
        }
        is Brief -> {
            BriefReadFlowActivity.Launcher.start(context, readFile.id, PaxFileType.BRIEF.requestType, null, null, readFile.colorPosition)
        }
        is TranslationExerciseRecord -> {
            val intent = Intent(context, TranslationExerciseActivity::class.java).apply {
                putExtra("translation_exercise_record", readFile)
            }
            context.startActivity(intent)
        }
        is TranscriptSet -> {
            // Level 0 opens the season list, and any other level opens the episode list of that
            // season.
            if (readFile.level == 0) {
                context.startActivity(Intent(context, TranscriptSeasonListActivity::class.java).apply {
                    putExtra("TRANSCRIPT", readFile)
                })
            } else {
                context.startActivity(Intent(context, TranscriptEpisodeListActivity::class.java).apply {
                    putExtra("name", readFile.title)
                    putExtra("TRANSCRIPT_SEASON", readFile)
                })
            }
        }
        else -> {
            // The log line is the localized "not supported" text followed by the class's simple
            // name.
            Log.e(
                "pitaya",
                PaxApplication.getInstance().getString(R.string.type_not_supported) + "：${readFile::class.java.simpleName}"
            )
        }
    }
}

/**
 * @param position current read position in result text.
 */
fun saveRecentRecord(position: Int, paxId: String, readType: String?, title: String?) {
    // Always stores the offset and time locally, under "<paxId>-offset" and "<paxId>-time", but
    // reports only "book" to the server. For example, position 120 and paxId "abc" write
    // abc-offset=120 and abc-time=now.
    var recentRecord: RecentRecord? = null
    val nowTime = System.currentTimeMillis()
    SharedPrefsManager.initReadPrefs()
    // This "-offset" key is what openReadFile checks to decide between the book preview and the
    // reader.
    SharedPrefsManager.accessor.putAndApply(position, "$paxId-offset")
    SharedPrefsManager.initReadPrefs()
    SharedPrefsManager.accessor.putAndApply(nowTime, "$paxId-time")

    // Other read types build no record, so the let below reports nothing.
    if (readType != null) {
        when (readType) {
            "book" -> {
                recentRecord = RecentRecord(
                    type = readType,
                    res_title = title,
                    extras = hashMapOf(
                        "platform" to "Android",
                        "device" to DeviceHelper.getDeviceInfo()?.androidID.toString(),
                        "id" to paxId,
                        "type" to "book",
                        "timestamp" to nowTime.toString(),
                        "content_offset" to position.toString()
                    ),
                    res_id = paxId
                )
            }
        }
        recentRecord?.let { DiscoverController.reportRecent(it) }
    }
}

/**
 * Saves the first visible item under readId, its top edge under "<readId>-top" and the time under
 * "<readId>-time". A null receiver or a missing layout manager does nothing.
 */
fun RecyclerView?.saveListReadPosition(readId: String, readType: String?, readOffset: Int, readTitle: String?) {
    if (this == null) return
    try {
        if (layoutManager == null) return
        val nowTime = System.currentTimeMillis()
        // Requires a LinearLayoutManager; any other manager makes the cast throw, and the catch
        // below takes it.
        val firstVisibleItemPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // The top is usually 0 or negative when the first item is partly scrolled off; it is 0 if
        // that view is not found.
        val top = (layoutManager as LinearLayoutManager).findViewByPosition(firstVisibleItemPosition)?.top ?: 0
        val firstVisibleItemPositionInt = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        SharedPrefsManager.initReadPrefs()
        SharedPrefsManager.accessor.putAndApply(firstVisibleItemPosition, readId)
        SharedPrefsManager.initReadPrefs()
        SharedPrefsManager.accessor.putAndApply(top, "$readId-top")
        SharedPrefsManager.initReadPrefs()
        SharedPrefsManager.accessor.putAndApply(nowTime, "$readId-time")
        // 上报数据到服务端
        when (readType) {
            "book" -> {
                val extras = hashMapOf(
                    "platform" to "Android",
                    "device" to DeviceHelper.getDeviceInfo()?.androidID.toString(),
                    "id" to readId, "type" to "book",
                    "timestamp" to nowTime.toString(),
                    "content_offset" to readOffset.toString(),
                    "android_first_visible_position" to firstVisibleItemPositionInt.toString()
                )
                val recentRecord = RecentRecord(
                    type = readType,
                    res_title = readTitle,
                    extras = extras,
                    res_id = readId
                )
                DiscoverController.reportRecent(recentRecord)
            }
            "transcript" -> {
                val extras = hashMapOf(
                    "platform" to "Android",
                    "device" to DeviceHelper.getDeviceInfo()?.androidID.toString(),
                    "id" to readId, "type" to "transcript",
                    "timestamp" to nowTime.toString(),
                    "content_offset" to readOffset.toString(),
                    "android_first_visible_position" to firstVisibleItemPositionInt.toString()
                )
                val recentRecord = RecentRecord(
                    type = readType,
                    res_title = readTitle,
                    extras = extras,
                    res_id = readId
                )
                DiscoverController.reportRecent(recentRecord)
            }
        }
    } catch (e: Throwable) {
        Log.e("pitaya", "saveReadPosition error.")
    }
}

/**
 * Restores what saveListReadPosition stored. The index defaults to -1, and only indexes above 0
 * scroll. For example, index 5 with top -40 places item 5 so it starts 40 px above the list's top.
 */
fun RecyclerView.restoreListReadPosition(readId: String) {
    SharedPrefsManager.initReadPrefs()
    val readIndex = SharedPrefsManager.sharedPreferences.getInt(readId, -1)
    SharedPrefsManager.initReadPrefs()
    val readTop = SharedPrefsManager.sharedPreferences.getInt("$readId-top", 0)
    if (readIndex > 0) {
        // Unlike the save, this cast is not caught; a list without a LinearLayoutManager throws
        // here.
        val mgr: LinearLayoutManager = this.layoutManager as LinearLayoutManager
        mgr.scrollToPositionWithOffset(readIndex, readTop)
    }
}

/**
 * Folders open their collection by paxId; any other doc opens its metadata, and null metadata is
 * ignored by openReadFile.
 */
fun Context.openDoc(doc: PaxDoc) {
    if (doc.type == PaxFileType.FOLDER.requestType) {
        MyCollectionActivity.Launcher.start(this, doc.paxId)
    } else {
        openReadFile(this, doc.metadata)
    }
}

/**
 * Without the JvmName, this extension and the top-level openReadFile would both compile to the
 * static openReadFile(Context, Object) and clash.
 */
@JvmName("openReadFileFrom")
fun Context.openReadFile(readFile: Any?) = openReadFile(this, readFile)
