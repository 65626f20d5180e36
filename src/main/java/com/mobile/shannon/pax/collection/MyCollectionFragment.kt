/*
 * Lists one folder of the collection, loads it page by page through PaxDocController, and filters
 * each page on the device. initViews wires the views and adapter, then initData calls refreshData,
 * which calls loadMore. Each answer is accepted only while its generation and folder still match,
 * and only an accepted answer advances page. The filter setters (keyword, fileType, language) take
 * effect through a fresh refreshData, because items already in the adapter are never filtered
 * again. The companion holds the import flow: PDF and TXT go through the file picker and come back
 * via onActivityResult, while pictures and links are imported at once. An upload posts a
 * PaxFileChangedEvent that makes this list reload.
 */
package com.mobile.shannon.pax.collection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.view.addTextChangedListener
import app.ui.view.setGone
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.doc.PaxDocType
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.file.PaxFileActionListener
import com.mobile.shannon.pax.file.PaxFileListBaseFragment
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.file.ScrollOffsetListener
import com.mobile.shannon.pax.file.SortTypeSelectedCallback
import com.mobile.shannon.pax.mywork.MyWorkDialogHelper
import com.mobile.shannon.pax.read.openDoc
import com.mobile.shannon.pax.util.DocumentPathResolver
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * My collection: saved files (PDF, TXT, images, web pages and discover items) in folders, read
 * page by page from the server, with type and language filters and a keyword search.
 */
class MyCollectionFragment : PaxFileListBaseFragment() {

    /**
     * Read by matches for each arriving page; when it is not blank, folders are hidden and only
     * docs whose title contains it, ignoring case, are kept.
     */
    var keyword: String = ""

    val searchKeyword: String get() = keyword

    // 0: grid, 1: list
    var viewType = 0

    /**
     * Passed to showDocMenu; 0 is the full menu of a collection item.
     */
    var menuType = 0

    /**
     * Passed to openDoc by OpenPaxDocCallback; 0 opens the doc in its reader.
     */
    var openDocOption = 0

    /**
     * Null shows every type.
     */
    private var fileType: String? = null

    // 0: all, 1: English, 2: Chinese
    private var language = 0

    /**
     * Blocks a second loadMore while one request is pending; it is cleared by refreshData and by
     * any answer of the current generation, even one that is then dropped for a folder mismatch.
     */
    private var isLoading = false

    // Bumped on every refresh so that a page answered for an earlier list is dropped.
    private var loadGeneration = 0

    /**
     * False when there are no arguments or the flag is absent.
     */
    val isBookMode: Boolean get() = arguments?.getBoolean("KEY_BOOKSHELF", false) == true

    override fun getLayoutId() = R.layout.fragment_my_collection

    /**
     * The default argument covers a missing key, and the elvis covers missing arguments; both fall
     * back to the collection root.
     */
    override fun getRootId() = arguments?.getLong("KEY_FOLDER_ID", PaxFolderType.COLLECTION.id) ?: PaxFolderType.COLLECTION.id

    override fun getRootTitle(): String = getString(R.string.my_collection)

    override fun getRefreshLayout() = getCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout?

    override fun getTitleView() = getCachedView(R.id.mTitleTv) as TextView?

    override fun getFilterBarView() = getCachedView(R.id.mFolderBar)

    override fun getExtraView() = getCachedView(R.id.mPatchLayout)

    override fun getPrimaryActionView() = getCachedView(R.id.mExitSelectBtn)

    override fun getSecondaryActionView() = getCachedView(R.id.mPatchDeleteBtn)

    override fun getTertiaryActionView() = getCachedView(R.id.mPatchMoveBtn)

    override fun getSelectionCountView() = getCachedView(R.id.mSelectionCountTv) as TextView?

    fun getFolderInfo(): PathEntry = getCurrentPath()

    /**
     * Puts the list back to its first page with no items, so the next loadMore starts from page 0.
     */
    override fun resetListState() {
        page = 0
        adapter?.setNewData(ArrayList())
    }

    override fun initViews() {
        super.initViews()
        // The prefs must be initialised before the sort key and view type below are read.
        SharedPrefsManager.initCommonPrefs()
        setSortKey(SharedPrefsManager.PrefsAccessor.getString("MY_COLLECTION_SORT_TYPE", "folder_first"))
        // 0 (grid) is used until the user has switched styles once.
        viewType = SharedPrefsManager.PrefsAccessor.getInt("MY_COLLECTION_VIEW_TYPE", 0)
        getTitleView()?.text = getRootTitle()

        findCachedViewById(R.id.mBackBtn)?.setOnClickListener(MyCollectionClickListener(this, MyCollectionClickListener.ACTION_BACK))
        findCachedViewById(R.id.mSearchBtn)?.setOnClickListener(MyCollectionClickListener(this, MyCollectionClickListener.ACTION_START_SEARCH))
        findCachedViewById(R.id.mCancelSearchBtn)?.setOnClickListener(MyCollectionClickListener(this, MyCollectionClickListener.ACTION_CANCEL_SEARCH))
        findCachedViewById(R.id.mImportBtn)?.setOnClickListener(MyCollectionClickListener(this, MyCollectionClickListener.ACTION_IMPORT))
        findCachedViewById(R.id.mListTypeTv)?.setOnClickListener(MyCollectionClickListener(this, MyCollectionClickListener.ACTION_FILE_TYPE))
        findCachedViewById(R.id.mListChangeStyleBtn)?.setOnClickListener(MyCollectionClickListener(this, MyCollectionClickListener.ACTION_VIEW_TYPE))
        findCachedViewById(R.id.mLanguageTv)?.setOnClickListener(MyCollectionClickListener(this, -1))
        findCachedViewById(R.id.mFolderBackBtn)?.setOnClickListener(PaxFileActionListener(this, 3))
        (findCachedViewById(R.id.mSortTv) as TextView).run {
            text = getSortName()
            setOnClickListener {
                val names = arrayListOf(getString(R.string.file_sort_default), getString(R.string.file_sort_recent_add),
                    getString(R.string.file_sort_recent_create), getString(R.string.file_sort_name))
                // getSortName is read again on every click, so the chooser marks the sort in force
                // at that moment.
                MyWorkDialogHelper.showChooseDialog(requireActivity(), names, getSortName(), null, SortTypeSelectedCallback(this, this@MyCollectionFragment))
            }
        }
        (findCachedViewById(R.id.mMySearchEt) as PowerfulEditText).run {
            setOnEditorActionListener(EditorActionHandler(0, this@MyCollectionFragment))
            addTextChangedListener {
                afterTextChangedListener = FilterTextSetter(this@MyCollectionFragment)
            }
        }

        adapter = PaxFileMultipleItemAdapter("my_collection", ArrayList()).apply {
            // displayMode must match the layout manager chosen from the same viewType, or grid
            // item layouts would land in a list, or the reverse.
            displayMode = viewType
            onDocClick = { showDocMenu(it, menuType) }
            // One listener object serves both click and long click.
            val listener = MyCollectionItemClickListener(this@MyCollectionFragment, this)
            onItemClickListener = listener
            onItemLongClickListener = listener
            // The empty view is null when it could not be inflated; the list then shows no hint.
            getEmptyView()?.let { setEmptyView(it) }
            setOnLoadMoreListener(MyCollectionListener(this@MyCollectionFragment), findCachedViewById(R.id.mListRv) as RecyclerView)
        }
        (findCachedViewById(R.id.mListRv) as RecyclerView).run {
            // The grid takes its column count from BottomSheetUtils; any other viewType gives a
            // vertical list.
            layoutManager = createLayoutManager()
            adapter = this@MyCollectionFragment.adapter
            addOnScrollListener(ScrollOffsetListener(this, this@MyCollectionFragment))
        }
        getRefreshLayout()?.setOnRefreshListener(MyCollectionListener(this))
    }

    override fun initData() {
        refreshData(false)
    }

    private fun createLayoutManager(): RecyclerView.LayoutManager =
        if (viewType == 0) GridLayoutManager(requireContext(), BottomSheetUtils.getColumnCount()) else LinearLayoutManager(requireContext())

    override fun refreshData(isFromNetworkEvent: Boolean) {
        super.refreshData(isFromNetworkEvent)
        // Any request still in flight was captured with the old value and will be dropped.
        // isLoading is cleared so that the old request cannot block the new one. Example: a page
        // for generation 3 is pending, a filter change moves loadGeneration to 4, and the late
        // answer then fails the check and adds nothing.
        loadGeneration++
        isLoading = false
        loadMore()
    }

    /**
     * Loads the next page of the folder now shown. Type, language and keyword filters apply to
     * each page as it arrives.
     */
    fun loadMore() {
        if (!isAdded || isLoading) return
        isLoading = true
        // The folder and generation are captured now so the callback can tell whether its answer
        // still belongs to what is shown.
        val folderId = getCurrentPath().folderId
        val generation = loadGeneration
        launch {
            PaxDocController.queryPaxUpdateCoroutine(folderId, pageIndex = page) { list ->
                if (generation != loadGeneration) return@queryPaxUpdateCoroutine
                isLoading = false
                // If the user entered another folder meanwhile, the answer is discarded; page is
                // not advanced and no items are added.
                if (!isAdded || folderId != getCurrentPath().folderId) return@queryPaxUpdateCoroutine
                page++
                getRefreshLayout()?.isRefreshing = false
                adapter?.run {
                    // A page can add fewer items than the server sent, even none, and loading
                    // still continues. Only an empty server page ends it.
                    addData(list.filter { matches(it) })
                    loadMoreComplete()
                    if (list.isEmpty()) loadMoreEnd(true)
                    // The hint is hidden as soon as the adapter holds any item.
                    getEmptyView()?.setGone(data.isNotEmpty())
                }
            }
        }
    }

    /**
     * Folders skip the type and language tests and are shown only with no keyword. For docs, a
     * missing title counts as "", and a title holding any CJK ideograph counts as Chinese.
     * Example: "Hello 世界" passes language 2, fails language 1 and passes 0.
     */
    private fun matches(doc: PaxDoc): Boolean {
        if (doc.type == PaxFileType.FOLDER.requestType) return keyword.isBlank()
        if (fileType != null && doc.type != fileType) return false
        val title = doc.metadata?.title() ?: ""
        if (keyword.isNotBlank() && !title.contains(keyword, true)) return false
        val chinese = title.any { it in '\u4e00'..'\u9fa5' }
        return when (language) {
            1 -> !chinese
            2 -> chinese
            else -> true
        }
    }

    fun switchViewType(type: Int) {
        viewType = type
        SharedPrefsManager.initCommonPrefs()
        // Saved so the next initViews opens in the same style.
        SharedPrefsManager.PrefsAccessor.putAndApply(type, "MY_COLLECTION_VIEW_TYPE")
        adapter?.displayMode = type
        (findCachedViewById(R.id.mListRv) as RecyclerView?)?.run {
            // A new layout manager is built for the new type, and the adapter is set again on top
            // of it.
            layoutManager = createLayoutManager()
            adapter = this@MyCollectionFragment.adapter
        }
    }

    fun openDoc(doc: PaxDoc, option: Int) {
        // Folders are entered whatever the option is; other docs are opened only for option 0, and
        // any other option does nothing here.
        if (doc.type == PaxFileType.FOLDER.requestType) {
            enterDoc(doc)
        } else if (option == 0) {
            requireActivity().openDoc(doc)
        }
    }

    /**
     * The item menu: share, move, delete and rename (DocActionClickListener codes 0 to 3).
     */
    fun showDocMenu(doc: PaxDoc, type: Int) {
        val activity = requireActivity() as PaxBaseActivity
        // The listeners get the ref before the dialog exists. It is filled when apply returns,
        // which happens before any click can be handled on the main thread, so they can dismiss
        // the sheet.
        val dialogRef = Ref.ObjectRef<BottomSheetDialog?>()
        val view = View.inflate(activity, R.layout.dialog_collection_doc_menu, null)
        view.findViewById<TextView>(R.id.mTitleTv).text = doc.metadata?.title()
        view.findViewById<View>(R.id.mShareBtn).run {
            // Share is hidden for folders and for any menu type other than 0; move, delete and
            // rename always show.
            setGone(type != 0 || doc.type == PaxFileType.FOLDER.requestType)
            setOnClickListener(DocActionClickListener(activity, doc, dialogRef, 0))
        }
        view.findViewById<View>(R.id.mMoveBtn).setOnClickListener(DocActionClickListener(activity, doc, dialogRef, 1))
        view.findViewById<View>(R.id.mDeleteBtn).setOnClickListener(DocActionClickListener(activity, doc, dialogRef, 2))
        view.findViewById<View>(R.id.mRenameBtn).setOnClickListener(DocActionClickListener(activity, doc, dialogRef, 3))
        dialogRef.element = BottomSheetDialog(activity).apply {
            setContentView(view)
            BottomSheetUtils.expandSheet(this, true)
            show()
        }
    }

    /**
     * Back leaves select mode first, then goes up one folder.
     */
    fun handleBackPressed(): Boolean {
        if (isSelectMode()) {
            exitSelectMode()
            return true
        }
        if (getCurrentPath().folderId != getRootId()) {
            // The path deque is popped before the title is read, so the title shown is the parent
            // folder's.
            getPathDeque().pop()
            getTitleView()?.text = getCurrentPath().title
            refresh()
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 98 is the request code the import menu gives the file picker; a null intent gives a null
        // uri, which addFileToCollection ignores.
        if (requestCode == 98 && resultCode == Activity.RESULT_OK) {
            addFileToCollection(requireActivity(), data?.data, getCurrentPath().folderId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaxFileChanged(event: PaxFileChangedEvent) {
        // An event with no biz type also reloads the list.
        if (event.bizType == null || event.bizType == "BIZ_TYPE_COLLECTION") refreshData(false)
    }

    /**
     * File type filter: all, PDF, TXT, pictures, web page.
     */
    class FileTypeCallback(private val fragment: MyCollectionFragment) : (Int, String) -> Unit {
        override fun invoke(position: Int, label: String) {
            // Positions follow the chooser's order; 0 and any unknown position clear the filter to
            // every type.
            fragment.fileType = when (position) {
                1 -> PaxFileType.PDF.requestType
                2 -> PaxFileType.TXT.requestType
                3 -> PaxFileType.IMAGE.requestType
                4 -> PaxFileType.HTML.requestType
                else -> null
            }
            (fragment.findCachedViewById(R.id.mListTypeTv) as QuickSandFontTextView).text = label
            // The reload is needed because the new filter applies only to pages that arrive after
            // it is set.
            fragment.refreshData(false)
        }
    }

    class LanguageCallback(private val fragment: MyCollectionFragment) : (Int, String) -> Unit {
        override fun invoke(position: Int, label: String) {
            // The position is stored as is, so the chooser's order must match the 0/1/2 codes that
            // matches reads.
            fragment.language = position
            (fragment.findCachedViewById(R.id.mLanguageTv) as QuickSandFontTextView).text = label
            fragment.refreshData(false)
        }
    }

    companion object {

        fun startImport(activity: Activity, folderId: Long) {
            showImportDialog(activity, folderId)
        }

        /**
         * Import menu: PDF and TXT files come back as request 98; pictures and web links are
         * imported at once.
         */
        fun showImportDialog(context: Context, folderId: Long) {
            val types = listOf("PDF", "TXT", context.getString(R.string.pictures), context.getString(R.string.web_page))
            // Positions 0 and 1 open the picker, 2 picks pictures, and every other position
            // imports a link.
            DiscoverHelper.createTypeChooserDialog(context, types, null, context.getString(R.string.import_from_files)) { position, _ ->
                when (position) {
                    // A context that is not an Activity is passed on as null.
                    0 -> AppFunctionHelper.openFilePicker(context as? Activity, arrayOf("application/pdf"), 98)
                    1 -> AppFunctionHelper.openFilePicker(context as? Activity, arrayOf("text/plain"), 98)
                    2 -> importImage(context, folderId)
                    else -> importUrl(context, folderId)
                }
            }
        }

        fun importImage(context: Context, folderId: Long) {
            AppFunctionHelper.pickImages(context) { results ->
                DialogUtil.showLoading(context)
                (context as? CoroutineScope)?.launch {
                    ExecImportImageCoroutine(results, folderId).execute(this)
                }
            }
        }

        fun importUrl(context: Context, folderId: Long) {
            DialogUtil.showInputDialog(context, context.getString(R.string.import_from_url), "", "https://") { text ->
                if (text.isBlank()) {
                    false
                } else {
                    (context as? CoroutineScope)?.launch {
                        // The qualified name calls the package-level importUrl, not this companion
                        // member.
                        com.mobile.shannon.pax.collection.importUrl(context, text.trim(), folderId)
                    }
                    true
                }
            }
        }

        /**
         * Uploads a picked PDF or TXT file into the folder.
         */
        fun addFileToCollection(activity: Activity, uri: Uri?, folderId: Long) {
            uri ?: return
            // If the resolver throws, the uri's own path is used, or "" when it has none.
            val path = try {
                DocumentPathResolver.getPath(activity, uri)
            } catch (e: Throwable) {
                uri.path.orEmpty()
            }
            // The extension decides the type, ignoring case. Example: "Book.PDF" gives "pdf" and
            // so PDF; a name with no dot gives "" and so null.
            val type = when (path.substringAfterLast('.', "").lowercase(Locale.getDefault())) {
                "pdf" -> PaxDocType.PDF
                "txt" -> PaxDocType.TXT
                else -> null
            }
            if (type == null) {
                ToastUtil.showToast(PaxApplication.sApplication.getString(R.string.choose_file_invalid_hint), false)
                return
            }
            DialogUtil.showLoading(activity)
            (activity as? CoroutineScope)?.launch {
                PaxDocController.uploadFile(File(path), type, folderId, false, {
                    ToastUtil.showToast(activity.getString(R.string.import_success), false)
                    // This event carries the collection biz type, so onPaxFileChanged reloads the
                    // list after a successful upload.
                    EventBus.getDefault().post(PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_COLLECTION"))
                }, null)
                ImportFileDelayCoroutine().run()
            }
        }
    }
}
