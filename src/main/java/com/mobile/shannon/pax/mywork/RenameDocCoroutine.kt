/*
 * Renames a document under the work business type, and the controller's callback dismisses
 * whichever bottom sheet the shared reference holds at that moment.
 */
package com.mobile.shannon.pax.mywork

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlin.jvm.internal.Ref

suspend fun renameDocCoroutine(paxDoc: PaxDoc, text: String, mDialog: Ref.ObjectRef<BottomSheetDialog>) {
    PaxDocController.renameFile(paxDoc.paxId, text, "BIZ_TYPE_WORK") {
        mDialog.element.dismiss()
    }
}
