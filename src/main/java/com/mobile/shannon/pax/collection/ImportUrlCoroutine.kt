/*
 * Shows a loading dialog, then adds the text to the folder; ImportUrlSuccessCallback, passed
 * along, dismisses that dialog.
 */
package com.mobile.shannon.pax.collection

import android.content.Context
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.util.dialog.DialogUtil

suspend fun importUrl(context: Context, text: String, folderId: Long) {
    DialogUtil.showLoading(context)
    PaxDocController.addCollectionDoc(folderId, text, ImportUrlSuccessCallback(context))
}
