package com.mobile.shannon.pax.util.dialog

/** A button that closes its dialog. */
typealias DialogDismissListener = DismissClickListener
