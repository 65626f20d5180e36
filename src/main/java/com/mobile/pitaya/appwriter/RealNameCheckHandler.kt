/*
 * Handles the real-name check result: for an account that is not yet checked, it shows the
 * real-name registration dialog unless the per-user flag HasShowRealNameRegister is already true.
 * That flag lives in a file named "pax_user_" plus the user id, so the helper is rebound to that
 * file and stays bound to it afterwards.
 */
package com.mobile.pitaya.appwriter

import android.content.Context
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager as SharedPrefsHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.IDCheckResponse
import com.mobile.shannon.pax.login.LoginHelper as RealNameRegisterHelper

class RealNameCheckHandler(
    private val writer: MainActivityWriter
) : (IDCheckResponse) -> Unit {

    override fun invoke(data: IDCheckResponse) {
        if (!data.checked) {
            // A user id of 42 gives pax_user_42.
            val prefName = "pax_user_${UserController.getUserId()}"
            if (SharedPrefsHelper.currentPrefName != prefName) {
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                SharedPrefsHelper.sharedPreferences = sharedPreferences
                SharedPrefsHelper.editor = sharedPreferences.edit()
                SharedPrefsHelper.currentPrefName = prefName
            }
            if (!SharedPrefsHelper.sharedPreferences.getBoolean("HasShowRealNameRegister", false)) {
                RealNameRegisterHelper.showRealNameRegisterDialog(writer)
            }
        }
    }
}
