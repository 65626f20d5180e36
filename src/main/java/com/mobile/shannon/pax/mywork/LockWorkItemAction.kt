/*
 * Menu action that flips the lock state of one document. Invoking it launches a coroutine on the
 * activity that asks PaxDocController to set the lock to the opposite of file.isLocked(), and then
 * records a menu-click analytics event. On success it shows a toast and dismisses the bottom sheet
 * held in mDialog. Error code 4004 opens ResetPasswordActivity carrying the document id, and any
 * other code shows a retry toast.
 */
package com.mobile.shannon.pax.mywork

import android.content.Intent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PaxLockable
import com.mobile.shannon.pax.login.ResetPasswordActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * mDialog is a Ref.ObjectRef so the sheet can be stored in it after this action is built. Its
 * element must be set before either callback runs, or the callback throws.
 */
class LockWorkItemAction(
    private val activity: PaxBaseActivity,
    private val paxDoc: PaxDoc,
    private val file: PaxLockable,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog>
) : () -> Unit {
    override fun invoke() {
        activity.launch {
            // The request asks for the opposite state, so an unlocked document is locked and a
            // locked one is unlocked.
            PaxDocController.lockPaxDoc(
                paxDoc.paxId,
                !file.isLocked(),
                {
                    ToastUtil.showToast(activity.getString(R.string.action_success), false)
                    // mDialog is a lateinit dialog captured from the menu
                    val dialog = mDialog.element
                        ?: throw UninitializedPropertyAccessException("lateinit property mDialog has not been initialized")
                    dialog.dismiss()
                },
                {
                    // Only code 4004 leads to ResetPasswordActivity, with WRITING as the origin
                    // and the pax id to encrypt. The sheet is closed only on this path, so other
                    // failures leave it open.
                    if (it == 4004) {
                        activity.startActivity(
                            Intent(
                                activity,
                                ResetPasswordActivity::class.java
                            )
                                .putExtra("FROM_WHERE", "WRITING")
                                .putExtra(
                                    "SHOULD_ENCRYPT_PAX_ID",
                                    paxDoc.paxId
                                )
                        )
                        val dialog = mDialog.element
                            ?: throw UninitializedPropertyAccessException("lateinit property mDialog has not been initialized")
                        dialog.dismiss()
                    } else {
                        ToastUtil.showToast(activity.getString(R.string.action_failed_retry), false)
                    }
                }
            )
        }
        // This runs as soon as launch returns, without waiting for the request, so the click is
        // recorded whether the lock succeeds or fails.
        AnalysisTracker.track(
            AnalysisCategory.WRITE,
            AnalysisEvent.WORK_MENU_CLICK,
            arrayListOf("encrypt")
        )
    }
}
