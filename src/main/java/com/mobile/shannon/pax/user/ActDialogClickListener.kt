package com.mobile.shannon.pax.user

/** The activity popup's buttons: close, or open the activity's link. */
typealias ActDialogClickListener = UserDialogClickListener
