package com.mobile.shannon.pax.chat

import android.content.Context
import com.mobile.shannon.pax.PaxApplication

/** The reading line-helper setting that the chat list reads: while it is on, replies show as plain text. */
object ReadTabsSocketActivity {
    fun getIsLineHelper(): Boolean =
        PaxApplication.getAppContext().getSharedPreferences("pax_user", Context.MODE_PRIVATE).getBoolean("IS_LINE_HELPER", false)
}
