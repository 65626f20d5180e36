package com.mobile.shannon.pax.controllers

/** The screens' name for the theme and device state that DeviceHelper keeps. */
typealias ThemeController = DeviceHelper
