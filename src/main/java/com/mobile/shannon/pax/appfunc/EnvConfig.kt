/*
 * Holds the app's server environment (0 production, 1 test) and a segmentation display flag, both
 * loaded from the "pax_common" preferences when the object is first touched. Each URL getter
 * branches on currentEnv to pick a test or production address, and getBaseUrl also honors a custom
 * base url stored for the test environment. setEnv stores the new choice, drops any custom base
 * url and then calls AppFunctionHelper.restartApp. Several steps first switch SharedPrefsManager
 * to "pax_common", because SharedPrefsManager reads and writes whichever preferences file is
 * active at that moment.
 */
package com.mobile.shannon.pax.appfunc

import android.content.Context
import android.content.pm.ApplicationInfo
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.controllers.PaxDocController

object EnvConfig {
    // 0 = production, 1 = test
    var currentEnv: Any
    /**
     * In-memory copy of the stored SHOW_SEGMENTATION flag, which ToggleSettingListener updates
     * together with the stored value.
     */
    var showSegmentation: Boolean = false

    init {
        // A non-debuggable build always starts in production, whatever APP_ENV holds. A debuggable
        // build uses the stored APP_ENV, and a missing or null value becomes 0.
        currentEnv = if (isDebuggable()) {
            // Make sure the "pax_common" preferences file is the active one
            if (SharedPrefsManager.prefsName != "pax_common") {
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                        "pax_common",
                        Context.MODE_PRIVATE
                )
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.prefsName = "pax_common"
            }
            SharedPrefsManager.getValue(
                    0,
                    "APP_ENV"
            ) ?: 0
        } else {
            0
        }

        // Repeated because the non-debuggable branch skips the first switch, and the segmentation
        // flag must be read from "pax_common".
        if (SharedPrefsManager.prefsName != "pax_common") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                    "pax_common",
                    Context.MODE_PRIVATE
            )
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_common"
        }
        showSegmentation = SharedPrefsManager.sharedPreferences.getBoolean(
                "SHOW_SEGMENTATION",
                false
        )
    }

    /**
     * Only the test environment consults the stored override. For example, in test with
     * "APP_ENV_CUSTOM_BASE_URL" set to "  ", isNullOrBlank is true and the fixed test url is
     * returned, while production ignores the key entirely.
     */
    fun getBaseUrl(): String {
        return when (currentEnv) {
            1 -> {
                // Read from pax_common itself: every request reads the base url on its own thread,
                // so SharedPrefsManager's one open file, which other threads read and write, stays put.
                val inputUrl = BaseLayerDelegate.sApplication.getSharedPreferences(
                        "pax_common",
                        Context.MODE_PRIVATE
                ).getString(
                        "APP_ENV_CUSTOM_BASE_URL",
                        ""
                )
                // Null, empty or whitespace-only input falls back to the fixed test address.
                if (inputUrl.isNullOrBlank()) {
                    "https://app-test.labs.example/api/"
                } else {
                    inputUrl
                }
            }
            else -> {
                "https://api.service.example/api/"
            }
        }
    }

    /**
     * The url that the api client is built on: the base url of the chosen environment.
     */
    fun getServerUrl(): String = getBaseUrl()

    fun getInviteUrl(): String {
        return when (currentEnv) {
            1 -> {
                "https://h5-test.service.example/pages/invite/giftPackage"
            }
            else -> {
                "https://h5.service.example/pages/invite/giftPackage"
            }
        }
    }

    fun getPrivacyUrl(): String {
        return when (currentEnv) {
            1 -> {
                AppUrls.freeVipInviteTestUrl
            }
            else -> {
                AppUrls.freeVipInviteUrl
            }
        }
    }

    /**
     * Calls PaxApplication.refreshState on every lookup, so the edit dialog, which calls this
     * getter twice, triggers that refresh twice.
     */
    fun getAgreementUrl(): String {
        PaxApplication.getInstance().refreshState()
        return when (currentEnv) {
            1 -> {
                AppUrls.vipTestUrl
            }
            else -> {
                AppUrls.vipUrl
            }
        }
    }

    fun getHelpUrl(): String {
        return when (currentEnv) {
            1 -> {
                AppUrls.mallTestUrl
            }
            else -> {
                AppUrls.mallUrl
            }
        }
    }

    /**
     * When online writing is off, writingEditorUrl is returned in both environments, and
     * currentEnv is not consulted.
     */
    fun getShareUrl(): String {
        return if (PaxDocController.isUseOnlineWriting) {
            when (currentEnv) {
                1 -> {
                    AppUrls.writingWxMiniUrl
                }
                else -> {
                    AppUrls.writingBaseUrl
                }
            }
        } else {
            AppUrls.writingEditorUrl
        }
    }

    /**
     * Only 0 and 1 change currentEnv, store APP_ENV and show a toast. Any other value still clears
     * the custom base url and restarts the app.
     */
    fun setEnv(env: Int) {
        when (env) {
            0 -> {
                currentEnv = 0
                if (SharedPrefsManager.prefsName != "pax_common") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                            "pax_common",
                            Context.MODE_PRIVATE
                    )
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.prefsName = "pax_common"
                }
                // Stored before the restart at the end of setEnv, so the next launch's init reads
                // the new APP_ENV.
                SharedPrefsManager.putAndCommit(
                        currentEnv,
                        "APP_ENV"
                )
                ToastUtil.showToast("切换到生产环境...", false)
            }
            1 -> {
                currentEnv = 1
                if (SharedPrefsManager.prefsName != "pax_common") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                            "pax_common",
                            Context.MODE_PRIVATE
                    )
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.prefsName = "pax_common"
                }
                SharedPrefsManager.putAndCommit(
                        currentEnv,
                        "APP_ENV"
                )
                ToastUtil.showToast("切换到测试环境...", false)
            }
        }
        // Needed again because an env outside 0 and 1 skips both switches above.
        if (SharedPrefsManager.prefsName != "pax_common") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                    "pax_common",
                    Context.MODE_PRIVATE
            )
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_common"
        }
        // Any switch, even to the environment already active, discards the custom base url, so
        // test falls back to its fixed address.
        SharedPrefsManager.editor.remove("APP_ENV_CUSTOM_BASE_URL")
        SharedPrefsManager.editor.apply()
        AppFunctionHelper.restartApp(PaxApplication.getInstance())
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags. Any exception, such as the
     * application instance not being available yet, yields false, which during init means
     * production.
     */
    fun isDebuggable(): Boolean {
        return try {
            (PaxApplication.getInstance().applicationInfo.flags and
                    ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            false
        }
    }

    fun isDebug(): Boolean = isDebuggable()

    fun isTestEnv(): Boolean {
        return currentEnv == 1
    }
}
