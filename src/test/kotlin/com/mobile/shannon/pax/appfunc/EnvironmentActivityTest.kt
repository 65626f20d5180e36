package com.mobile.shannon.pax.appfunc

import android.content.Context
import android.view.View
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.SplashActivityWriter
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.user.setting.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 11.5: in a debuggable build a long press on the version row of the settings opens the
 * environment screen; choosing production stores it, drops the custom server and restarts the app.
 */
@RunWith(RobolectricTestRunner::class)
class EnvironmentActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AccountSteps.signedOut()

    /** EnvConfig outlives the test's application: later tests go on against the stand-in. */
    @After
    fun tearDown() {
        EnvConfig.currentEnv = 1
        StandInBackend.pointAppAt(app)
        AccountSteps.signedOut()
    }

    @Test
    fun productionIsChosenAndTheAppRestarts() {
        val settings = AccountSteps.open(SettingActivity::class.java)
        settings.findViewById<View>(R.id.mVersionLayout)!!.performLongClick()
        val env = AccountSteps.open(EnvironmentActivity::class.java, shadowOf(settings).nextStartedActivity)
        assertEquals(EnvironmentActivity::class.java, env.javaClass)

        env.findViewById<View>(R.id.mProductEnvRb)!!.performClick()
        val prefs = app.getSharedPreferences("pax_common", Context.MODE_PRIVATE)
        assertEquals(0, prefs.getInt("APP_ENV", -1))
        assertFalse(prefs.contains("APP_ENV_CUSTOM_BASE_URL"))
        assertEquals("当前环境: https://api.service.example/api/", env.findViewById<TextView>(R.id.mBaseUrlTv)!!.text.toString())
        assertEquals(SplashActivityWriter::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
