package com.mobile.shannon.pax.home

/** The main screen's name for the side menu's drawer listener. */
typealias `AppSlideMenuPresenter$setupMenu$1$2` = AppSlideMenuDrawerListener
