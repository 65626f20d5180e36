package com.mobile.shannon.pax.home

/** What the side menu and the home pages ask of the main screen. */
typealias SlideMenuCallback = HomeCallback
