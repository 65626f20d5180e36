/*
 * Click handler for a dialog confirm button whose behaviour depends on actionId. Actions 9 and 10
 * dismiss before running onConfirm, and all other actions run onConfirm first. Action 0 also
 * records policy agreement, both in UserPreferences and in the shared preferences store.
 */
package com.mobile.shannon.pax.util.dialog

import android.content.Context
import android.view.View
import com.mobile.shannon.base.BaseLayerDelegate
import com.afollestad.materialdialogs.MaterialDialog
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags

class DialogButtonListener(private val onConfirm: (() -> Unit)?, private val dialog: MaterialDialog, private val actionId: Int) :
    View.OnClickListener {

    /**
     * This secondary constructor takes the dialog first and forwards to the primary one.
     */
    constructor(dialog: MaterialDialog, onConfirm: (() -> Unit)?, actionId: Int) : this(onConfirm, dialog, actionId)

    override fun onClick(v: View?) {
        when (actionId) {
            9, 10 -> {
                dialog.dismiss()
                onConfirm?.invoke()
            }
            0 -> {
                FeatureFlags.policyAgreed = true
                // Switch to the user preferences file before storing the agreement
                if (SharedPrefsManager.prefsName != "pax_user") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.prefsName = "pax_user"
                }
                SharedPrefsManager.put(true, "PITAYA_POLICY_AGREE")
                onConfirm?.invoke()
                dialog.dismiss()
            }
            else -> {
                onConfirm?.invoke()
                dialog.dismiss()
            }
        }
    }
}
