package com.mobile.shannon.pax.login

/** The main screen's name for LoginHelper, which shows the real-name prompt. */
typealias RealNameRegisterHelper = LoginHelper
