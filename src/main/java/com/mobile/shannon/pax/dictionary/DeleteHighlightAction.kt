/*
 * Adapts highlight deletion to a plain () -> Unit callback. Each invoke starts a coroutine in the
 * activity's scope that runs DeleteHighlightCoroutine with the stored icon, mark holder and dialog
 * holder.
 */
package com.mobile.shannon.pax.dictionary

import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.read.ReadMark
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class DeleteHighlightAction(private val activity: PaxBaseActivity, private val mMyHighlightMark: Ref.ObjectRef<ReadMark?>, private val mDeleteHighlightMarkIv: ImageView, private val mDialog: Ref.ObjectRef<BottomSheetDialog>) : () -> Unit {
    override fun invoke() {
        activity.launch {
            DeleteHighlightCoroutine(mDeleteHighlightMarkIv, mMyHighlightMark, mDialog)
        }
    }
}
