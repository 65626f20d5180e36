package com.mobile.pitaya.appwriter

import android.app.Application
import android.content.Context
import com.mobile.shannon.stub.server.StubServer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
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
    }

    @ForType(className = "com.mobile.pitaya.appwriter.PaxWriterApplication")
    interface Original {
        @Direct
        fun onCreate()
    }
}
