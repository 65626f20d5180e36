package com.mobile.shannon.pax.read

import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.controllers.UserPreferences
import kotlin.jvm.internal.Ref

/**
 * The book page-turning choice of the read-mode menu: index 0 is vertical continuous (stored as 1),
 * index 1 horizontal paging (stored as 0). The label shows the choice and the menu closes.
 */
class PageOrientationSelectHandler(
    private val textView: TextView,
    private val dialogRef: Ref.ObjectRef<BottomSheetDialog>
) : (Int, String) -> Unit {
    override fun invoke(index: Int, value: String) {
        textView.text = value
        UserPreferences.setBookPageTurningOrientation(if (index == 0) 1 else 0)
        dialogRef.element?.dismiss()
    }
}
