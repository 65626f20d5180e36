/*
 * Gathers device and app details (locale, OS level, model, brand, screen class, channel,
 * environment, APK version) into one DeviceInfo, built on first request and serialized to JSON
 * only once. At object init it also points SharedPrefsManager at pax_common to read the saved
 * theme mode, and snapshots the configuration uiMode; isDarkMode combines those two values.
 */
package com.mobile.shannon.pax.controllers

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.app.ActivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import com.mobile.shannon.base.BaseLayerDelegate
import com.google.gson.Gson
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.entity.DeviceInfo
import java.net.URLEncoder

object DeviceHelper : BaseController() {
    private val deviceInfoLazy = lazy {
        val telephonyManager =
            PaxApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        DeviceInfo().apply {
            val sApplication = PaxApplication.getInstance()
            locale = sApplication.getCurrentLocale()
            apiVersion = Build.VERSION.SDK_INT.toString()
            deviceModel = Build.MODEL
            deviceType = if (isPad) "pad" else "phone"
            // Newlines are stripped first; if any remaining char is a control char or non-ASCII,
            // the whole brand is URL-encoded as UTF-8, e.g. "A\tB" becomes "A%09B"; a null brand
            // becomes the text "null".
            brand = Build.BRAND?.replace("\n", "").let {
                if (it == null) {
                    return@let "null"
                } else {
                    // 如果出现特殊字符，中文转码
                    for (c in it) {
                        if (c.code <= 31 || c.code >= 127) {
                            return@let URLEncoder.encode(it, "UTF-8")
                        }
                    }
                    it
                }

            }
            language = com.mobile.shannon.pax.util.language
            // Checked only when the info is first built, so agreeing to the policy later leaves
            // androidID unset in the cached object.
            if (UserPreferences.policyAgreed) {
                androidID = Settings.System.getString(
                    PaxApplication.getInstance().contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }
            packageName = PaxApplication.getInstance().packageName
            // 内存信息
            val memoryInfo = ActivityManager.MemoryInfo()
            (PaxApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)

            environment = if (EnvConfig.currentEnv == 0) {
                "ENV_PRODUCT"
            } else {
                "ENV_TEST"
            }

            channelName = DeviceHelper.getChannelName()
            oaid = ""

            // APK版本信息
            try {
                // If this fails, the error is logged and both version fields keep their defaults.
                val packageInfo = PaxApplication.getInstance().packageManager
                    .getPackageInfo(PaxApplication.getInstance().packageName, 0)
                apkVersionName = packageInfo.versionName
                @Suppress("DEPRECATION")
                apkVersionCode = packageInfo.versionCode
            } catch (t: Throwable) {
                Log.e("pitaya", "can not get apkVersionName:$t")
            }
        }
    }

    /**
     * Cached JSON of the device info; blank means it has not been serialized yet.
     */
    private var deviceInfoJson: String = ""

    // Switch the shared preferences to the pax_common file before reading the theme mode
    var themeMode: Any? = run {
        // This changes the shared SharedPrefsManager state during object init, so later
        // SharedPrefsManager callers also read pax_common.
        if (SharedPrefsManager.fileName != "pax_common") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_common", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.fileName = "pax_common"
        }
        SharedPrefsManager.get(2, "THEME_MODE")
    }

    /**
     * Read once at object init; follow-system mode compares against this snapshot, not the current
     * configuration.
     */
    private val uiMode = PaxApplication.getInstance().resources.configuration.uiMode

    /**
     * Returns the APP_CHANNEL manifest meta-data value, or "Unknown" when the key is absent or the
     * package lookup throws.
     */
    fun getChannelName(): String {
        return try {
            val appInfo = PaxApplication.getInstance().packageManager
                .getApplicationInfo(PaxApplication.getInstance().packageName, PackageManager.GET_META_DATA) ?: return "Unknown"
            val bundle = appInfo.metaData
            bundle.getString("APP_CHANNEL") ?: "Unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "Unknown"
        }
    }

    fun getDeviceInfoJson(): String {
        if (getDeviceInfo() != null && deviceInfoJson.isBlank()) {
            deviceInfoJson = Gson().toJson(getDeviceInfo())
        }
        return deviceInfoJson
    }

    fun getDeviceInfo() = deviceInfoLazy.value

    // 1: dark, 0: light, 2: follow the system
    fun isDarkMode(): Boolean = when (themeMode) {
            1 -> true
            0 -> false
            2 -> uiMode == 33
            else -> false
        }

    /**
     * Masks the screen-size bits and compares them, so large and xlarge screens count as pads;
     * this is re-read on every access.
     */
    val isPad: Boolean
        get() = PaxApplication.getInstance().resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >=
            Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * Renamed because the isPad property getter already compiles to the JVM method isPad(), which
     * would clash.
     */
    @JvmName("isPadScreen")
    fun isPad(): Boolean = isPad

    val isDarkMode: Boolean
        /**
         * Renamed for the same reason: the getter would otherwise compile to isDarkMode() and
         * clash with the function.
         */
        @JvmName("darkModeValue") get() = isDarkMode()
}
