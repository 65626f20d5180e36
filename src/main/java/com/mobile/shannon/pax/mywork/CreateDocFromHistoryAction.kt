/*
 * Turns one saved local edit-history entry into a new document. invoke shows a loading dialog,
 * launches a coroutine in the context's scope and calls PaxDocController.createDoc with the
 * entry's text and a bilingual title built from localId and the entry's timestamp. Success and
 * failure both dismiss the bottom sheet held in mDialog and hide the loading dialog; only success
 * shows a toast.
 */
package com.mobile.shannon.pax.mywork

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxLocalDocContentHistory
import com.mobile.shannon.pax.util.dialog.DialogUtil
import app.util.CommonUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Implements () -> Unit so an instance can be handed over as a plain callback; adapter.data[i]
 * must be a PaxLocalDocContentHistory or the casts throw.
 */
class CreateDocFromHistoryAction(
    private val context: Context,
    private val localId: String,
    private val adapter: MyWorkDialogHelper.LocalEditHistoryAdapter,
    private val i: Int,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog>
) : () -> Unit {
    override fun invoke() {

        DialogUtil.showLoading(context)
        CommonUtils.getScope(context).launch {
            // For localId "a" and timestamp 5 the English title is "Created with history a_5"; a
            // null history creates an empty document. mDialog.element must be set before either
            // callback runs, otherwise it throws instead of dismissing.
            PaxDocController.createDoc(
                parentId = -1L,
                title = CommonUtils.getLocalizedString(
                    "从本地记录$localId" + "_${
                        (adapter.data[i] as PaxLocalDocContentHistory).timestamp
                    }创建的文档",
                    "Created with history $localId" + "_${
                        (adapter.data[i] as PaxLocalDocContentHistory).timestamp
                    }"
                ),
                text = (adapter.data[i] as PaxLocalDocContentHistory).history ?: "",
                onSuccess = {
                    ToastUtil.showToast(
                        CommonUtils.getLocalizedString(
                            "创建成功，请前往文档进行查看",
                            "Created successfully, please check it in your works"
                        ),
                        false
                    )
                    (mDialog.element
                        ?: throw UninitializedPropertyAccessException("lateinit property mDialog has not been initialized")).dismiss()
                    DialogUtil.dismissLoading()
                },
                onFailure = {
                    (mDialog.element
                        ?: throw UninitializedPropertyAccessException("lateinit property mDialog has not been initialized")).dismiss()
                    DialogUtil.dismissLoading()
                }
            )
        }
    }
}
