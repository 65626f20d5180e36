package com.mobile.shannon.pax.mywork

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.view.addTextChangedListener
import app.ui.view.setGone
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.SwitchClickListener
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.UsnResponseHandler
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.event.OnFolderClickEvent
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.event.QueryCurrentWorkNodeEvent
import com.mobile.shannon.pax.entity.event.WorkTagChangeEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxLockable
import com.mobile.shannon.pax.file.LockedDocFilter
import com.mobile.shannon.pax.file.PaxFileActionListener
import com.mobile.shannon.pax.file.PaxFileListBaseFragment
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.file.ScrollOffsetListener
import com.mobile.shannon.pax.file.SortTypeSelectedCallback
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.mobile.shannon.pax.write.WritingWebActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Tab 2 of the main screen: the works (docs and work collections) of the signed-in user. The list
 * is read from PaxDocController's local cache, so it shows offline too; a server sync runs on
 * every full refresh and reloads the list when it ends.
 */
class MyWorkFragment : PaxFileListBaseFragment() {

    var keyword: String = ""

    var selectedTag: String? = null

    /**
     * Null until the tags have been fetched once.
     */
    var tagList: List<String>? = null

    /**
     * Picker mode (MyWorkChooseActivity): a tapped doc goes to onDocClickListener instead of the
     * editor.
     */
    var selectMode = false

    var onDocClickListener: ((PaxDoc) -> Unit)? = null

    // 0: grid, 1: list
    private var mListShowType = 0

    val listShowType: Int get() = mListShowType

    val sortType: String? get() = getSortKey()

    /**
     * The "get the PC app" hint row, shown as list header until it is dismissed.
     */
    val getPcHintView = lazy {
        if (isAdded) View.inflate(requireActivity(), R.layout.view_get_pc_app_hint, null).apply {
            findViewById<View>(R.id.mGetPcAppBtn).setOnClickListener(MyWorkClickListener(this@MyWorkFragment, 6))
            findViewById<View>(R.id.mDismissBtn).setOnClickListener(MyWorkClickListener(this@MyWorkFragment, 7))
        } else null
    }

    override fun getLayoutId() = R.layout.fragment_my_work

    override fun getRootId() = PaxFolderType.WORK.id

    override fun getRootTitle(): String = getString(R.string.my_works)

    override fun getRefreshLayout() = getCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout?

    override fun getTitleView() = getCachedView(R.id.mMyWorksTitleTv) as TextView?

    override fun getFilterBarView() = getCachedView(R.id.mFolderBar)

    override fun getExtraView() = getCachedView(R.id.mPatchLayout)

    override fun getPrimaryActionView() = getCachedView(R.id.mExitSelectBtn)

    override fun getSecondaryActionView() = getCachedView(R.id.mPatchDeleteBtn)

    override fun getTertiaryActionView() = getCachedView(R.id.mPatchMoveBtn)

    override fun getSelectionCountView() = getCachedView(R.id.mSelectionCountTv) as TextView?

    override fun resetListState() {
        page = 0
        adapter?.setNewData(ArrayList())
    }

    override fun initViews() {
        super.initViews()
        SharedPrefsManager.initCommonPrefs()
        setSortKey(SharedPrefsManager.PrefsAccessor.getString("MY_WORK_SORT_TYPE", "folder_first"))
        mListShowType = SharedPrefsManager.PrefsAccessor.getInt("MY_WORK_LIST_SHOW_TYPE", 0)
        getTitleView()?.text = getRootTitle()

        requireView().findViewById<View>(R.id.mSearchBtn).setOnClickListener(MyWorkClickListener(this, 1))
        requireView().findViewById<View>(R.id.mCancelSearchBtn).setOnClickListener(MyWorkClickListener(this, 2))
        requireView().findViewById<View>(R.id.mStartWritingBtn).setOnClickListener(MyWorkClickListener(this, 3))
        requireView().findViewById<View>(R.id.mListChangeStyleBtn).setOnClickListener(MyWorkClickListener(this, 4))
        requireView().findViewById<View>(R.id.mTagBtn).setOnClickListener(MyWorkClickListener(this, 5))
        requireView().findViewById<View>(R.id.mImportMenuBtn).setOnClickListener(SwitchClickListener(20, this, Ref.ObjectRef<Any?>()))
        requireView().findViewById<View>(R.id.mFolderBackBtn).setOnClickListener(PaxFileActionListener(this, 3))
        requireView().findViewById<TextView>(R.id.mSortTv).run {
            text = getSortName()
            setOnClickListener {
                val names = arrayListOf(getString(R.string.file_sort_default), getString(R.string.file_sort_recent_edit),
                    getString(R.string.file_sort_recent_create), getString(R.string.file_sort_name))
                MyWorkDialogHelper.showChooseDialog(requireActivity(), names, getSortName(), null, SortTypeSelectedCallback(this, this@MyWorkFragment))
            }
        }
        requireView().findViewById<PowerfulEditText>(R.id.mMyWorksSearchEt).run {
            // The keyword follows every edit; the search key reloads the list with it.
            setOnEditorActionListener { view, actionId, _ ->
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
                KeyboardUtils.hideSoftInput(view)
                reloadList()
                true
            }
            addTextChangedListener {
                afterTextChangedListener = SearchTextChangedHandler(this@MyWorkFragment)
            }
        }

        adapter = PaxFileMultipleItemAdapter("work", ArrayList()).apply {
            lockChecker = LockedDocFilter
            onDocClick = { showItemMenu(it) }
            showMenu = false
            displayMode = mListShowType
            val listener = MyWorkItemClickListener(this@MyWorkFragment, this)
            setOnItemClickListener(listener)
            setOnItemLongClickListener(listener)
            // The empty view is null when it could not be inflated; the list then shows no hint.
            getEmptyView()?.let { setEmptyView(it) }
            SharedPrefsManager.initCommonPrefs()
            if (SharedPrefsManager.PrefsAccessor.getBoolean("SHOW_GET_PC_APP_HINT")) {
                getPcHintView.value?.let { addHeaderView(it) }
            }
        }
        (getCachedView(R.id.mListRv) as RecyclerView).run {
            layoutManager = createLayoutManager()
            adapter = this@MyWorkFragment.adapter
            addOnScrollListener(ScrollOffsetListener(this, this@MyWorkFragment))
        }
        getRefreshLayout()?.setOnRefreshListener { refreshData(true) }
    }

    override fun initData() {
        refreshData(true)
        launch { DocSyncLoopCoroutine(this@MyWorkFragment).execute() }
    }

    private fun createLayoutManager(): RecyclerView.LayoutManager =
        if (mListShowType == 0) GridLayoutManager(requireContext(), BottomSheetUtils.getColumnCount()) else LinearLayoutManager(requireContext())

    /**
     * Reloads from the local cache and, when isFromNetworkEvent, syncs with the server first; the
     * title names the folder shown.
     */
    override fun refreshData(isFromNetworkEvent: Boolean) {
        super.refreshData(isFromNetworkEvent)
        if (!isAdded) return
        getTitleView()?.text = getCurrentPath().title
        reloadList()
        if (isFromNetworkEvent) {
            launch {
                PaxDocController.getPitayaDocList(UsnResponseHandler {
                    launch { reloadList() }
                })
                PaxDocController.fetchDocTags { tagList = it }
            }
        }
    }

    /**
     * Called when the tab is selected.
     */
    fun refreshWorks() {
        refreshData(false)
    }

    /**
     * Filters the cached works by the current folder, sort, tag and keyword.
     */
    fun reloadList() {
        if (!isAdded) return
        launch {
            val list = withContext(Dispatchers.IO) {
                PaxDocController.filterLocalDocs(getSortKey(), selectedTag, getCurrentPath().folderId, keyword)
            }
            if (!isAdded) return@launch
            getRefreshLayout()?.isRefreshing = false
            adapter?.setNewData(ArrayList(list))
            if (list.isEmpty()) getEmptyView()?.setGone(false) else refreshRelativeContentCoroutine(this@MyWorkFragment)
            scrollOffsets[getCurrentPath().folderId]?.let { (position, offset) ->
                ((getCachedView(R.id.mListRv) as RecyclerView?)?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
            }
        }
    }

    fun setListShowType(type: Int) {
        mListShowType = type
        SharedPrefsManager.initCommonPrefs()
        SharedPrefsManager.PrefsAccessor.putAndApply(type, "MY_WORK_LIST_SHOW_TYPE")
        (getCachedView(R.id.mListChangeStyleBtn) as ImageView?)?.setImageResource(if (type == 0) R.drawable.ic_list_view else R.drawable.ic_grid_view)
        adapter?.displayMode = type
        (getCachedView(R.id.mListRv) as RecyclerView?)?.run {
            layoutManager = createLayoutManager()
            adapter = this@MyWorkFragment.adapter
        }
    }

    fun getWorkFolder(): PaxFolderType = PaxFolderType.WORK

    /**
     * Opens a new doc in the editor, in the folder now shown.
     */
    fun createNewDoc() {
        WritingWebActivity.launchWithDoc(requireActivity(), null, getCurrentPath().folderId)
    }

    /**
     * Folders open in this list; docs open in the editor, or go to onDocClickListener in picker
     * mode.
     */
    fun openDoc(doc: PaxDoc, passwordVerified: Boolean) {
        if (doc.type == PaxFileType.FOLDER.requestType) {
            enterDoc(doc, false, passwordVerified)
        } else if (selectMode) {
            onDocClickListener?.invoke(doc)
        } else {
            WritingWebActivity.launchWithDoc(requireActivity(), doc, getCurrentPath().folderId)
        }
    }

    /**
     * The long-press menu of a work: info, move, share, duplicate, delete, rename, tags, lock and
     * (for collections) cover.
     */
    fun showItemMenu(paxDoc: PaxDoc) {
        val activity = requireActivity() as PaxBaseActivity
        val dialogRef = Ref.ObjectRef<BottomSheetDialog>()
        val view = View.inflate(activity, R.layout.dialog_work_item_menu, null)
        view.findViewById<TextView>(R.id.mTitleTv).text = paxDoc.metadata?.title()
        launch { loadDocInfoCoroutine(paxDoc, view, activity) }
        val isFolder = paxDoc.type == PaxFileType.FOLDER.requestType
        // The menu listeners skip the doc password when their flag is false, so a locked doc
        // (or one in a locked folder) asks for it first.
        val locked = LockedDocFilter(paxDoc)
        view.findViewById<View>(R.id.mMoveBtn).setOnClickListener(ReadModeMenuClickListener(activity, dialogRef, locked, paxDoc, 0))
        view.findViewById<View>(R.id.mShareBtn).run {
            setGone(isFolder)
            setOnClickListener(ReadModeMenuClickListener(activity, dialogRef, locked, paxDoc, 1))
        }
        view.findViewById<View>(R.id.mDuplicateBtn).run {
            setGone(isFolder)
            setOnClickListener(ReadModeMenuClickListener(activity, dialogRef, locked, paxDoc, 2))
        }
        view.findViewById<View>(R.id.mDeleteBtn).setOnClickListener(ReadModeMenuClickListener(activity, locked, paxDoc, dialogRef))
        view.findViewById<View>(R.id.mRenameBtn).setOnClickListener(ReadModeMenuClickListener(activity, dialogRef, locked, paxDoc, 4))
        view.findViewById<View>(R.id.mTagBtn).run {
            setGone(paxDoc.metadata !is DeltaFile)
            setOnClickListener(WordGroupDialogClickListener(activity, dialogRef, locked, paxDoc, tagList ?: emptyList()))
        }
        view.findViewById<View>(R.id.mLockBtn).run {
            val lockable = paxDoc.metadata as? PaxLockable
            setGone(lockable == null)
            if (lockable != null) {
                view.findViewById<TextView>(R.id.mLockTv).text = getString(if (lockable.isLocked()) R.string.unlock_doc else R.string.lock_doc)
                setOnClickListener {
                    DialogUtil.showDocPasswordVerifyDialog(activity, !lockable.isLocked(), LockWorkItemAction(activity, paxDoc, lockable, dialogRef))
                }
            }
        }
        view.findViewById<View>(R.id.mCoverBtn).run {
            setGone(!isFolder)
            setOnClickListener(WordGroupDialogClickListener(activity, dialogRef, locked, Ref.ObjectRef<BottomSheetDialog?>(), paxDoc))
        }
        dialogRef.element = BottomSheetDialog(activity).apply {
            setContentView(view)
            BottomSheetUtils.expandSheet(this, true)
            show()
        }
    }

    private var wasSyncing = false

    /**
     * Called every few seconds by DocSyncLoopCoroutine: once a background sync has ended, the list
     * is read again so synced docs show.
     */
    fun checkPendingDialogs() {
        val syncing = PaxDocController.isSyncing
        if (isAdded && wasSyncing && !syncing) reloadList()
        wasSyncing = syncing
    }

    fun handleBackPressed(): Boolean {
        if (isSelectMode()) {
            exitSelectMode()
            return true
        }
        if (getCurrentPath().folderId != getRootId()) {
            getPathDeque().pop()
            getTitleView()?.text = getCurrentPath().title
            refresh()
            return true
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaxFileChanged(event: PaxFileChangedEvent) {
        // A work added, changed or restored on the server (renamed, moved, a new cover, back from
        // the trash) is in the cached list only after a sync; a local update is there already.
        if (event.bizType == "BIZ_TYPE_WORK" && event.action != "local_update" || event.action == "ACTION_FILE_RECOVER") refreshData(true)
        else if (event.bizType == null || event.bizType == "BIZ_TYPE_WORK") reloadList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWorkTagChanged(event: WorkTagChangeEvent) {
        launch { PaxDocController.fetchDocTags { tagList = it } }
        reloadList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFolderClick(event: OnFolderClickEvent) {
        enterDoc(event.paxDoc, true, event.passwordVerified)
    }

    /** A sample applied from a reading screen goes into the folder open here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueryCurrentWorkNode(event: QueryCurrentWorkNodeEvent) {
        event.callback(getCurrentPath().folderId)
    }

    /**
     * Tag filter chosen in the tag dialog; position 0 is "all".
     */
    class TagChooseCallback(private val fragment: MyWorkFragment) : (Int, String) -> Unit {
        override fun invoke(position: Int, tag: String) {
            fragment.selectedTag = if (position == 0) null else tag
            (fragment.getCachedView(R.id.mTagTv) as TextView?)?.text = if (position == 0) "" else "#$tag"
            fragment.reloadList()
        }
    }

    class OpenDocAction(private val fragment: MyWorkFragment, private val doc: PaxDoc) : () -> Unit {
        override fun invoke() {
            fragment.openDoc(doc, true)
        }
    }

    /**
     * The create menu: 0 new doc, 1 new work collection, 2 import Word, 3 import TXT/Markdown. The
     * picked file comes back to MainActivityWriter as request 99.
     */
    class CreateOptionCallback(private val fragment: MyWorkFragment, private val dialog: Ref.ObjectRef<Any?>) : (Int, String) -> Unit {
        override fun invoke(index: Int, title: String) {
            when (index) {
                0 -> fragment.createNewDoc()
                1 -> showCreateFolderDialog(fragment.requireActivity(), PaxFolderType.WORK.id, fragment.getCurrentPath().folderId) { fragment.reloadList() }
                2 -> AppFunctionHelper.openFilePicker(
                    fragment.requireActivity(),
                    arrayOf("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword"),
                    99
                )
                3 -> AppFunctionHelper.openFilePicker(fragment.requireActivity(), arrayOf("text/plain", "text/markdown"), 99)
            }
            (dialog.element as? BottomSheetDialog)?.dismiss()
        }
    }
}
