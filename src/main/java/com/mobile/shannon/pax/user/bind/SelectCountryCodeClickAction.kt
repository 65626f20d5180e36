package com.mobile.shannon.pax.user.bind

import android.view.View
import com.mobile.shannon.pax.user.countrycode.CountryCodeSelectActivity

/** The country code button of the bind screen: opens the country code list. */
class SelectCountryCodeClickAction(private val fragment: BindPhoneFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        CountryCodeSelectActivity.Launcher.start(fragment.activity)
    }
}
