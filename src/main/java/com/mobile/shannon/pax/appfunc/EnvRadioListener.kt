/*
 * Responds to the environment radio group by calling EnvConfig.setEnv for the checked button, then
 * shows the resulting base url in a toast and in the mBaseUrlTv label.
 */
package com.mobile.shannon.pax.appfunc

import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.mobile.shannon.pax.R

class EnvRadioListener(private val activity: EnvironmentActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Reads the checked button from mEnvRg itself instead of using checkedId; any id other
        // than the two environment buttons does nothing.
        when (activity.findViewById<RadioGroup>(R.id.mEnvRg).checkedRadioButtonId) {
            R.id.mProductEnvRb -> {
                // setEnv calls the restart helper, and the toast and label below run only after
                // that call returns.
                EnvConfig.setEnv(0)
                Toast.makeText(activity, "生产环境: ${EnvConfig.getBaseUrl()}", Toast.LENGTH_LONG).show()
                activity.findViewById<TextView>(R.id.mBaseUrlTv).text = "当前环境: ${EnvConfig.getBaseUrl()}"
            }
            R.id.mTestEnvRb -> {
                EnvConfig.setEnv(1)
                Toast.makeText(activity, "测试环境: ${EnvConfig.getBaseUrl()}", Toast.LENGTH_LONG).show()
                activity.findViewById<TextView>(R.id.mBaseUrlTv).text = "当前环境: ${EnvConfig.getBaseUrl()}"
            }
        }
    }
}
