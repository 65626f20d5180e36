package com.mobile.shannon.pax.controllers

/** The screens' name for the user's stored choices and flags, which UserPreferences keeps. */
typealias FeatureFlags = UserPreferences
