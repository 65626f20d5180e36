package com.mobile.shannon.pax.aigc

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** The confirmation of clearing the generate histories: clears them on the server, then closes the sheet in [dialog]. */
class ClearHistoriesCallback(private val activity: AIGenerateActivity, private val dialog: Ref.ObjectRef<*>) : () -> Unit {
    override fun invoke() {
        activity.launch { clearHistory(activity, dialog as Ref.ObjectRef<BottomSheetDialog>) }
    }
}
