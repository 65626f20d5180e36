/*
 * Handles the login screen's buttons, with behavior fixed by the type given at construction. Types
 * 0 to 4 are gated on the policy agreement checkbox. When it is unchecked, they show a toast and
 * shake the policy layout instead of going on. Types 0 and 1 open the email or phone input
 * screens. Types 2 and 3 show a loading dialog and then request auth from the application object,
 * and type 4 only shows the loading dialog. Every other type stores an international login mode
 * and asks the activity to redraw its layout.
 */
package com.mobile.pitaya.appwriter

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import app.ui.view.shake
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.login.EmailInputActivity
import com.mobile.shannon.pax.login.PhoneInputActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil

class LoginClickListener(
  val loginActivity: LoginActivityWriter,
  val type: Int
) : View.OnClickListener {

  override fun onClick(v: View) {
    val toastUtil = ToastUtil.instance
    when (type) {
      0 -> {
        // The checkbox is read on each click, not cached, so ticking it later lets the same button
        // go on.
        if ((loginActivity.findCachedViewById(R.id.mAgreeCheckBox) as AppCompatCheckBox).isChecked) {
          loginActivity.startActivity(Intent(loginActivity, EmailInputActivity::class.java))
        } else {
          toastUtil.showToast(loginActivity.getString(R.string.agree_policy_first), false)
          (loginActivity.findCachedViewById(R.id.mPolicyLayout) as LinearLayout).shake()
        }
        return
      }
      1 -> {
        if ((loginActivity.findCachedViewById(R.id.mAgreeCheckBox) as AppCompatCheckBox).isChecked) {
          loginActivity.startActivity(Intent(loginActivity, PhoneInputActivity::class.java))
        } else {
          toastUtil.showToast(loginActivity.getString(R.string.agree_policy_first), false)
          (loginActivity.findCachedViewById(R.id.mPolicyLayout) as LinearLayout).shake()
        }
        return
      }
      2 -> {
        if ((loginActivity.findCachedViewById(R.id.mAgreeCheckBox) as AppCompatCheckBox).isChecked) {
          // The loading dialog is shown before the auth request is issued.
          DialogUtil.showLoading(loginActivity)
          PaxApplication.getInstance().requestAuth()
        } else {
          toastUtil.showToast(loginActivity.getString(R.string.agree_policy_first), false)
          (loginActivity.findCachedViewById(R.id.mPolicyLayout) as LinearLayout).shake()
        }
        return
      }
      3 -> {
        if ((loginActivity.findCachedViewById(R.id.mAgreeCheckBox) as AppCompatCheckBox).isChecked) {
          DialogUtil.showLoading(loginActivity)
          // This differs from type 2 only in handing the activity to the auth request.
          PaxApplication.getInstance().requestAuthWithActivity(loginActivity)
        } else {
          toastUtil.showToast(loginActivity.getString(R.string.agree_policy_first), false)
          (loginActivity.findCachedViewById(R.id.mPolicyLayout) as LinearLayout).shake()
        }
        return
      }
      4 -> {
        if ((loginActivity.findCachedViewById(R.id.mAgreeCheckBox) as AppCompatCheckBox).isChecked) {
          DialogUtil.showLoading(loginActivity)
        } else {
          toastUtil.showToast(loginActivity.getString(R.string.agree_policy_first), false)
          (loginActivity.findCachedViewById(R.id.mPolicyLayout) as LinearLayout).shake()
        }
        return
      }
      5 -> {
        // The mode is written before updateLoginLayout is called, so anything that call reads from
        // FeatureFlags already holds "login".
        FeatureFlags.setInternationalLoginType("login")
        loginActivity.updateLoginLayout()
        return
      }
      else -> {
        // Every type above 5, and any negative type, selects "register".
        FeatureFlags.setInternationalLoginType("register")
        loginActivity.updateLoginLayout()
        return
      }
    }
  }
}
