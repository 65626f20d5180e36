package com.mobile.pitaya.appwriter

import android.app.Application
import android.content.Context
import android.os.Looper
import com.mobile.shannon.stub.server.StubServer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The tests' backend: the stand-in server of stubs/server, started once per Robolectric sandbox on
 * a free loopback port. The app reaches it through EnvConfig's own setting: the test environment
 * (APP_ENV = 1) with APP_ENV_CUSTOM_BASE_URL, in the "pax_common" preferences.
 */
object StandInBackend {

    val server: StubServer by lazy { StubServer.start() }

    fun pointAppAt(context: Context) {
        context.getSharedPreferences("pax_common", Context.MODE_PRIVATE).edit()
            .putInt("APP_ENV", 1)
            .putString("APP_ENV_CUSTOM_BASE_URL", server.baseUrl())
            .commit()
    }
}

/**
 * Installed for every test by robolectric.properties. Robolectric creates the manifest's
 * PaxWriterApplication before a test's body runs; this writes the stand-in's setting in its
 * onCreate, before the application's own onCreate reads EnvConfig and starts its preloads.
 */
@Implements(className = "com.mobile.pitaya.appwriter.PaxWriterApplication")
class ShadowPaxWriterApplication : ShadowApplication() {

    @RealObject
    lateinit var application: Application

    @Implementation
    fun onCreate() {
        StandInBackend.pointAppAt(application)
        reflector(Original::class.java, application).onCreate()
        // The start goes on in initBiz on another thread, switching the one shared preferences file
        // as it goes: a test begun under it could read or write its settings in another file. Its
        // last write is the first launch's id.
        val prefs = application.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
        val end = System.currentTimeMillis() + 15_000
        while (prefs.getLong("FIRST_LAUNCH_ID", -1L) < 0L && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @ForType(className = "com.mobile.pitaya.appwriter.PaxWriterApplication")
    interface Original {
        @Direct
        fun onCreate()
    }
}
