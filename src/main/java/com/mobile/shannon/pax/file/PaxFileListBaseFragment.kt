/*
 * Base fragment for a folder-browsing file list that keeps the navigation path as a stack of
 * PathEntry values, with the current folder at its head. Subclasses supply the root folder, the
 * refresh layout, the title view, the filter bar and optional action views. enterDoc pushes a
 * folder, then refresh and refreshData reset paging and empty the adapter before subclasses
 * reload. Select mode is shared state in the adapter's selectedIds and trackedIds: enterSelectMode
 * clears both sets, toggleSelection edits them and recolours the batch delete and move controls,
 * and exitSelectMode clears them again. Looked-up views are memoised in viewCache until the view
 * is destroyed, and scrollOffsets holds per-folder scroll positions written by
 * ScrollOffsetListener.
 */
package com.mobile.shannon.pax.file

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.ui.view.setGone

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.MyCollectionDialogHelper
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxLockable
import com.mobile.shannon.pax.mywork.MyWorkFragment
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView

import java.util.ArrayDeque

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.mobile.shannon.base.BaseLayerDelegate

abstract class PaxFileListBaseFragment : PaxBaseFragment() {

    /**
     * One level of the navigation stack; root entries always have pinned false, and enterDoc
     * computes pinned for nested entries.
     */
    class PathEntry(val folderId: Long, val title: String, val pinned: Boolean = false)

    private val tag = "PaxFileListBaseFragment"

    /**
     * Paging cursor; refreshData sets it back to 0.
     */
    var page: Int = 0

    var adapter: PaxFileMultipleItemAdapter? = null

    /**
     * Holds only non-null findViewById results, because getCachedView stores a view only after it
     * has been found.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Inflated on the first getEmptyView call; if the fragment is not added or inflation throws,
     * lazy keeps that null and later calls also return null.
     */
    private val emptyViewLazy = lazy {
        try {
            if (isAdded) {
                View.inflate(requireActivity(), R.layout.view_empty_file, null).apply {
                    findViewById<TextView>(R.id.mTitleTv).text = PaxApplication.sApplication.getString(R.string.folder_empty_title)
                    findViewById<TextView>(R.id.mDescriptionTv).text = PaxApplication.sApplication.getString(R.string.folder_empty_description)
                }
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * push inserts at the head, so first() is the current folder; the deque is seeded with the
     * root entry on first access.
     */
    private val pathDequeLazy = lazy { ArrayDeque<PathEntry>().apply { push(PathEntry(getRootId(), getRootTitle())) } }

    private var keyword: String = ""

    /**
     * The default key "folder_first" maps to the file_sort_default label in getSortName.
     */
    private var sortKey: String? = "folder_first"

    /**
     * Folder id mapped to a pair of (first visible adapter position, top pixel offset of that
     * item's view).
     */
    val scrollOffsets = HashMap<Long, Pair<Int, Int>>()

    abstract fun getRootId(): Long

    abstract fun getRootTitle(): String

    abstract fun getRefreshLayout(): SwipeRefreshLayout?

    abstract fun getTitleView(): TextView?

    abstract fun getFilterBarView(): View?

    abstract fun resetListState()

    /**
     * WORK and COLLECTION types open the cover dialog with their business-type string; every other
     * type gets a plain name input dialog.
     */
    companion object FolderDialogs {
        fun showCreateFolderDialog(context: Context, businessType: Long, parentId: Long, onCreated: (() -> Unit)?) {
            when {
                businessType == PaxFolderType.WORK.id -> MyCollectionDialogHelper.showCreateFolderWithCoverDialog(context, parentId, "BIZ_TYPE_WORK", onCreated)
                businessType == PaxFolderType.COLLECTION.id -> MyCollectionDialogHelper.showCreateFolderWithCoverDialog(context, parentId, "BIZ_TYPE_COLLECTION", onCreated)
                else -> {
                    DialogUtil.showInputDialog(
                        context,
                        title = PaxApplication.sApplication.getString(if (businessType == PaxFolderType.WORK.id) R.string.create_work_collection else R.string.create_new_folder),
                        inputText = "",
                        inputHint = ""
                    ) {
                        // A blank name such as "   " shows a toast and makes the callback return
                        // false; a non-blank name returns true.
                        if (it.isBlank()) {
                            ToastUtil.showToast(PaxApplication.sApplication.getString(R.string.folder_name_must_not_empty), false)
                            false
                        } else {
                            (context as? CoroutineScope)?.launch {
                                createFolderContinuation(it, parentId, businessType, onCreated)
                            }
                            true
                        }
                    }
                }
            }
        }
    }

    override fun clearCache() {
        viewCache.clear()
    }

    override fun getPageName() = tag

    /**
     * Final, so every network reconnection reloads through refreshData(true).
     */
    final override fun onNetworkConnected() {
        refreshData(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views that belong to the destroyed hierarchy so they are not returned to a
        // new view.
        clearCache()
    }

    open fun getSecondaryActionView(): View? = null

    open fun getTertiaryActionView(): View? = null

    open fun getPrimaryActionView(): View? = null

    open fun getExtraView(): View? = null

    open fun getSelectionCountView(): TextView? = null

    fun getEmptyView(): View? = emptyViewLazy.value

    fun isSelectMode(): Boolean = adapter?.selectMode ?: false

    /**
     * first() throws if the deque is empty; resetPath always pushes the root entry right after
     * clearing it.
     */
    fun getCurrentPath(): PathEntry = getPathDeque().first()

    /**
     * A null or unrecognised key falls through to default_text; the "time_desc" label depends on
     * the root, showing recent edit for WORK and recent add otherwise.
     */
    fun getSortName(): String {
        return when (getSortKey()) {
            "time" -> getString(R.string.time_asc)
            "time_desc" -> if (getRootId() == PaxFolderType.WORK.id) getString(R.string.file_sort_recent_edit) else getString(R.string.file_sort_recent_add)
            "create_time_desc" -> getString(R.string.file_sort_recent_create)
            "name" -> getString(R.string.file_sort_name)
            "name_desc" -> getString(R.string.name_desc)
            "folder_first" -> getString(R.string.file_sort_default)
            "doc_first" -> getString(R.string.file_first)
            else -> getString(R.string.default_text)
        }
    }

    fun enterDoc(doc: PaxDoc?, sortKeyOverrideHint: Boolean = false, refreshFilter: Boolean = false) {
        if (!isAdded) return
        doc ?: return

        // Resets the path to the root first, so the new entry sits directly under the root.
        if (sortKeyOverrideHint) resetPath()
        resetListState()
        // Metadata that is not PaxLockable gives null here, which makes forceLocal simply equal
        // refreshFilter.
        val metadata = doc.metadata as? PaxLockable
        // An unlocked doc inherits the flag of the folder it is opened from
        val forceLocal = if (!refreshFilter && metadata != null && !metadata.isLocked() &&
            getPathDeque().isNotEmpty() && getPathDeque().first().pinned
        ) true else refreshFilter
        // Example: with refreshFilter false, an unlocked doc opened inside a pinned folder gets
        // pinned true, and a locked doc gets false. The path title falls back to "", while the
        // title view receives the raw, possibly null, title.
        getPathDeque().push(PathEntry(doc.paxId, doc.metadata?.title() ?: "", forceLocal))
        getTitleView()?.text = doc.metadata?.title()
        refresh()
    }

    open fun refreshData(isFromNetworkEvent: Boolean) {
        if (!isAdded) return
        getRefreshLayout()?.isRefreshing = true
        page = 0
        // The filter bar is hidden at the root and shown inside any subfolder.
        getFilterBarView()?.let { filterBar ->
            filterBar.setGone(getCurrentPath().folderId == getRootId())
        }
        // Clears the list in place and then hands the same list back to setNewData, so the adapter
        // redraws as empty.
        adapter?.data?.clear()
        adapter?.let { it.setNewData(it.data) }
        hideEmptyView()
    }

    open fun refresh() {
        if (!isAdded) return
        // Passes false so that user-driven reloads can be told apart from network-triggered ones.
        refreshData(false)
    }

    open fun hideEmptyView() {
        if (!isAdded) return
        getEmptyView()?.setGone(true)
    }

    /**
     * Swipe-to-refresh is disabled for as long as select mode is on.
     */
    open fun updateSelectionHeader(selectMode: Boolean) {
        getSelectionCountView()?.text = getString(R.string.please_select)
        getRefreshLayout()?.isEnabled = !selectMode
    }

    /**
     * Adds the id if it is absent and removes it if present; trackedIds mirrors that change only
     * when keepSelection is true.
     */
    fun toggleSelection(id: Long, keepSelection: Boolean) {
        adapter?.let { a ->
            val set = a.selectedIds
            val tracked = a.trackedIds
            if (!set.contains(id)) {
                set.add(id)
                if (keepSelection) tracked.add(id)
            } else {
                set.remove(id)
                if (keepSelection && tracked.contains(id)) tracked.remove(id)
            }
            try {
                val idx = a.data.indexOfFirst { it.paxId == id }
                // Data indices exclude header rows, so for example data index 3 with one header
                // becomes adapter position 4.
                a.notifyItemChanged(idx + a.headerLayoutCount)
            } catch (e: Throwable) {
                // Any failure in the targeted update falls back to rebinding the whole list.
                a.notifyDataSetChanged()
            }
        }
        getSelectionCountView()?.text = if (isChinese()) "已选择${adapter?.selectedIds?.size}个文件" else "${adapter?.selectedIds?.size} files selected"
        // With at least one selection, the batch delete and move controls turn white in dark mode
        // and black otherwise; with none selected they turn gray.
        val enabled = adapter?.selectedIds?.isNotEmpty() == true
                if (enabled) {
                if (DeviceHelper.isDarkMode()) {
                    (getCachedView(R.id.mPatchDeleteIv) as ImageView?)?.setImageResource(R.drawable.ic_trash_white)
                    (getCachedView(R.id.mPatchDeleteTv) as QuickSandFontTextView?)?.setTextColor(android.graphics.Color.WHITE)
                    (getCachedView(R.id.mPatchMoveIv) as ImageView?)?.setImageResource(R.drawable.ic_folder_move_white)
                    (getCachedView(R.id.mPatchMoveTv) as QuickSandFontTextView?)?.setTextColor(android.graphics.Color.WHITE)
                } else {
                    (getCachedView(R.id.mPatchDeleteIv) as ImageView?)?.setImageResource(R.drawable.ic_trash_black)
                    (getCachedView(R.id.mPatchDeleteTv) as QuickSandFontTextView?)?.setTextColor(android.graphics.Color.BLACK)
                    (getCachedView(R.id.mPatchMoveIv) as ImageView?)?.setImageResource(R.drawable.ic_folder_move_black)
                    (getCachedView(R.id.mPatchMoveTv) as QuickSandFontTextView?)?.setTextColor(android.graphics.Color.BLACK)
                }
            } else {
            (getCachedView(R.id.mPatchDeleteIv) as ImageView?)?.setImageResource(R.drawable.ic_trash_gray)
            (getCachedView(R.id.mPatchDeleteTv) as QuickSandFontTextView?)?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_97))
            (getCachedView(R.id.mPatchMoveIv) as ImageView?)?.setImageResource(R.drawable.ic_folder_move_gray)
            (getCachedView(R.id.mPatchMoveTv) as QuickSandFontTextView?)?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_97))
        }
    }

    /**
     * Both sets are cleared first, so every entry into select mode starts empty; a null
     * tappedPaxId enters with nothing selected.
     */
    fun enterSelectMode(tappedPaxId: Long?, keepSelection: Boolean) {
        adapter?.let { a ->
            a.selectedIds.clear()
            a.trackedIds.clear()
            a.selectMode = true
            a.notifyDataSetChanged()
        }
        BaseLayerDelegate.fadeShow(getExtraView(), true)
        updateSelectionHeader(true)
        // Runs after updateSelectionHeader, so the count text replaces the "please select" text.
        if (tappedPaxId != null) toggleSelection(tappedPaxId, keepSelection)
    }

    fun exitSelectMode() {
        adapter?.let { a ->
            a.selectedIds.clear()
            a.trackedIds.clear()
            a.selectMode = false
            a.notifyDataSetChanged()
        }
        BaseLayerDelegate.fadeShow(getExtraView(), false)
        updateSelectionHeader(false)
    }

    /**
     * Leaves exactly one root entry and shows its title in the title view.
     */
    fun resetPath() {
        if (!isAdded) return
        getPathDeque().apply {
            clear()
            push(PathEntry(getRootId(), getRootTitle()))
        }
        getTitleView()?.text = getCurrentPath().title
    }

    fun showCollectionDialog() {
        // The type comes from the concrete subclass: MyWorkFragment uses WORK and every other
        // subclass uses COLLECTION. The current selection is passed in, and the callback leaves
        // select mode.
        val type = if (this is MyWorkFragment) PaxFolderType.WORK.id else PaxFolderType.COLLECTION.id
        MyCollectionDialogHelper.showCollectionChooseFolderDialog(requireActivity() as AppCompatActivity, type, doc = null, docIds = adapter?.selectedIds) {
            exitSelectMode()
        }
    }

    fun showDeleteDialog() {
        DialogUtil.showConfirmDialog(
            activity,
            PaxApplication.sApplication.getString(R.string.delete),
            PaxApplication.sApplication.getString(R.string.delete_doc_hint),
            PaxApplication.sApplication.getString(R.string.delete)
        ) {
            // The loading indicator is shown before the batch delete coroutine starts.
            DialogUtil.showLoading(requireActivity())
            launch {
                patchDeleteContinuation(this@PaxFileListBaseFragment)
            }
        }
    }

    open fun setSortKey(key: String?) {
        sortKey = key
    }

    open fun getSortKey(): String? = sortKey

    fun getPathDeque(): ArrayDeque<PathEntry> = pathDequeLazy.value

    open fun getCachedView(id: Int): View? {
        // Only a missed cache lookup searches the view tree, and it returns null while the
        // fragment has no view.
        return viewCache[id] ?: (view?.findViewById<View>(id)?.also { viewCache[id] = it })
    }

    override fun initViews() {
        // Each action view gets its own listener index: 0 for primary, 1 for secondary and 2 for
        // tertiary.
        getPrimaryActionView()?.setOnClickListener(PaxFileActionListener(this, 0))
        getSecondaryActionView()?.setOnClickListener(PaxFileActionListener(this, 1))
        getTertiaryActionView()?.setOnClickListener(PaxFileActionListener(this, 2))
    }
}
