package com.mobile.shannon.pax.floatball

/** The main screen's name for the floating ball and writing window manager. */
typealias FloatBallManager = FloatWindowManager
