package com.mobile.shannon.pax.util.dialog

/** The screens' name for DialogUtil, which also keeps each screen's open dialogs. */
typealias DialogManager = DialogUtil
