package com.mobile.shannon.pax.util.dialog

/** The buttons of the rate-us dialog: rate in the market, or give feedback. */
typealias CommentDialogClickListener = RateOrFeedbackClickListener
