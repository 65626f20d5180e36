package com.mobile.shannon.pax.home

/** The user page's name for the binder of the user's avatar, name and membership. */
typealias UserInfoBinder = UserHeaderController.UserInfoBinder
