/*
 * Reacts to the floating-writing switch: turning it on requires an available network and then asks
 * AppFunctionHelper to enable the float ball, turning it off calls FloatWindowManager.exit(), and
 * in every case the drawer closes afterwards.
 */
package com.mobile.shannon.pax.home

import android.content.Context
import android.net.ConnectivityManager
import com.bitvale.switcher.SwitcherX
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.floatball.FloatWindowManager
import com.mobile.shannon.base.BaseLayerDelegate

/**
 * Implements (Boolean) -> Unit, so an instance can be passed wherever a switch-change lambda is
 * expected.
 */
class SwitcherToggleAction(
    private val switcher: SwitcherX,
    private val header: UserHeaderController
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        if (checked) {
            val connectivityManager =
                BaseLayerDelegate.sApplication.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo == null || !networkInfo.isAvailable) {
                ToastUtil.showToast(
                    PaxApplication.getAppContext()
                        .getString(R.string.floating_writing_network_error_hint),
                    false
                )
                FloatWindowManager.isActive = false
                // Sets the switch back to off so it matches FloatWindowManager.isActive being
                // false.
                switcher.setChecked(false, true)
            } else {
                // When enableFloatBall invokes this lambda, it applies the same reset as the
                // offline branch.
                AppFunctionHelper.enableFloatBall(header.mContext) {
                    FloatWindowManager.isActive = false
                    switcher.setChecked(false, true)
                }
            }
        } else {
            FloatWindowManager.exit()
        }
        header.drawerLayout.closeDrawers()
    }
}
