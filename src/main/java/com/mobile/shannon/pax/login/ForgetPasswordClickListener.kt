/*
 * Click listener for the forgot-password screen whose behaviour is fixed by an action code given
 * at construction. Back finishes the activity; the SMS action validates the phone and passes three
 * activity callbacks to dispatchBySmsVerifyTimes; reset reads the phone and code and launches
 * resetPasswordCoroutine; any other code opens the country-code picker.
 */
package com.mobile.shannon.pax.login

import android.content.Intent
import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.user.countrycode.CountryCodeSelectActivity
import com.mobile.shannon.pax.widget.PowerfulEditText
import kotlinx.coroutines.launch

class ForgetPasswordClickListener(
    private val activity: ForgetPasswordActivity, private val clickAction: Int
) : View.OnClickListener {
    /**
     * Action codes; any value outside these three falls into the country-code branch.
     */
    companion object {
        const val ACTION_BACK = 0
        const val ACTION_SEND_SMS_CODE = 1
        const val ACTION_RESET_PASSWORD = 2
    }

    override fun onClick(v: View) {
        when (clickAction) {
            ACTION_BACK -> activity.finish()
            ACTION_SEND_SMS_CODE -> {
                val phoneNumber = activity.getPhoneNumber()
                when {
                    // Blank is tested before format, so an empty field gets the input prompt
                    // rather than the invalid-number one.
                    phoneNumber.isBlank() -> ToastUtil.showToast(activity.getString(R.string.please_input_phone), false)
                    !LoginHelper.isValidPhone(phoneNumber) -> ToastUtil.showToast(activity.getString(R.string.please_input_valid_phone), false)
                    else -> FeatureFlags.dispatchBySmsVerifyTimes(
                        ForgetPasswordActivity.SendSmsCodeAction(activity), ForgetPasswordActivity.ShowCountryPickerAction(activity), ForgetPasswordActivity.ExceedLimitToastAction(activity)
                    )
                }
            }
            ACTION_RESET_PASSWORD -> {
                val account = activity.getPhoneNumber()
                val verifyCode = activity.findViewById<PowerfulEditText>(R.id.mEtSmsCode).text.toString()
                // Both values are read before launch, so the coroutine works with the text as it
                // was at click time.
                activity.launch { activity.resetPasswordCoroutine(account, verifyCode) }
            }
            else -> {
                // With no list loaded yet, the tap only starts loading it, and the user must tap
                // again to open the picker.
                if (LoginHelper.countryCodeList.isNullOrEmpty()) {
                    ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.country_code_loading_hint), false)
                    LoginHelper.readCountryCodeList()
                } else {
                    activity.startActivity(Intent(activity, CountryCodeSelectActivity::class.java))
                }
            }
        }
    }
}
