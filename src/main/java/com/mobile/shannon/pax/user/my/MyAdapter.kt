/*
 * Builds the "My" page as one RecyclerView adapter in which each MyItem row type (user info, word
 * book, bookshelf, saved files, content tools, services, membership, other) gets its own layout
 * and its own binding branch in convert. Several rows host a nested RecyclerView with a child
 * adapter created on each bind; the bookshelf and saved rows fill theirs from a coroutine that
 * loads on the IO dispatcher and then updates views. That coroutine starts only when the hosting
 * context is itself a CoroutineScope. The tool-grid rows pass their item lists to click handlers,
 * which switch on each item's string id to start an activity, screen or web page.
 */
package com.mobile.shannon.pax.user.my

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.collection.MyCollectionActivity
import com.mobile.shannon.pax.collection.MyCollectionFragment
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.CollectionController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.discover.DiscoverCustomContentActivity
import com.mobile.shannon.pax.discover.book.BookCacheListActivity
import com.mobile.shannon.pax.discover.book.BooksActivity
import com.mobile.shannon.pax.discover.qa.MyQAActivity
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.user.MyItem
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.home.UserHeaderController
import com.mobile.shannon.pax.read.guide.PcAppAboutActivity
import com.mobile.shannon.pax.read.openDoc
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.study.word.wordbook.WordListActivity
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteHelperClickListener
import com.mobile.shannon.pax.trashbox.TrashBoxActivity
import com.mobile.shannon.pax.user.dailytask.DailyTaskActivity
import com.mobile.shannon.pax.user.feedback.FeedBackActivity
import com.mobile.shannon.pax.user.pitayaservice.expertreview.ExpertServiceQrCodeActivity
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckReleaseActivity
import com.mobile.shannon.pax.user.setting.AccountSettingActivity
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.web.WebViewActivity
import com.mobile.shannon.pax.widget.DiscoverLeftRightSpaceItemDecoration
import com.mobile.shannon.base.utils.CoroutineUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyAdapter(list: ArrayList<MyItem>) : BaseMultiItemQuickAdapter<MyItem, BaseViewHolder>(list) {

    /**
     * Shared by the bookshelf and saved-file lists, so each bind removes it before adding it
     * again; RecyclerView keeps a list of decorations and would otherwise stack spacing on every
     * rebind.
     */
    val itemDecoration = DiscoverLeftRightSpaceItemDecoration(SizeUtils.dp2px(8.0f), SizeUtils.dp2px(18.0f), SizeUtils.dp2px(0.0f))
    /**
     * Points at the child adapter from the latest bookshelf bind; the loading coroutine reads this
     * field when it finishes, so the data lands in whichever adapter was bound last.
     */
    var bookShelfAdapter: BookShelfAdapter? = null
    /**
     * Same role as bookShelfAdapter, for the saved-files row: reassigned on every bind and read by
     * the loading coroutine after the IO step.
     */
    var savedFileAdapter: PaxFileMultipleItemAdapter? = null

    /**
     * Maps each row type to its layout; convert later switches on helper.itemViewType, which the
     * base multi-item adapter takes from these registrations.
     */
    init {
        addItemType(MyItem.USR_INFO, R.layout.item_my_user_info)
        addItemType(MyItem.WORD_BOOK, R.layout.item_my_word_book)
        addItemType(MyItem.BOOKSHELF, R.layout.item_my_bookshelf)
        addItemType(MyItem.SAVED, R.layout.item_my_saved)
        addItemType(MyItem.CONTENT, R.layout.item_my_content)
        addItemType(MyItem.SERVICE, R.layout.item_my_service)
        addItemType(MyItem.MEMBERSHIP, R.layout.item_my_membership)
        addItemType(MyItem.OTHER, R.layout.item_my_other)
    }

    /**
     * A null item binds nothing; otherwise exactly one branch runs for the row's view type, and
     * any type not listed falls into the empty else branch.
     */
    override fun convert(helper: BaseViewHolder, item: MyItem?) {
        item?.let {
            when (helper.itemViewType) {
                MyItem.USR_INFO -> {
                    val userPhotoIv = helper.getView<ImageView>(R.id.mUserIconIv)
                    val userPhotoLayout = helper.getView<ViewGroup>(R.id.mUserIconLayout)
                    val userNameTv = helper.getView<TextView>(R.id.mUserNameTv)
                    val vipLevelIv = helper.getView<ImageView>(R.id.mVipIv)
                    val vipLayout = helper.getView<ViewGroup>(R.id.mVipLayout)
                    val vipTv = helper.getView<TextView>(R.id.mVipTv)
                    // Named arguments pass only the views this row has; the MEMBERSHIP branch
                    // calls the same binder with a different set.
                    UserHeaderController.UserInfoBinder.bindUserInfo(headIcon = userPhotoIv, headIconContainer = userPhotoLayout, userNameTv = userNameTv, vipIcon = vipLevelIv, vipButton = vipLayout, vipTv = vipTv)

                    val bottomContainer = helper.getView<View>(R.id.mUserBottomContainer)
                    PaxApplication.getInstance().checkSimpleVipLevel()
                    PaxApplication.getInstance().isSimpleUserMode()
                    // Whatever the two calls above return, the bottom container is always hidden
                    // and the name arrow below is always shown.
                    setGone(bottomContainer, true)

                    val userNameArrowIv = helper.getView<View>(R.id.mUserNameArrowIv)
                    PaxApplication.getInstance().checkSimpleVipLevel()
                    PaxApplication.getInstance().isSimpleUserMode()
                    setVisible(userNameArrowIv, true)

                    // Tapping the avatar or the name opens account settings on the personal-info
                    // section; the personal-page text opens the user page instead.
                    helper.getView<View>(R.id.mUserIconLayout).setOnClickListener { openAccountSettingFromUserInfo() }
                    helper.getView<View>(R.id.mUserNameTv).setOnClickListener { openAccountSettingFromUserInfo() }
                    helper.getView<TextView>(R.id.mPersonalPageTv).setOnClickListener { openUserPage() }

                    helper.getView<View>(R.id.mPitayaPowerLayout).setOnClickListener {
                        openDailyTask()
                    }

                    (mContext as? CoroutineScope)?.launch {
                        // Runs only when mContext is a CoroutineScope, so in any other context the
                        // power section is simply not loaded by this adapter.
                        UserInfoPowerCoroutine(helper).load()
                    }
                }
                MyItem.WORD_BOOK -> {
                    val wordListLayout = helper.getView<View>(R.id.mRootLayout)
                    wordListLayout.setOnClickListener {
                        openWordBook()
                    }

                    // 显示单词列表数据
                    val wordList = WordBookController.getSortedWordList()
                    val wordListRv = helper.getView<RecyclerView>(R.id.mWordListRv)
                    // A new horizontal layout manager and a new SimpleWordAdapter are set on every
                    // bind, so the row always reflects the current sorted word list.
                    wordListRv.layoutManager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.HORIZONTAL }

                    val wordAdapter = SimpleWordAdapter(wordList)
                    wordAdapter.setOnItemClickListener { _, _, _ ->
                        openWordBook()
                    }
                    wordListRv.adapter = wordAdapter

                    val wordListLayoutBg = helper.getView<View>(R.id.mWordListLayout)
                    // All visibility flags derive from one emptiness check: with no words, the
                    // list background, start button and mView1 are gone and mView0 is shown; with
                    // e.g. three words the reverse holds.
                    setGone(wordListLayoutBg, wordList.isEmpty())

                    val startBtn = helper.getView<View>(R.id.mStartBtn)
                    setGone(startBtn, wordList.isEmpty())
                    // The start button receives a listener built from this holder and the value 1
                    // rather than opening the word book like the rest of the row.
                    startBtn.setOnClickListener(WordReciteHelperClickListener(helper, 1))

                    val wordListEmptyView0 = helper.getView<View>(R.id.mView0)
                    setVisible(wordListEmptyView0, wordList.isEmpty())

                    val wordListEmptyView1 = helper.getView<View>(R.id.mView1)
                    setGone(wordListEmptyView1, wordList.isEmpty())
                }
                MyItem.BOOKSHELF -> {
                    val bookListRv = helper.getView<RecyclerView>(R.id.mBookListRv)
                    val emptyLayout = helper.getView<View>(R.id.mEmptyHintLayout)
                    emptyLayout.setOnClickListener { openBooks() }

                    // A fresh child adapter on each bind, stored in the field so the coroutine
                    // below can fill it.
                    val shelfAdapter = BookShelfAdapter()
                    shelfAdapter.setOnItemClickListener { _, _, position -> onBookShelfItemClick(shelfAdapter, position) }
                    // Item taps go through onBookShelfItemClick with this adapter, so a position
                    // is always read from the list this adapter shows.
                    bookShelfAdapter = shelfAdapter

                    val bookShelfLayout = helper.getView<ViewGroup>(R.id.mRootLayout)
                    bookShelfLayout.setOnClickListener { openBookshelf() }

                    bookListRv.layoutManager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.HORIZONTAL }
                    with(bookListRv) {
                        removeItemDecoration(itemDecoration)
                        addItemDecoration(itemDecoration)
                        adapter = bookShelfAdapter
                    }

                    (mContext as? CoroutineScope)?.launch {
                        // coroutineScope makes the launch wait for the body; withContext moves the
                        // query to the IO dispatcher and resumes on the launching scope's
                        // dispatcher, so replaceData and the visibility changes run after the
                        // load.
                        coroutineScope {
                            val bookList = ArrayList<Book>()
                            withContext(Dispatchers.IO) {
                                // Passes 60 to the controller; the result is copied into a local
                                // list before any view is touched.
                                bookList.addAll(CollectionController.getBookShelfInSort(60))
                            }
                            bookShelfAdapter?.replaceData(bookList)
                            // An empty result hides the list and shows the empty hint, whose tap
                            // opens the books screen; a non-empty result does the opposite.
                            setGone(bookListRv, bookList.isEmpty())
                            setVisible(emptyLayout, bookList.isEmpty())
                        }
                    }
                }
                MyItem.SAVED -> {
                    val importFileBtn = helper.getView<View>(R.id.mImportBtn)
                    val savedFileRv = helper.getView<RecyclerView>(R.id.mSavedListRv)
                    val savedEmptyLayout = helper.getView<View>(R.id.mEmptyHintLayout)

                    // The adapter starts empty and is filled by the coroutine below once the
                    // documents load: its list is the one replaceData clears and fills.
                    val fileAdapter = PaxFileMultipleItemAdapter("my", ArrayList())
                    // Taps go through onSavedItemClick with this same adapter, whose data is the
                    // list replaceData fills.
                    fileAdapter.setOnItemClickListener { _, _, position -> onSavedItemClick(fileAdapter, position) }
                    savedFileAdapter = fileAdapter

                    val savedFileLayout = helper.getView<ViewGroup>(R.id.mRootLayout)
                    savedFileLayout.setOnClickListener { openCollectionActivity() }

                    // Every import path in this row (dialog, image, URL) targets the COLLECTION
                    // folder id; the PDF and text pickers go through pickPdfFile and pickTextFile.
                    importFileBtn.setOnClickListener { MyCollectionFragment.showImportDialog(mContext, PaxFolderType.COLLECTION.id) }

                    val importPdfBtn = helper.getView<ViewGroup>(R.id.mImportPdfBtn)
                    importPdfBtn.setOnClickListener { pickPdfFile() }

                    val importTxtBtn = helper.getView<ViewGroup>(R.id.mImportTxtBtn)
                    importTxtBtn.setOnClickListener { pickTextFile() }

                    val importImageBtn = helper.getView<ViewGroup>(R.id.mImportImageBtn)
                    importImageBtn.setOnClickListener { MyCollectionFragment.importImage(mContext, PaxFolderType.COLLECTION.id) }

                    val importUrlBtn = helper.getView<ViewGroup>(R.id.mImportUrlBtn)
                    importUrlBtn.setOnClickListener { MyCollectionFragment.importUrl(mContext, PaxFolderType.COLLECTION.id) }

                    savedFileRv.layoutManager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.HORIZONTAL }
                    savedFileRv.removeItemDecoration(itemDecoration)
                    savedFileRv.addItemDecoration(itemDecoration)
                    savedFileRv.adapter = savedFileAdapter

                    // The list is allocated before the launch and only filled inside it, so it
                    // stays empty if the context is not a CoroutineScope.
                    val fileList = ArrayList<PaxDoc>()
                    (mContext as? CoroutineScope)?.launch {
                        coroutineScope {
                            withContext(Dispatchers.IO) {
                                // Requests documents of the COLLECTION folder with the arguments 0
                                // and 60, on the IO dispatcher.
                                fileList.addAll(CollectionController.getMyDocList(PaxFolderType.COLLECTION.id, 0, 60))
                            }
                            savedFileAdapter?.replaceData(fileList)
                            setGone(savedFileRv, fileList.isEmpty())
                            setVisible(savedEmptyLayout, fileList.isEmpty())
                            // The top import button shows only when files exist; with none, the
                            // list is gone and the empty-hint layout is shown instead.
                            setVisible(importFileBtn, fileList.isNotEmpty())
                        }
                    }
                }
                MyItem.CONTENT -> {
                    // The first field of each item is the key matched in onMyToolItemClick; the
                    // second is the localized label shown to the user, so the keys must stay in
                    // step with that handler.
                    val itemList = arrayListOf(
                            SimpleRoundItem("read history", mContext.getString(R.string.read_history), R.drawable.ic_clock_pink),
                            SimpleRoundItem("my thoughts", mContext.getString(R.string.my_thoughts), R.drawable.ic_comment1_pink),
                            SimpleRoundItem("my qa", mContext.getString(R.string.my_qa), R.drawable.ic_edit1),
                            SimpleRoundItem("cached books", mContext.getString(R.string.cached_books), R.drawable.ic_book),
                            SimpleRoundItem("trash", mContext.getString(R.string.trash_box), R.drawable.ic_trash_pink)
                    )

                    val toolsListRv = helper.getView<RecyclerView>(R.id.mListRv)
                    // Six columns when BottomSheetUtils reports a phone layout, four otherwise.
                    toolsListRv.layoutManager = GridLayoutManager(mContext, if (BottomSheetUtils.isPhoneLayout()) 6 else 4)

                    val simpleRoundItemAdapter = SimpleRoundImgWithTextAdapter(itemList)
                    // The eight-digit form puts an alpha byte in front of the same RGB used for
                    // the icon filter, giving cards a translucent tint of the icon colour.
                    simpleRoundItemAdapter.cardBackgroundColor = Color.parseColor("#15eb3471")
                    simpleRoundItemAdapter.iconColorFilter = Color.parseColor("#eb3471")

                    // The handler gets the same itemList the adapter shows, so a position indexes
                    // the tapped entry directly.
                    simpleRoundItemAdapter.setOnItemClickListener { _, _, position ->
                        onMyToolItemClick(itemList, position)
                    }
                    toolsListRv.adapter = simpleRoundItemAdapter
                }
                MyItem.SERVICE -> {
                    // Keys here must match the cases in onExpertServiceClick; a key with no case
                    // there does nothing on tap.
                    val itemList = arrayListOf(
                            SimpleRoundItem("plagiarism check", mContext.getString(R.string.plagiarism_check), R.drawable.ic_paper_check_green),
                            SimpleRoundItem("rewriting service", mContext.getString(R.string.doc_polish), R.drawable.ic_doc_polish_green),
                            SimpleRoundItem("translation service", mContext.getString(R.string.translation_service), R.drawable.ic_translation_green)
                    )

                    val toolsListRv = helper.getView<RecyclerView>(R.id.mListRv)
                    toolsListRv.layoutManager = GridLayoutManager(mContext, if (BottomSheetUtils.isPhoneLayout()) 6 else 4)

                    val simpleRoundItemAdapter = SimpleRoundImgWithTextAdapter(itemList)
                    simpleRoundItemAdapter.cardBackgroundColor = Color.parseColor("#15005849")
                    simpleRoundItemAdapter.iconColorFilter = Color.parseColor("#005849")

                    simpleRoundItemAdapter.setOnItemClickListener { _, _, position ->
                        onExpertServiceClick(itemList, position)
                    }
                    toolsListRv.adapter = simpleRoundItemAdapter

                }
                MyItem.MEMBERSHIP -> {
                    val vipIvPennant = helper.getView<ImageView>(R.id.mVipIv0)
                    val vipIvImage = helper.getView<ImageView>(R.id.mVipIv1)
                    val vipTextLayout = helper.getView<ViewGroup>(R.id.mTextLayout)

                    // Binds the VIP text, expiry time and check button through the same binder as
                    // the user-info row.
                    UserHeaderController.UserInfoBinder.bindUserInfo(
                            vipTv = helper.getView<TextView>(R.id.mVipTv),
                            vipTimeTv = helper.getView<TextView>(R.id.mVipTimeTv),
                           checkVipBtn = helper.getView<TextView>(R.id.mCheckVipBtn)
                    )

                    // Null user info or VIP info yields null, which takes the final else branch
                    // like any unmatched type.
                    val vipLevel = UserController.userInfo?.vipInfo?.vipType

                    // "vvip" and "vip" show the pennant with their own drawable and an 80dp left
                    // padding; every other value shows mVipIv1 instead and pads the text by 100dp.
                    if (vipLevel == "vvip") {
                        vipIvPennant.setImageResource(R.drawable.ic_vvip)
                        setVisible(vipIvPennant, true)
                        setGone(vipIvImage, true)

                        // vip等级不同的文本左偏移不同
                        vipTextLayout.setPadding(SizeUtils.dp2px(80.0f), 0, 0, 0)
                    } else if (vipLevel == "vip") {
                        vipIvPennant.setImageResource(R.drawable.ic_vip)
                        setVisible(vipIvPennant, true)
                        setGone(vipIvImage, true)

                        vipTextLayout.setPadding(SizeUtils.dp2px(80.0f), 0, 0, 0)
                    } else {
                        setGone(vipIvPennant, true)
                        setVisible(vipIvImage, true)

                        vipTextLayout.setPadding(SizeUtils.dp2px(100.0f), 0, 0, 0)
                    }

                    // 点击事件
                    helper.getView<View>(R.id.mVipLayout).setOnClickListener {
                        openMyTitledPage()
                    }
                }
                MyItem.OTHER -> {
                    // The coupons entry is inserted at index 0 below, giving the order coupons,
                    // feedback, trash, pc_app; onSettingItemClick reads ids from this same list,
                    // so the insert cannot desynchronize positions.
                    val itemList = arrayListOf(
                            SimpleRoundItem("feedback", mContext.getString(R.string.feedback), R.drawable.ic_feedback_pink),
                            SimpleRoundItem("trash", mContext.getString(R.string.trash_box), R.drawable.ic_trash_pink),
                            SimpleRoundItem("pc_app", mContext.getString(R.string.get_pc_application), R.drawable.ic_pc_pink)
                    )
                    PaxApplication.getInstance().getShowTips()
                    itemList.add(0, SimpleRoundItem("coupons", mContext.getString(R.string.coupons), R.drawable.ic_coupon))
                    PaxApplication.getInstance().isShowGuide()

                    val toolsListRv = helper.getView<RecyclerView>(R.id.mListRv)
                    toolsListRv.layoutManager = GridLayoutManager(mContext, if (BottomSheetUtils.isPhoneLayout()) 6 else 4)

                    val simpleRoundItemAdapter = SimpleRoundImgWithTextAdapter(itemList)
                    // Only the card colour is set here, unlike the CONTENT and SERVICE rows, which
                    // also set an icon colour filter.
                    simpleRoundItemAdapter.cardBackgroundColor = Color.parseColor("#15eb3471")

                    simpleRoundItemAdapter.setOnItemClickListener { _, _, position ->
                        onSettingItemClick(itemList, position)
                    }
                    toolsListRv.adapter = simpleRoundItemAdapter
                }
                else -> {}
            }
        }
    }

    // 打开账号设置界面
    private fun openAccountSettingFromUserInfo() {
        // Adds the "personal_info" value under the "type" extra so the settings screen knows which
        // section was requested.
        if (mContext != null) {
            val intent = Intent(mContext, AccountSettingActivity::class.java)
            intent.putExtra("type", "personal_info")
            mContext.startActivity(intent)
        }
    }

    // 打开开个人页
    private fun openUserPage() {
        // Passes the current user's id, which is null when no user info is held.
        UserActivity.start(mContext, UserController.userInfo?.id)
    }

    private fun openDailyTask() {
        mContext.startActivity(Intent(mContext, DailyTaskActivity::class.java))
    }

    /**
     * Public so the word-book row and its nested word list share one entry point; the analytics
     * event is recorded after the activity start is requested.
     */
    fun openWordBook() {
        mContext.startActivity(Intent(mContext, WordListActivity::class.java))

        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.STUDY, AnalysisEvent.MY_WORDBOOK_BUTTON_CLICK)
    }

    /**
     * Position indexes the adapter's current data; an entry whose id is "check_all" opens the full
     * bookshelf instead of a book.
     */
    fun onBookShelfItemClick(adapter: BookShelfAdapter, position: Int) {
        if (adapter.data[position].id() == "check_all") {
            openBookshelf()
        } else {
            openReadFile(mContext, adapter.data[position])
        }
    }

    /**
     * The boolean extra under "KEY_BOOKSHELF" is what sets this intent apart from
     * openCollectionActivity, which launches the same activity without it.
     */
    private fun openBookshelf() {
        val intent = Intent(mContext, MyCollectionActivity::class.java)
        intent.putExtra("KEY_BOOKSHELF", true)
        mContext.startActivity(intent)
    }

    private fun openBooks() {
        if (mContext != null)
            mContext.startActivity(Intent(mContext, BooksActivity::class.java))
    }

    fun onSavedItemClick(adapter: PaxFileMultipleItemAdapter, position: Int) {
        // Items are cast to PaxDoc; a document whose type is "check_all" opens the collection
        // screen rather than the document.
        if ((adapter.data[position] as PaxDoc).type == "check_all") {
            openCollectionActivity()
        } else {
            mContext.openDoc(adapter.data[position] as PaxDoc)
        }
    }

    /**
     * Dispatches on the string key of the tapped item; the keys are the ones built in the CONTENT
     * branch, and unknown keys fall through to the empty else.
     */
    fun onMyToolItemClick(dataList: ArrayList<SimpleRoundItem>, position: Int) {
        when (dataList[position].id) {
            "read history" -> // 阅读历史
                DiscoverCustomContentActivity.start(mContext, "browse_history")
            "my thoughts" -> {
                // 我的想法
                if (mContext != null)
                    mContext.startActivity(Intent(mContext, MyThoughtActivity::class.java))
            }
            "my qa" -> {
                // 我的提问
                if (mContext != null)
                    mContext.startActivity(Intent(mContext, MyQAActivity::class.java))
            }
            "cached books" -> {
                if (mContext != null)
                    mContext.startActivity(Intent(mContext, BookCacheListActivity::class.java))
            }
            "trash" -> {
                if (mContext != null)
                    mContext.startActivity(Intent(mContext, TrashBoxActivity::class.java))
            }
            else -> {
            }
        }
    }

    /**
     * The two QR-code services share one activity and differ only by the mode string passed,
     * "rewrite" or "translate".
     */
    fun onExpertServiceClick(dataList: ArrayList<SimpleRoundItem>, position: Int) {
        when (dataList[position].id) {
            "plagiarism check" -> {
                PaperCheckReleaseActivity.Launcher.start(mContext)
            }
            "rewriting service" -> {
                ExpertServiceQrCodeActivity.start(mContext, "rewrite")
            }
            "translation service" -> {
                ExpertServiceQrCodeActivity.start(mContext, "translate")
            }
        }
    }

    private fun openMyTitledPage() {
        // Opens the titled page through the application object with a fixed title and null as the
        // last argument.
        PaxApplication.getInstance().openTitledPage(mContext, "我的", null)
    }

    /**
     * Keys come from the OTHER branch's list; "trash" opens the same screen as the CONTENT row's
     * trash entry.
     */
    fun onSettingItemClick(dataList: ArrayList<SimpleRoundItem>, position: Int) {
        when (dataList[position].id) {
            "feedback" -> {
                FeedBackActivity.Launcher.start(mContext)
            }
            "trash" -> {
                if (mContext != null)
                    mContext.startActivity(Intent(mContext, TrashBoxActivity::class.java))
            }
            "guide" -> {
                // 使用指南
                WebViewActivity.start(mContext, "https://www.helpcenter.example/html/help.html", mContext.getString(R.string.help_manuel))
            }
            "pc_app" -> {
                // 获取pc端
                PcAppAboutActivity.Launcher.start(mContext)
            }
            "coupons" -> {
                // 优惠券
                CoroutineUtils.openWebPage(mContext, EnvConfig.getInviteUrl(), "hide_share" to true)
            }
            else -> {
            }
        }
    }

    private fun openCollectionActivity() {
        // Starts the collection screen with null, unlike openBookshelf, which passes the bookshelf
        // flag.
        MyCollectionActivity.Launcher.start(mContext, null)
    }

    private fun pickPdfFile() {
        // Requires mContext to be a PaxBaseActivity because of the cast; the picker is limited to
        // the PDF MIME type.
        AppFunctionHelper.openFilePicker(mContext as PaxBaseActivity, arrayOf("application/pdf"), 98)
    }

    private fun pickTextFile() {
        // Uses the same request code 98 as pickPdfFile, so the result handler receives one code
        // for both picks and only the MIME filter differs.
        AppFunctionHelper.openFilePicker(mContext as PaxBaseActivity, arrayOf("text/plain"), 98)
    }
}
