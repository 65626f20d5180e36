/*
 * Handles a tap on an activity pop-up shown in a bottom sheet. The constructor chosen sets the
 * action: dialog reference first means close, activity first means open the link. Close dismisses
 * the dialog and reports "close"; open calls openLink on info.link, reports "ok", then dismisses.
 * Each report is launched in the activity's coroutine scope.
 */
package com.mobile.shannon.pax.user

import android.app.Activity
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.pitaya.appwriter.MainActivityWriter
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.notification.ActInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.util.getCoroutineScope as getScope
import app.util.CommonUtils

class UserDialogClickListener : View.OnClickListener {
    val activity: Activity
    val info: ActInfo
    /**
     * The dialog is read from element only when clicked, so it can be assigned after this listener
     * is built.
     */
    val dialogRef: Ref.ObjectRef<BottomSheetDialog>
    // 0: close the dialog, 1: open the act link and close the dialog
    val clickAction: Int
    constructor(
        dialogRef: Ref.ObjectRef<BottomSheetDialog>,
        activity: MainActivityWriter,
        info: ActInfo
    ) {
        this.dialogRef = dialogRef
        this.activity = activity
        this.info = info
        clickAction = 0
    }

    constructor(activity: MainActivityWriter, info: ActInfo, dialogRef: Ref.ObjectRef<BottomSheetDialog>) {
        this.activity = activity
        this.info = info
        this.dialogRef = dialogRef
        clickAction = 1
    }

    override fun onClick(view: View) {
        // Any value other than 0 takes the open-link branch.
        when(clickAction) {
            0 -> {
                dialogRef.element.dismiss()
                getScope(activity).launch {
                    info.run {
                        UserController.clickDocPopUpCoroutine(id, "close", null)
                    }
                }
            }
            else -> {
                CommonUtils.openLink(activity, info.link)
                getScope(activity).launch {
                    info.run {
                        UserController.clickDocPopUpCoroutine(id, "ok", null)
                    }
                }
                dialogRef.element.dismiss()
            }
        }
    }
}
