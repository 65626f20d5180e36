/*
 * Click listener for the password-login fragment, with the action fixed at construction. Selecting
 * the country code starts the picker. Submit reads the trimmed account and password, checks the
 * account, shows loading and launches LoginSubmitCoroutine. Any other action code opens
 * ForgetPasswordActivity.
 */
package com.mobile.shannon.pax.login

import android.content.Intent
import android.view.View
import app.util.getTrimmedText
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.user.countrycode.CountryCodeSelectActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PowerfulEditText
import kotlinx.coroutines.launch

class PasswordLoginClickListener(
    private val fragment: PasswordLoginFragment,
    private val clickAction: Int
) : View.OnClickListener {
    /**
     * Codes other than these two fall through to the forgot-password branch.
     */
    companion object {
        const val ACTION_SELECT_COUNTRY_CODE = 0
        const val ACTION_SUBMIT = 1
    }

    override fun onClick(v: View) {
        when (clickAction) {
            ACTION_SELECT_COUNTRY_CODE -> {
                CountryCodeSelectActivity.Launcher.start(fragment.activity)
            }
            ACTION_SUBMIT -> {
                // requireView throws if the fragment has no view, so this branch relies on the
                // view still existing at click time.
                val account = fragment.requireView().findViewById<PowerfulEditText>(R.id.mEtPhoneNum).getTrimmedText()
                val password = fragment.requireView().findViewById<PowerfulEditText>(R.id.mEtPassword).getTrimmedText()

                when {
                    // Blank is tested before format, so an empty field gets the input prompt.
                    account.isBlank() -> ToastUtil.showToast(fragment.getString(R.string.please_input_phone), false)
                    !LoginHelper.isValidPhone(account) -> ToastUtil.showToast(fragment.getString(R.string.please_input_valid_phone), false)
                    else -> {
                        DialogUtil.showLoading(fragment.activity)
                        fragment.launch { PasswordLoginFragment.LoginSubmitCoroutine(account, password)() }
                    }
                }
            }
            else -> {
                fragment.startActivity(Intent(fragment.activity, ForgetPasswordActivity::class.java))
            }
        }
    }
}
