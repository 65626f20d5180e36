package com.mobile.shannon.pax.common

/** The popup's name for BottomSheetUtils, which sets how a bottom sheet opens. */
typealias DialogStyleHelper = BottomSheetUtils
