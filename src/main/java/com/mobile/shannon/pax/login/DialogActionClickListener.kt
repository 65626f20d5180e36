/*
 * Handles a click on a bottom-sheet dialog action. It opens the verification dialog for the given
 * phone and passes the login callback through, then dismisses the bottom sheet held in the shared
 * reference.
 */
package com.mobile.shannon.pax.login

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.entity.user.LoginResponse
import kotlin.jvm.internal.Ref

class DialogActionClickListener
    (private val context: Context, private val phone: String, private val callback: (LoginResponse)->Unit, private val dialogRef: Ref.ObjectRef<BottomSheetDialog>,private val type:Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(type){
            0 ->{
                LoginHelper.showVerifyDialog(context, phone, callback)
                // The reference must be filled in before any click, because element is
                // dereferenced with !! and a null would throw.
                dialogRef.element!!.dismiss()
            }
            else ->{
                LoginHelper.showVerifyDialog(context, phone, callback)
                dialogRef.element!!.dismiss()
            }

        }
    }
}
