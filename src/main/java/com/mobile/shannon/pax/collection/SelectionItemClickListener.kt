/*
 * Serves as one item-click handler for several bottom-sheet lists, with `type` choosing the list:
 * folder covers, categories, local edit history or fonts. Three untyped slots, `param1` to
 * `param3`, hold the values each type needs, and `onItemClick` casts them back. The primary
 * constructor is private, so the secondary constructors fix what goes into each slot. The sheet is
 * held in a `Ref<Any?>` so it can be assigned after the listener is built. Branches cast it to
 * `BottomSheetDialog` when they close it.
 */
package com.mobile.shannon.pax.collection

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.AppResourceController
import com.mobile.shannon.pax.discover.SimpleTypeListAdapter
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import com.mobile.shannon.pax.entity.resource.FontItem
import com.mobile.shannon.pax.mywork.CreateDocFromHistoryAction
import com.mobile.shannon.pax.mywork.MyWorkDialogHelper
import com.mobile.shannon.pax.read.appearance.loadFontList
import com.mobile.shannon.pax.read.appearance.FontSelectCallback
import com.mobile.shannon.pax.read.appearance.ReadFontListAdapter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import app.util.CommonUtils
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * 数字常量 | 含义
 * ---------|----
 * 0 | 文件夹封面选择
 * 1 | 分类选择
 * 2 | 从本地编辑记录创建文档
 * 3 | 字体选择
 */
class SelectionItemClickListener private constructor(
        private val type: Int,
        private val dialog: Ref.ObjectRef<Any?>,
        private val param1: Any?,
        private val param2: Any?,
        private val param3: Any?
) :
        BaseQuickAdapter.OnItemClickListener {
    /**
     * Used for types 0 and 1, with slots in the order adapter, param, callback. For type 0 the
     * slots hold `FolderCoversAdapter`, `Context` and `(FolderCoverInfo) -> Unit`. For type 1 they
     * hold `SimpleTypeListAdapter`, `List<String>` and an optional `(Int, String) -> Unit`. A
     * mismatched payload only fails, with a `ClassCastException`, when an item is clicked.
     */
    constructor(adapter: BaseQuickAdapter<*, *>, param: Any?, callback: Function<*>?, dialog: Ref.ObjectRef<Any?>, type: Int) : this(type, dialog, adapter, param, callback)
    /**
     * Fixes type 2 and stores the record id, the context and the history adapter in that slot
     * order.
     */
    constructor(context: PaxBaseActivity, recordId: String, adapter: MyWorkDialogHelper.LocalEditHistoryAdapter, dialog: Ref.ObjectRef<Any?>) : this(2, dialog, recordId, context, adapter)
    /**
     * Fixes type 3 and stores the font adapter, the context and the selection callback.
     */
    constructor(adapter: ReadFontListAdapter, context: Context, dialog: Ref.ObjectRef<Any?>, dismissWithAction: ((FontItem) -> Unit)) : this(3, dialog, adapter, context, dismissWithAction)
    /**
     * The clicked item is looked up by `position` in the data of the adapter stored in `param1`.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        when (type) {
            // A locked cover opens the membership upgrade dialog and leaves the sheet open; that
            // dialog receives the sheet `Ref` through `DismissDialogAction`.
            0 -> {
                (param1 as FolderCoversAdapter).run {
                    val context = param2 as Context
                    val dismissWithAction = param3 as (FolderCoverInfo) -> Unit
                    // When the cover is accessible, the callback runs first and the sheet is
                    // dismissed afterwards.
                    if (data[position].canAccess()) {
                        dismissWithAction(data[position])
                        (dialog.element as BottomSheetDialog).dismiss()
                    } else {
                        DialogUtil.showMembershipUpgradeDialog(
                                context,
                                context.getString(R.string.please_upgrade_to_unlock_item),
                                source = "其他",
                                actionFunc = DismissDialogAction(dialog)
                        )
                    }

                    // The choose event is reported with the cover id whether or not the cover was
                    // accessible.
                    AnalysisTracker.reportEvent(
                            AnalysisCategory.WRITE,
                            AnalysisEvent.WORK_FOLDER_COVER_CHOOSE,
                            extras = CommonUtils.listOfItems(data[position].id.toString())
                    )
                }
            }
            // `list` must line up with the adapter positions, because `selectedType` is taken from
            // `list[position]`. The callback is optional and is skipped when null.
            // `notifyDataSetChanged` redraws the new selection before the sheet closes.
            1 -> {
                (param1 as SimpleTypeListAdapter).run {
                    val list = param2 as List<String>
                    val clickedItemCategory = param3 as ((Int, String) -> Unit)?
                    selectedType = list[position]
                    clickedItemCategory?.invoke(position, list[position])
                    notifyDataSetChanged()
                    (dialog.element as BottomSheetDialog).dismiss()
                }
            }

            // Only asks for confirmation here and leaves the sheet open.
            // `CreateDocFromHistoryAction` receives the clicked position and the sheet `Ref`, cast
            // to its `BottomSheetDialog` form.
            2 -> {
                val recordId = param1 as String
                val context = param2 as Context
                val adapter = param3 as MyWorkDialogHelper.LocalEditHistoryAdapter
                DialogUtil.showConfirmDialogDefaults(
                        context,
                        CommonUtils.chooseByLanguage("从本地编辑记录创建", "Create with local history"),
                        CommonUtils.chooseByLanguage("确认从这条本地记录创建一个新文档吗？", "Are you sure to create a new doc with this history?"),
                        actionFunc = CreateDocFromHistoryAction(context, recordId, adapter, position, dialog as Ref.ObjectRef<BottomSheetDialog>)
                )
            }
            else -> {
                (param1 as ReadFontListAdapter).run {
                    val context = param2 as Context
                    val dismissWithAction = param3 as (FontItem) -> Unit
                    // With no fonts loaded, `position` is ignored: a loading toast is shown and
                    // `loadFontList` is launched in the context's lifecycle scope, while the sheet
                    // stays open.
                    if (data.isEmpty()) {
                        ToastUtil.showToast(CommonUtils.getResString(R.string.resource_loading_hint, this), false)
                        CommonUtils.lifecycleScopeOf(context).launch { loadFontList() }
                    } else {
                        // The current font is marked and the sheet closed before the file check,
                        // so a needed download continues after the sheet is gone.
                        currentFont = data[position].font
                        (dialog.element as BottomSheetDialog).dismiss()

                        //检测是否有该字体文件,并选中该字体
                        val font = data[position]
                        // A font counts as downloaded if the controller reports it available.
                        // Otherwise a blank local path gives false, and a non-blank path gives
                        // true only if the file exists on disk.
                        val isFontDownloaded: Boolean = if (!AppResourceController.isFontAvailable(font.font)) {
                            if (font.localPath().isBlank()) {
                                false
                            } else {
                                val targetFontFile = File(font.localPath())
                                targetFontFile.exists() || FileUtils.isFileExists(targetFontFile.absolutePath)
                            }
                        } else {
                            true
                        }

                        // A font already present is applied at once and the list redrawn.
                        // Otherwise `downloadFont` receives a `FontSelectCallback` carrying the
                        // callback, this adapter and the position.
                        if (isFontDownloaded) {
                            dismissWithAction(data[position])
                            notifyDataSetChanged()
                        } else {
                            AppResourceController.downloadFont(data[position], FontSelectCallback(dismissWithAction, this, position))
                        }
                    }
                }
            }
        }
    }
}
