package com.mobile.shannon.pax.controllers

/** The bind screen's name for UserPreferences, which counts the day's code requests. */
typealias VerifyCodeController = UserPreferences
