package com.mobile.shannon.pax.read.bookread

import android.app.Dialog
import android.widget.TextView
import com.mobile.shannon.pax.R
import org.robolectric.shadows.ShadowDialog

/** The membership upgrade dialog on screen, if one is: a loading dialog may be shown after it. */
fun upgradeOffer(): Dialog? =
    ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.mContentTv) != null }
