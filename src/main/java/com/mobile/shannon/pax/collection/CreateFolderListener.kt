/*
 * On click, creates a folder named from the text view's current text under parentId, then closes
 * the dialog. The cover value is parsed as an integer, with 0 used for null or non-numeric text:
 * "3" gives 3 and "abc" gives 0.
 */
package com.mobile.shannon.pax.collection

import android.content.Context
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.PaxDocController
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class CreateFolderListener(
    private val context: Context,
    private val dialog: Ref.ObjectRef<MaterialDialog?>,
    private val textView: TextView,
    private val coverInfo: Ref.ObjectRef<String?>,
    private val parentId: Long,
    private val bizType: String,
    private val onFinish: () -> Unit
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        (context as? PaxBaseActivity)?.launch {
            PaxDocController.createFolder(textView.text.toString(), parentId, coverInfo.element?.toIntOrNull() ?: 0, bizType) { onFinish() }
        }
        // Dismissal does not wait for the launched creation, so onFinish runs later from the
        // controller callback. If the context is not a PaxBaseActivity, nothing is created, but
        // the dialog still closes.
        dialog.element?.dismiss()
    }

}
