package com.mobile.shannon.base.utils

/** The exam screens' name for SharedPrefsManager and its pax_biz file. */
typealias BizPrefs = SharedPrefsManager
