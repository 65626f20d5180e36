/*
 * Wraps one CountryCodeEntity so it can be passed around as a single value.
 */
package com.mobile.shannon.pax.entity.event

import com.mobile.shannon.pax.entity.resource.CountryCodeEntity

data class CountryCodeSelectEvent(val countryCodeEntity: CountryCodeEntity)
