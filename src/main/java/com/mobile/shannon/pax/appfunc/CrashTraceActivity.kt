/*
 * Screen that shows the last saved crash stack trace with a copy button. On view setup it first
 * points the shared SharedPrefsManager at the "pax_common" store, where the trace is read from. It
 * then shows the stored text and hands that same text to a SwitchClickListener on the copy button.
 */
package com.mobile.shannon.pax.appfunc

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.SwitchClickListener

class CrashTraceActivity : PaxBaseActivity() {

    override fun getLayoutId() = R.layout.activity_crash_trace

    override fun initData() {
    }

    override fun initViews() {
        // Switch the shared preferences to the common store unless it is already the current one
        if (SharedPrefsManager.currentSpName != "pax_common") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_common", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentSpName = "pax_common"
        }
        // With nothing saved, the default makes the view show "null", and toString turns a null
        // result into that same text.
        val trace = SharedPrefsManager.sharedPreferences.getString("recent_crash_trace", "null")
        findViewById<TextView>(R.id.mTraceTv).text = trace.toString()
        // The raw trace, which may be null, is passed rather than the displayed text.
        findViewById<Button>(R.id.mCopyBtn).setOnClickListener(SwitchClickListener(2, this, trace))
    }

    override fun getPageName() = "崩溃堆栈页"

}
