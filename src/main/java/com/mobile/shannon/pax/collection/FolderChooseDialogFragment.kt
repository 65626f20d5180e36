/*
 * Shows a bottom sheet in which a destination folder is chosen and then moves one document, or a
 * list of ids, into it. setupDialog inflates the view, wires the buttons, reads the starting
 * folder from arguments, derives bizType from it and starts the first load. reloadFolders repeats
 * that load later. Loading runs in coroutines on the hosting PaxBaseActivity. The confirm button
 * sends folderId and bizType to PaxDocController.moveDocs.
 */
package com.mobile.shannon.pax.collection

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch
import java.util.ArrayDeque

class FolderChooseDialogFragment : BottomSheetDialogFragment()
{
    lateinit var rootView: View
    /**
     * Invoked only from the second moveDocs callback, just before the sheet is dismissed.
     */
    var onFinish: (() -> Unit)? = null
    /**
     * Created only after the first queryContent call finishes, so it can still be null while a
     * load is in flight.
     */
    var folderAdapter: MyFolderListAdapter? = null
    var contentList: RecyclerView? = null

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    var folderId = 0L
    var folderIds: List<Long>? = null

    var doc: PaxDoc? = null

    private val cache = mutableMapOf<Any, Any?>()
    /**
     * Cast on first access, so a host that is not a PaxBaseActivity throws ClassCastException
     * here.
     */
    val paxActivity: PaxBaseActivity by lazy { context as PaxBaseActivity }

    /**
     * Must be popped in step with folderNameStack, because the back button checks only this stack
     * before popping both.
     */
    val folderIdStack: ArrayDeque<Long> = ArrayDeque()
    val folderNameStack: ArrayDeque<String> = ArrayDeque()

    var bizType = "BIZ_TYPE_COLLECTION"

    /**
     * Exposes reloadFolders as a plain () -> Unit so it can be passed wherever a callback is
     * expected.
     */
    inner class ReloadFoldersAction : () -> Unit
    {
        override fun invoke()
        {
            reloadFolders()
        }
    }

    fun reloadFolders()
    {
        swipeRefreshLayout.isRefreshing = true
        // Clearing the rows first leaves an empty list under the spinner, instead of stale
        // folders, while queryContent runs.
        folderAdapter?.let {
            it.data.clear()
            it.setNewData(it.data)
            it.notifyDataSetChanged()
        }
        paxActivity.launch {
            queryContent()
            // Only the first load that finishes creates the adapter; later loads reuse it.
            if (folderAdapter == null) {
                folderAdapter = MyFolderListAdapter(ArrayList()).also {
                    it.bizType = bizType
                    contentList?.adapter = it
                }
            }
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // cache is tied to the view, so it is emptied whenever the view is torn down.
        cache.clear()
    }

    override fun onStart()
    {
        super.onStart()
        val bottomSheetDialog = dialog as BottomSheetDialog?
        val bottomSheet = bottomSheetDialog?.delegate?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // Runs on every start, so the sheet opens fully expanded rather than at the peek height
        // set in setupDialog.
        bottomSheet?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int)
    {
        super.setupDialog(dialog, style)

        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_collection_choose_folder, null)

        rootView.findViewById<ImageView>(R.id.mCloseBtn).setOnClickListener { this.dismiss() }

        rootView.findViewById<TextView>(R.id.mCreateNewFolderBtn).setOnClickListener(ActionClickListener(this, 1))

        rootView.findViewById<ImageView>(R.id.mBackBtn).setOnClickListener {
            // At the top level the stack is empty, and the tap does nothing.
            if (folderIdStack.isNotEmpty()) {
                folderIdStack.pop()
                folderNameStack.pop()
                reloadFolders()
            }
        }

        rootView.findViewById<TextView>(R.id.mConfirmBtn).setOnClickListener {
            paxActivity.launch {
                // A single doc takes precedence over folderIds; with neither, an empty list is
                // still sent to moveDocs.
                val files = when {
                    doc != null -> listOf(doc!!.paxId)
                    !folderIds.isNullOrEmpty() -> folderIds!!
                    else -> emptyList()
                }
                // Both callbacks close the loading dialog and the sheet; only the second one also
                // calls onFinish.
                PaxDocController.moveDocs(files, folderId, bizType, { _ ->
                    DialogUtil.dismissLoading()
                    dismiss()
                }, { _ ->
                    onFinish?.invoke()
                    DialogUtil.dismissLoading()
                    dismiss()
                })
            }
        }

        // disable pull-to-refresh
        swipeRefreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).apply { isEnabled = false }

        contentList = rootView.findViewById<RecyclerView>(R.id.mContentList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }

        dialog.setContentView(rootView)
        // rootView.parent exists only after setContentView, so this must come after it. The peek
        // height is two thirds of ScreenUtils.getAppScreenHeight(), e.g. 1800 gives 1200.
        BottomSheetBehavior.from(rootView.parent as View).peekHeight = ScreenUtils.getAppScreenHeight() * 2 / 3

        // Bundle.getLong returns 0 for a missing key, so the collection id is used only when there
        // are no arguments at all.
        folderId = arguments?.getLong("folder_id") ?: PaxFolderType.COLLECTION.id
        // For example, the collection id gives BIZ_TYPE_COLLECTION, and an id that matches neither
        // folder type gives BIZ_TYPE_DEFAULT.
        bizType = when (folderId) {
            PaxFolderType.COLLECTION.id -> "BIZ_TYPE_COLLECTION"
            PaxFolderType.WORK.id -> "BIZ_TYPE_WORK"
            else -> "BIZ_TYPE_DEFAULT"
        }

        // Initial load; it matches reloadFolders, except that rows are not cleared and the spinner
        // is not switched on first.
        paxActivity.launch {
            queryContent()
            if (folderAdapter == null) {
                folderAdapter = MyFolderListAdapter(ArrayList()).also {
                    it.bizType = bizType
                    contentList?.adapter = it
                }
            }
            swipeRefreshLayout.isRefreshing = false
        }
    }
}
