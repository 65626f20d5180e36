package com.mobile.shannon.pax.appfunc

import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.appfunc.EnvConfig as EnvironmentConfig
import kotlinx.coroutines.launch

internal class EnvironmentClickListener(
        private val activity: EnvironmentActivity,
        private val actionId: Int
) : View.OnClickListener {
    // 0 starts the login coroutine, any other id opens the crash trace page
    override fun onClick(v: View?) = when (actionId) {
        0 -> {
            // The password given to loginCoroutine depends on whether the test environment is
            // active.
            activity.launch { activity.loginCoroutine(if (EnvironmentConfig.isTestEnv()) "123456" else "12345678") }
            // An explicit Unit gives both branches onClick's return type.
            Unit
        }
        else -> {
            activity.startActivity(Intent(activity, CrashTraceActivity::class.java))
            Unit
        }
    }
}
