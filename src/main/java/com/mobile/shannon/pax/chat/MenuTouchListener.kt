package com.mobile.shannon.pax.chat

/** The touch listener whose action number picks what a touch does (2: close the side menu). */
typealias MenuTouchListener = ChatRobotTouchListener
