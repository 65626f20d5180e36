package com.mobile.shannon.pax.appfunc

/** The main screen's name for AppFunctionHelper, which starts the floating ball. */
typealias FloatFunctionHelper = AppFunctionHelper
