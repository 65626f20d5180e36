/*
 * Handles taps on the items of a document's read-mode bottom-sheet menu, with one listener
 * instance per menu item. The integer mode set by the constructor picks the branch in onClick.
 * Modes 0, 1, 2 and 4 first check connectivity; when offline they show a toast and dismiss the
 * sheet held in dialogRef. Otherwise they, like mode 3, open the document password dialog with an
 * action object built from the activity, the PaxDoc and dialogRef. Any other mode opens a
 * page-orientation chooser, unless bilingual reading is active.
 */
package com.mobile.shannon.pax.mywork

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.read.PageOrientationSelectHandler
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlin.jvm.internal.Ref

// mode picks the menu action; payload is the PaxDoc for modes 0-4 and the TextView otherwise
class ReadModeMenuClickListener private constructor(
    @JvmField val mode: Int,
    @JvmField val context: Context,
    @JvmField val dialogRef: Ref.ObjectRef<BottomSheetDialog>,
    @JvmField val inBilingualRead: Boolean,
    @JvmField val payload: Any
) : View.OnClickListener {

    /**
     * Fixes mode 3, so this listener always takes the delete-confirm branch, which has no network
     * check.
     */
    constructor(
        context: PaxBaseActivity,
        inBilingualRead: Boolean,
        doc: PaxDoc,
        dialogRef: Ref.ObjectRef<BottomSheetDialog>
    ) : this(
        mode = 3,
        context = context,
        dialogRef = dialogRef,
        payload = doc,
        inBilingualRead = inBilingualRead
    )

    /**
     * The mode is stored as given and should be 0 to 4. Any other value reaches the else branch,
     * which casts payload to TextView, but this constructor stores a PaxDoc there.
     */
    constructor(
        context: PaxBaseActivity,
        dialogRef: Ref.ObjectRef<BottomSheetDialog>,
        inBilingualRead: Boolean,
        doc: PaxDoc,
        mode: Int
    ) : this(
        mode = mode,
        context = context,
        dialogRef = dialogRef,
        payload = doc,
        inBilingualRead = inBilingualRead
    )

    /**
     * Fixes mode 5, which lands in the else branch of onClick; payload holds the TextView that is
     * handed to the orientation handler.
     */
    constructor(
        inBilingualRead: Boolean,
        context: Context,
        readModeTextView: TextView,
        dialogRef: Ref.ObjectRef<BottomSheetDialog>
    ) : this(
        mode = 5,
        context = context,
        dialogRef = dialogRef,
        payload = readModeTextView,
        inBilingualRead = inBilingualRead
    )

    /**
     * dialogRef.element is read only when the click happens, so the sheet can be put into the
     * holder after this listener is created.
     */
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val activity = context as PaxBaseActivity
                // "connectivity" is the platform's connectivity service key; the manager comes
                // from the application object, not from the activity.
                val connectivityManager = com.mobile.shannon.base.BaseLayerDelegate.sApplication.getSystemService("connectivity") as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                // Offline means either there is no active network (null) or the active one reports
                // not available; in both cases the action is dropped and the menu sheet closes.
                if ((activeNetworkInfo != null && activeNetworkInfo.isAvailable).not()) {
                    ToastUtil.showToast(activity.getString(R.string.network_error_retry_hint), false)
                    dialogRef.element.dismiss()
                } else {
                    // verified is true outside bilingual read and false inside it.
                    // MoveToFolderAction is passed as onVerifySuccess, together with dialogRef so
                    // that it can reach the menu sheet.
                    DialogUtil.showDocPasswordVerifyDialog(
                        context = activity,
                        verified = inBilingualRead.not(),
                        onVerifySuccess = MoveToFolderAction(activity, payload as PaxDoc, dialogRef)
                    )
                }
            }

            // Same network guard as mode 0, followed by ShareDocAction as the password callback.
            1 -> {
                val activity = context as PaxBaseActivity
                val connectivityManager = com.mobile.shannon.base.BaseLayerDelegate.sApplication.getSystemService("connectivity") as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if ((activeNetworkInfo != null && activeNetworkInfo.isAvailable).not()) {
                    ToastUtil.showToast(activity.getString(R.string.network_error_retry_hint), false)
                    dialogRef.element.dismiss()
                } else {
                    DialogUtil.showDocPasswordVerifyDialog(
                        context = activity,
                        verified = inBilingualRead.not(),
                        onVerifySuccess = ShareDocAction(activity, payload as PaxDoc, dialogRef)
                    )
                }
            }

            // Same network guard as mode 0, followed by DuplicateDocAction as the password
            // callback.
            2 -> {
                val activity = context as PaxBaseActivity
                val connectivityManager = com.mobile.shannon.base.BaseLayerDelegate.sApplication.getSystemService("connectivity") as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if ((activeNetworkInfo != null && activeNetworkInfo.isAvailable).not()) {
                    ToastUtil.showToast(activity.getString(R.string.network_error_retry_hint), false)
                    dialogRef.element.dismiss()
                } else {
                    DialogUtil.showDocPasswordVerifyDialog(
                        context = activity,
                        verified = inBilingualRead.not(),
                        onVerifySuccess = DuplicateDocAction(activity, payload as PaxDoc, dialogRef)
                    )
                }
            }

            // Delete skips the network guard, so the password dialog opens even when offline.
            3 -> {
                val activity = context as PaxBaseActivity
                DialogUtil.showDocPasswordVerifyDialog(
                    context = activity,
                    verified = inBilingualRead.not(),
                    onVerifySuccess = DeleteDocConfirmAction(activity, payload as PaxDoc, dialogRef)
                )
            }

            // Same network guard as mode 0, followed by RenameDialogAction as the password
            // callback.
            4 -> {
                val activity = context as PaxBaseActivity
                val connectivityManager = com.mobile.shannon.base.BaseLayerDelegate.sApplication.getSystemService("connectivity") as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if ((activeNetworkInfo != null && activeNetworkInfo.isAvailable).not()) {
                    ToastUtil.showToast(activity.getString(R.string.network_error_retry_hint), false)
                    dialogRef.element.dismiss()
                } else {
                    DialogUtil.showDocPasswordVerifyDialog(
                        context = activity,
                        verified = inBilingualRead.not(),
                        onVerifySuccess = RenameDialogAction(activity, payload as PaxDoc, dialogRef)
                    )
                }
            }

            else -> {
                val textView = payload as TextView
                // Orientation can't be changed during bilingual read; the user only sees a toast
                // and the menu sheet stays open.
                if (inBilingualRead) {
                    ToastUtil.showToast(context.getString(R.string.please_exit_bilingual_read_mode), false)
                } else {
                    // typeList puts vertical continuous first and horizontal paging second; the
                    // current entry comes from the stored preference.
                    DiscoverHelper.showTypeChooser(
                        activity = context,
                        typeList = arrayListOf(context.getString(R.string.vertical_continuous), context.getString(R.string.horizontal_page)),
                        currentType =
                        if (UserPreferences.getBookPageTurningOrientation() == 0) {
                            // A stored orientation of 0 marks horizontal paging as current; any
                            // other value, such as 1, marks vertical continuous.
                            context.getString(R.string.horizontal_page)
                        } else {
                            context.getString(R.string.vertical_continuous)
                        },
                        p = PageOrientationSelectHandler(textView, dialogRef)
                    )
                }
            }
        }
    }
}
