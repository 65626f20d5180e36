/*
 * Checks the server for a newer app version, then shows either an update dialog or a toast.
 * checkUpdate starts its own Main-dispatcher coroutine and waits at most five seconds for
 * AppResourceController.checkAppUpdate. It then compares version codes, and a stored ignored
 * version, to decide whether to prompt. It builds a dialog whose buttons both record the offered
 * version as ignored. CheckUpdateCoroutine only forwards its constructor flags to checkUpdate.
 */
package com.mobile.shannon.pax.controllers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.mobile.shannon.base.BaseLayerDelegate
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.blankj.utilcode.util.AppUtils
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import app.util.getString as getStringRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

fun PaxBaseActivity.checkUpdate(isManualUpdate: Boolean, showToast: Boolean) {
    CoroutineScope(Dispatchers.Main).launch {
        // A timeout yields null, which is not a Success, so a slow server gets the same network
        // error toast as a failed call.
        val result = withTimeoutOrNull(5000L) {
            AppResourceController.checkAppUpdate(true, null)
        }

        when (result) {
            is Result.Success -> {
                val data = result.data
                // Manual checks prompt whenever the server code is higher. Automatic checks also
                // skip a version the user already answered. Example: installed 10, server 12. A
                // stored ignore of 12 gives no prompt and 11 gives a prompt. With nothing stored,
                // the default of 10 also prompts.
                val isNeedUpdate = if (isManualUpdate) {
                    AppUtils.getAppVersionCode() < data.versionCode
                } else if (AppUtils.getAppVersionCode() >= data.versionCode) {
                    false
                } else {
                    // Bind the shared preferences to the "pax_user" file before reading from it
                    if (SharedPrefsManager.spName != "pax_user") {
                        // Rebinding changes the shared SharedPrefsManager state, so later reads
                        // and writes through it also go to this file.
                        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                        SharedPrefsManager.sharedPreferences = sharedPreferences
                        SharedPrefsManager.editor = sharedPreferences.edit()
                        SharedPrefsManager.spName = "pax_user"
                    }
                    val ignore = SharedPrefsManager.sharedPreferences.getInt("LatestUpdateIgnoreVersionCode", AppUtils.getAppVersionCode())
                    ignore < data.versionCode
                }
                if (isNeedUpdate) {
                    val context: Context = this@checkUpdate
                    val versionName = "v${data.version}"
                    val content = data.description

                    // Both buttons store the offered code, so after either choice automatic checks
                    // stay silent for this version. The close icon stores nothing, so the prompt
                    // comes back on the next automatic check.
                    val openDownloadAction: () -> Unit = {
                        FeatureFlags.setLatestUpdateIgnoreVersionCode(data.versionCode)
                        context.startActivity(Intent().apply { action = Intent.ACTION_VIEW }.setData(Uri.parse(data.downloadUrl)))
                    }

                    val ignoreUpdateAction: () -> Unit = {
                        FeatureFlags.setLatestUpdateIgnoreVersionCode(data.versionCode)
                    }

                    val dialog = MaterialDialog(context)
                    // Back presses and outside taps can't close it, so the two buttons and the
                    // close icon are the only ways out.
                    dialog.cancelable(false)
                    dialog.cornerRadius(16F)
                    val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_app_update, null)
                    contentView.findViewById<TextView>(R.id.mTitleTv).text = if (isChinese()) "${versionName}版本更新！" else "$versionName update!"
                    contentView.findViewById<TextView>(R.id.mContentTv).text = content
                    val updateBtn = contentView.findViewById<TextView>(R.id.mBtn0)
                    updateBtn.text = context.getString(R.string.update_now)
                    updateBtn.setOnClickListener {
                        openDownloadAction()
                        dialog.dismiss()
                    }
                    val laterBtn = contentView.findViewById<TextView>(R.id.mBtn1)
                    laterBtn.text = getStringRes(R.string.cancel_next_time, laterBtn)
                    laterBtn.setOnClickListener {
                        ignoreUpdateAction()
                        dialog.dismiss()
                    }
                    contentView.findViewById<ImageView>(R.id.mCloseBtn).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.customView(view = contentView)
                    // Colour 0 is fully transparent, so the inflated layout's own background
                    // shows, with the same corner radius of 16 as above.
                    dialog.dialogBehavior.setBackgroundColor(dialog.view, 0, 16.0F)
                    dialog.show()
                    DialogUtil.trackDialog(context, dialog)
                } else if (showToast) {
                    // When showToast is false, an up-to-date result ends silently.
                    ToastUtil.show(getStringRes(R.string.already_latest_hint, this), false)
                }
            }

            else -> {
                ToastUtil.show(PaxApplication.instance.getString(R.string.network_error), false)
            }
        }
    }
}

class CheckUpdateCoroutine(
    private val isManualUpdate: Boolean,
    private val activity: PaxBaseActivity,
    private val showToast: Boolean
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // checkUpdate launches its own coroutine on Dispatchers.Main rather than in scope. So
        // invoke returns as soon as the check is launched, and cancelling scope does not stop it.
        activity.checkUpdate(isManualUpdate, showToast)
    }
}
