package com.mobile.shannon.base.utils

/** Another name for the one preferences pointer, SharedPrefsManager. */
typealias SharedPrefsStore = SharedPrefsManager
