/*
 * Suspends for 300 milliseconds, then dismisses whatever bottom sheet the shared reference holds
 * at that moment.
 */
package com.mobile.shannon.pax.login

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun dismissDialog(dialog: Ref.ObjectRef<BottomSheetDialog>) {
    delay(300)
    dialog.element.dismiss()
}
