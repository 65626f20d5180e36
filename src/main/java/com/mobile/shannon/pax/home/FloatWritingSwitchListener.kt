package com.mobile.shannon.pax.home

/** The side menu's floating-writing switch. */
typealias FloatWritingSwitchListener = SwitcherToggleAction
