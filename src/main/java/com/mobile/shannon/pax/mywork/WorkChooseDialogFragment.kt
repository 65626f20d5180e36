/*
 * Shows a bottom-sheet dialog that lists the folder-type entries inside one folder. setupDialog
 * inflates the layout and wires the buttons. It then reads the starting folder from the arguments,
 * derives bizType from it and runs the first queryContent. onStart expands the sheet on every
 * start. folderIds and folderNames act as a stack of the folders already opened, and the back
 * button pops one level and queries the parent again. mCurrentPaxDoc must be assigned before any
 * query result arrives, because the result filter reads it.
 */
package com.mobile.shannon.pax.mywork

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
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import java.util.ArrayDeque
import kotlinx.coroutines.launch
import com.mobile.shannon.pax.controllers.PaxDocController as PaxDocManager

class WorkChooseDialogFragment: BottomSheetDialogFragment() {
    
    companion object {
        const val defaultValue = 0
    }
    
    /** 根视图 */
    lateinit var rootView: View
    
    /** Activity */
    val activityLazy: Lazy<PaxBaseActivity> = lazy { context as PaxBaseActivity }
    
    /** 下拉刷新控件 */
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    
    /** 当前文档 */
    lateinit var mCurrentPaxDoc: PaxDoc
    
    /** 文件夹ID */
    var folderId = 0L
    
    /** 文件夹标识 */
    var bizType: String = "BIZ_TYPE_COLLECTION"
    
    /** 文件夹id链表 */
    var folderIds = ArrayDeque<Long>()
    
    /** 文件夹名称链表 */
    var folderNames = ArrayDeque<String>()
    
    /** 查询数据 */
    fun queryContent() {
        // activityLazy casts context on first use, so the host must be a PaxBaseActivity; the
        // query runs in that activity's coroutine scope.
        activityLazy.value.launch {
            // Only folder-type entries of the folder in folderId are requested, and the callback
            // receives them as a list.
            PaxDocManager.queryFolderContent(folderId, arrayListOf(PaxFileType.FOLDER.requestType), null, null, 0, Int.MAX_VALUE) {
                val folders = ArrayList<PaxDoc>()
                // Drops the entry whose paxId equals the current document's, so the current
                // document never offers itself; an unassigned mCurrentPaxDoc throws here.
                it.forEach { doc ->
                    if (doc.paxId != mCurrentPaxDoc.paxId) folders.add(doc)
                }
                // Clears the refresh indicator once results are in, since pull-to-refresh is
                // disabled and only code drives it.
                mSwipeRefreshLayout.isRefreshing = false
            }
        }
    }
    
    override fun onStart() {
        super.onStart()
        // dialog can be null before the dialog exists, hence the safe calls; design_bottom_sheet
        // is the Material sheet container.
        val bottomSheet = (dialog as BottomSheetDialog?)?.delegate?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
    
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_collection_choose_folder, null)
        
        /** 关闭按钮 */
        rootView.findViewById<ImageView>(R.id.mCloseBtn).setOnClickListener { dismiss() }
        
        /** 取消按钮 */
        rootView.findViewById<TextView>(R.id.mCancelBtn).setOnClickListener { dismiss() }
        
        /** 返回按钮 */
        rootView.findViewById<ImageView>(R.id.mBackBtn).setOnClickListener {
            // The bottom entry is the root, so back does nothing at one entry; e.g. stack [0, 12,
            // 34] drops 34, sets folderId to 12 and re-queries.
            if (folderIds.size > 1) {
                folderIds.removeLast()
                folderNames.removeLast()
                folderId = folderIds.last
                queryContent()
            }
        }
        
        /** 确认按钮 */
        rootView.findViewById<TextView>(R.id.mConfirmBtn).setOnClickListener { dismiss() }
        
        /** 下拉刷新控件 */
        mSwipeRefreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).apply {
            isEnabled = false //禁下拉刷新
        }
        
        /** 列表 */
        rootView.findViewById<RecyclerView>(R.id.mContentList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
        }
        
        /** 设置根视图 */
        dialog.setContentView(rootView)
        
        /** 设置对话框初始高度 */
        (rootView.parent as View).let {
            // Runs after setContentView because only then does rootView have a parent; e.g. a 1920
            // px screen gives a 1280 px peek height.
            BottomSheetBehavior.from(it).peekHeight = ScreenUtils.getScreenHeight() * 2 / 3
        }
        
        // With arguments present but no "folder_id" key, Bundle.getLong returns 0, and the
        // collection default applies only when arguments is null.
        folderId = arguments?.getLong("folder_id") ?: PaxFolderType.COLLECTION.id
        // Any folder id other than the collection or work folder maps to the default bizType.
        bizType = when (folderId) {
            PaxFolderType.COLLECTION.id -> "BIZ_TYPE_COLLECTION"
            PaxFolderType.WORK.id -> "BIZ_TYPE_WORK"
            else -> "BIZ_TYPE_DEFAULT"
        }
        queryContent()
    }
    
    
}
