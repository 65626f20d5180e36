/*
 * Asks PaxDocController to restore history entry id. HistoryRestoreCallback handles the reply by
 * showing a toast and closing the menu sheet.
 */
package com.mobile.shannon.pax.mywork

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.controllers.PaxDocController
import kotlin.jvm.internal.Ref

internal suspend fun previewEditHistory(id: Int, context: Context, mDialog: Ref.ObjectRef<BottomSheetDialog>) {
    PaxDocController.restoreDocFromHistory(id, HistoryRestoreCallback(context, mDialog))
}
