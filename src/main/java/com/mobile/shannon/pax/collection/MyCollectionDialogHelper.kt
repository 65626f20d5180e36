/*
 * Builds the dialogs for making a folder or work collection, choosing its cover, and picking a
 * target folder, all backed by PaxDocController. In the create dialog, the name and the chosen
 * cover are kept in locals that click listeners update. The confirm button then sends them to
 * PaxDocController.createFolder inside the activity's coroutine scope. The cover chooser is a
 * five-column bottom sheet that reads PaxDocController's cached cover list for the given bizType
 * and hands the tapped item back through a callback. The small function classes at the end wrap
 * those same fetch and cover-update steps as standalone callables.
 */
package com.mobile.shannon.pax.collection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.R as MaterialR
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.CustomHeightBottomSheetDialog
import app.ui.view.showAndLoadImage
import kotlinx.coroutines.launch

object MyCollectionDialogHelper {

    /**
     * A null or unknown bizType leaves the title blank, and the folder is created with type
     * "BIZ_TYPE_DEFAULT". The callback runs only after createFolder calls back, and only when
     * context is a PaxBaseActivity.
     */
    fun showCreateFolderWithCoverDialog(context: Context, parentId: Long, bizType: String?, callback: (() -> Unit)?) {

        // Nullable and assigned last, because the button listeners are built before the dialog
        // exists and reach it through this captured variable.
        var dialog: MaterialDialog? = null
        // Stays null until a cover is picked, in which case createFolder receives cover id 0.
        var selectedCoverInfo: FolderCoverInfo? = null

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_create_work_collection, null)
        val nameTv = view.findViewById<TextView>(R.id.mNameTv)

        view.findViewById<TextView>(R.id.mTitleTv).text = when (bizType) {
            "BIZ_TYPE_WORK" -> context.getString(R.string.create_work_collection)
            "BIZ_TYPE_COLLECTION" -> context.getString(R.string.create_new_folder)
            else -> ""
        }

        view.findViewById<TextView>(R.id.mCloseBtn).setOnClickListener {
            try {
                dialog?.dismiss()
            } catch (_: Exception) {
            }
        }

        view.findViewById<TextView>(R.id.mConfirmBtn).setOnClickListener {
            // The dialog is dismissed before the request starts, so the name is read from nameTv
            // after dismissal; the view still holds the text.
            dialog?.dismiss()
            (context as? PaxBaseActivity)?.launch {
                PaxDocController.createFolder(
                    nameTv.text.toString(),
                    parentId,
                    selectedCoverInfo?.id ?: 0,
                    bizType ?: "BIZ_TYPE_DEFAULT"
                ) {
                    callback?.invoke()
                }
            }
        }

        // Sets a default name so confirming without editing still sends a non-empty name.
        nameTv.text = when (bizType) {
            "BIZ_TYPE_WORK" -> context.getString(R.string.my_work_collection)
            else -> context.getString(R.string.my_folder)
        }
        // Tapping the name opens an input dialog prefilled with the current text, and the entered
        // value replaces it.
        nameTv.setOnClickListener {
            DialogUtil.showInputDialog(
                context,
                if (bizType == "BIZ_TYPE_WORK") context.getString(R.string.name_work_collection_hint) else context.getString(
                    R.string.name_folder
                ),
                nameTv.text.toString(),
                ""
            ) { name ->
                nameTv.text = name
                true
            }
        }

        val coverIv = view.findViewById<ImageView>(R.id.mCoverIv)
        coverIv.setOnClickListener {
            // The cover fetch is launched but not awaited, so the chooser opens with whatever list
            // PaxDocController holds at that moment. Any other bizType makes the cover image do
            // nothing on tap.
            if (bizType == "BIZ_TYPE_WORK") {
                (context as? PaxBaseActivity)?.launch { PaxDocController.getPitayaNoteBookCovers(null) }
                showFolderCoverChooseDialog(context, "BIZ_TYPE_WORK") {
                    coverIv.showAndLoadImage(R.mipmap.ic_notebook_cover, it.thumbnail)
                    selectedCoverInfo = it
                }
            } else if (bizType == "BIZ_TYPE_COLLECTION") {
                (context as? PaxBaseActivity)?.launch { PaxDocController.getPitayaFolderCovers(null) }
                showFolderCoverChooseDialog(context, "BIZ_TYPE_COLLECTION") {
                    coverIv.showAndLoadImage(R.mipmap.ic_folder_cover, it.thumbnail)
                    selectedCoverInfo = it
                }
            }
        }

        val materialDialog = MaterialDialog(context)
        materialDialog.cancelable(true)
        materialDialog.cornerRadius(16.0f)
        materialDialog.customView(view = view)
        materialDialog.show()
        // Registered with DialogUtil only after show(), so the dialog passed in is the live one.
        DialogUtil.trackDialog(context, materialDialog)
        dialog = materialDialog
    }

    fun showFolderCoverChooseDialog(
        activity: Context,
        bizType: String?,
        callback: ((FolderCoverInfo) -> Unit)?
    ): CustomHeightBottomSheetDialog {
        // When the cache for this type is empty, the user gets a toast and a background fetch
        // starts. The sheet still opens at once, built on the current, possibly empty, list.
        if (bizType == "BIZ_TYPE_WORK") {
            if (PaxDocController.folderCovers.isNullOrEmpty()) {
                ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.getting_data_hint), false)
                (activity as? PaxBaseActivity)?.launch { PaxDocController.getPitayaNoteBookCovers(null) }
            }
        } else if (bizType == "BIZ_TYPE_COLLECTION") {
            if (PaxDocController.pendingFolderCovers.isNullOrEmpty()) {
                ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.getting_data_hint), false)
                (activity as? PaxBaseActivity)?.launch { PaxDocController.getPitayaFolderCovers(null) }
            }
        }

        val contentView = View.inflate(activity, R.layout.dialog_choose_folder_cover, null)
        var dialog: CustomHeightBottomSheetDialog? = null
        contentView.findViewById<RecyclerView>(R.id.mList).apply {
            layoutManager = GridLayoutManager(activity, 5)
            // Every bizType other than "BIZ_TYPE_WORK", null included, reads pendingFolderCovers.
            val resource = if (bizType == "BIZ_TYPE_WORK")
                PaxDocController.folderCovers
            else PaxDocController.pendingFolderCovers
            val adapter = FolderCoversAdapter(resource)
            // The tapped item is read from adapter.data by position after the sheet is dismissed.
            adapter.setOnItemClickListener { _, _, position ->
                dialog?.dismiss()
                callback?.invoke(adapter.data[position])
            }
            this.adapter = adapter
        }
        val sheetDialog = CustomHeightBottomSheetDialog(activity, R.style.BottomSheetDialogWithEdit)
        sheetDialog.setContentView(contentView)
        // Clears the default bottom-sheet container background so only the inflated layout's own
        // background shows.
        sheetDialog.window?.findViewById<View>(MaterialR.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        BottomSheetUtils.expandSheet(sheetDialog, false)
        sheetDialog.show()
        // Assigned after show() so the item click handler above can dismiss this sheet.
        dialog = sheetDialog
        return sheetDialog
    }

    /**
     * Only folderId goes through the fragment's arguments Bundle. The doc, the id list and the
     * finish callback are set as plain properties on the fragment instance.
     */
    fun showCollectionChooseFolderDialog(
        activity: AppCompatActivity,
        folderId: Long,
        doc: PaxDoc? = null,
        docIds: List<Long>? = null,
        finalCallback: (() -> Unit)? = null
    ) {
        val dialog = FolderChooseDialogFragment().apply {
            arguments = Bundle().apply {
                putLong("folder_id", folderId)
            }
            this.doc = doc
            // The docIds parameter is stored in the fragment's folderIds property.
            this.folderIds = docIds
            this.onFinish = finalCallback
        }
        dialog.show(activity.supportFragmentManager, "CollectionChooseFolderDialogFragment")
    }

    /** Fetches the notebook covers of the works. */
    class RefreshFoldersCoroutine(private val callback: ((List<FolderCoverInfo>) -> Unit)?) : suspend kotlinx.coroutines.CoroutineScope.() -> Unit {
        /**
         * The scope argument is not used; the call runs in whatever coroutine invokes this object.
         */
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
            PaxDocController.getPitayaNoteBookCovers(callback)
        }
    }

    /** Fetches the folder covers of the collection. */
    class LoadFoldersCoroutine(private val callback: ((List<FolderCoverInfo>) -> Unit)?) : suspend kotlinx.coroutines.CoroutineScope.() -> Unit {
        /**
         * The callback given to the constructor is handed straight to getPitayaFolderCovers, or
         * null if none was given.
         */
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
            PaxDocController.getPitayaFolderCovers(callback)
        }
    }

    /** Shows the chosen notebook cover of a work collection and keeps it in [coverInfo]. */
    class FolderCoverLambda(private val coverIv: ImageView, private val coverInfo: kotlin.jvm.internal.Ref.ObjectRef<FolderCoverInfo>) : (FolderCoverInfo) -> Unit {
        override fun invoke(info: FolderCoverInfo) {
            coverIv.showAndLoadImage(R.mipmap.ic_notebook_cover, info.thumbnail)
            // Writing through the shared Ref lets the code holding that Ref see the chosen cover
            // after this returns.
            coverInfo.element = info
        }
    }

    /** Shows the chosen cover of a collection folder and keeps it in [coverInfo]. */
    class NotebookCoverLambda(private val coverIv: ImageView, private val coverInfo: kotlin.jvm.internal.Ref.ObjectRef<FolderCoverInfo>) : (FolderCoverInfo) -> Unit {
        override fun invoke(info: FolderCoverInfo) {
            coverIv.showAndLoadImage(R.mipmap.ic_folder_cover, info.thumbnail)
            // As in FolderCoverLambda, the chosen cover is stored through the shared Ref rather
            // than returned.
            coverInfo.element = info
        }
    }
}
