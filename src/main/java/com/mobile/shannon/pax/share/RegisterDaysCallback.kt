/*
 * Puts the number of days the user has been registered into the card description, using a
 * formatted string resource.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.user.RegisterDaysResponse

import kotlinx.android.synthetic.main.activity_generate_book_share_poster.*

class RegisterDaysCallback(private val activity: BookShareCardActivity) : (RegisterDaysResponse) -> Unit {
    override fun invoke(registerDaysResponse: RegisterDaysResponse) {
        val days = registerDaysResponse.days
        // Zero or negative counts leave the layout's description unchanged. For example, 12 fills
        // the hint with 12.
        if (days > 0) {
            activity.mDescriptionTv.text = String.format(activity.getString(R.string.my_pitaya_read_days_hint), days)
        }
    }
}
