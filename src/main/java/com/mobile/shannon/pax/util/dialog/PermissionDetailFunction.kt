/*
 * When invoked with a Context, shows a full-height bottom sheet of permission details; with no
 * Context it does nothing, and the string argument is never read. It inflates the layout, fills
 * the title and body from AppUrls, and wires the close button through a shared reference. It then
 * shows the sheet and stores the dialog in that reference, and BottomSheetExpandCallback snaps the
 * sheet back open whenever it is dragged.
 */
package com.mobile.shannon.pax.util.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.study.DismissDialogClickListener
import kotlin.jvm.internal.Ref

class PermissionDetailFunction(private val context: Context?) : Function1<String, Unit> {
    override fun invoke(text: String) {
        if (context != null) {
            val dialogView = View.inflate(context, R.layout.fragment_permission_detail, null)

            // The close button's listener is built before the dialog exists, so it gets this empty
            // holder; the dialog is stored into it at the end.
            val dialogRef = Ref.ObjectRef<BottomSheetDialog?>()
            dialogView.findViewById<ImageView>(R.id.mCloseBtn).apply {
                setOnClickListener(DismissDialogClickListener(dialogRef, 11))
            }
            dialogView.findViewById<TextView>(R.id.mPermissionTitleTv).apply {
                this.text = AppUrls.permissionListTitle
            }
            dialogView.findViewById<TextView>(R.id.mPermissionContentTv).apply {
                this.text = AppUrls.permissionListText
            }

            val dialog = BottomSheetDialog(context).apply {
                setContentView(dialogView)
                // Makes the sheet container's own background transparent, so only the inflated
                // layout's background is drawn.
                window?.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.setBackgroundResource(android.R.color.transparent)
                BottomSheetUtils.setupFullHeight(this, true)
                behavior.addBottomSheetCallback(BottomSheetExpandCallback(this))
            }
            dialog.show()
            // Fills the holder that the close button's DismissDialogClickListener was given.
            dialogRef.element = dialog
        }
    }
}
