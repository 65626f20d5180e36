package com.mobile.shannon.pax.aigc

import androidx.annotation.StringRes

/** A string resource read for whatever holds it, where no screen is at hand. */
internal fun Any?.getString(@StringRes resId: Int): String = app.util.getString(resId, this)
