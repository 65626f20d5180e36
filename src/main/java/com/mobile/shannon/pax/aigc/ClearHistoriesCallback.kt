package com.mobile.shannon.pax.aigc

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

/** The confirmation of clearing the generate histories: empties the list, clears them on the server, then closes the sheet in [dialog]. */
class ClearHistoriesCallback(private val activity: AIGenerateActivity, private val dialog: Ref.ObjectRef<*>) : () -> Unit {
    override fun invoke() {
        ResetAndGenerateAction(activity, dialog as Ref.ObjectRef<BottomSheetDialog>)()
    }
}
