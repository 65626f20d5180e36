package com.mobile.shannon.pax.controllers

/** Another name for DeviceHelper, which knows the theme. */
typealias ThemeManager = DeviceHelper
