package com.mobile.shannon.pax.common

/** Another name for BottomSheetUtils, which tells the phone and pad layouts apart. */
typealias DeviceUtils = BottomSheetUtils
