/*
 * Submits the ID card number and name from the two fields to UserController.login and wires the
 * outcome to two callbacks that share the caller's views and state. The request flag and the
 * dialog are passed as Ref holders, so the callbacks can clear the flag and dismiss whatever
 * dialog the reference holds when they run.
 */
package com.mobile.shannon.pax.login

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.controllers.UserController
import kotlin.jvm.internal.Ref

internal suspend fun realNameRegister(
        idCardEt: EditText,
        nameEt: EditText,
        isRequesting: Ref.BooleanRef,
        registerProgress: ProgressBar,
        registerBtn: CardView,
        registerOkIv: View,
        registerBtnTv: TextView,
        context: Context,
        errorHint1: TextView,
        dialog: Ref.ObjectRef<BottomSheetDialog>) {
    // The field text is taken as typed, without trimming.
    val idCard = idCardEt.text.toString()
    val name = nameEt.text.toString()
    // The error callback only clears the flag and restores the button; the success callback does
    // the same and then either shows the registered state or marks the ID field as invalid.
    UserController.login(
            idCard = idCard,
                name = name,
                error = RealNameRegisterFailCallback(
                isRequesting,
                registerProgress,
                registerBtn
            ),
                success = RealNameRegisterResultCallback(
                isRequesting,
                registerProgress,
                registerBtn,
                registerOkIv,
                registerBtnTv,
                context,
                idCardEt,
                errorHint1,
                dialog
            )
    )
}
