/*
 * Binds each country code entry to one list row, showing a name label and the dialing code with a
 * leading plus sign.
 */
package com.mobile.shannon.pax.user.countrycode

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.resource.CountryCodeEntity
import com.mobile.shannon.pax.util.isChinese

class CountryCodeListAdapter(list: List<CountryCodeEntity>?) : BaseQuickAdapter<CountryCodeEntity, BaseViewHolder>(R.layout.item_country_code, list) {

    override fun convert(helper: BaseViewHolder, item: CountryCodeEntity?) {
        val countryCode = item
        if (countryCode != null) {
            // When isChinese() is true the label is the zh field; otherwise it is en with locale
            // in parentheses, so en "France" and locale "FR" give "France(FR)".
            helper.setText(R.id.mTextTv, if (isChinese()) countryCode.zh else "${countryCode.en}(${countryCode.locale})")
            helper.setText(R.id.mText1Tv, "+${countryCode.code}")
        }
    }
}
