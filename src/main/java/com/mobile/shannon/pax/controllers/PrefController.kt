package com.mobile.shannon.pax.controllers

/** The main screen's name for the user's stored choices. */
typealias PrefController = UserPreferences
