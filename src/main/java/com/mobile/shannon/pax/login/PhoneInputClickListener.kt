/*
 * Handles a click in one of three ways, chosen by the mode passed at construction: mode 0 closes
 * the activity, mode 1 opens country-code selection, and any other value submits the typed phone
 * number. Submitting shows a loading dialog, joins the current country code with the trimmed
 * input, and runs PhoneInputCoroutine on the activity's coroutine scope.
 */
package com.mobile.shannon.pax.login

import android.content.Intent
import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.user.countrycode.CountryCodeSelectActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PowerfulEditText
import kotlinx.coroutines.launch

class PhoneInputClickListener(private val activity: PhoneInputActivity, private val mode: Int) : View.OnClickListener {

  companion object {
    private const val DEFAULT_MODE = 0
    private const val COUNTRY_CODE_SELECT_MODE = 1
  }

  override fun onClick(view: View) {
    when (mode) {
      DEFAULT_MODE -> {
        activity.finish()
      }
      COUNTRY_CODE_SELECT_MODE -> {
        val countryCodeList = LoginHelper.countryCodeList
        // When the list is null or empty, the user only gets a hint and a reload request, so a
        // later tap is needed to open the picker.
        if (countryCodeList == null || countryCodeList.isEmpty()) {
          ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.country_code_loading_hint), false)
          LoginHelper.readCountryCodeList()
        } else {
          activity.startActivity(Intent(activity, CountryCodeSelectActivity::class.java))
        }
      }
      else -> {
        DialogUtil.showLoading(activity)
        // With country code 44 and input " 12345 " this yields "+4412345"; with no current
        // country, just "12345".
        val phoneNum = StringBuilder(LoginHelper.currentCountry?.let { "+${it.code}" } ?: "")
          .append(
            activity.findViewById<PowerfulEditText>(R.id.mEtPhoneNum).text.toString().trim()
          ).toString()
        activity.launch {
          PhoneInputCoroutine(phoneNum, activity)()
        }
      }
    }
  }

}
