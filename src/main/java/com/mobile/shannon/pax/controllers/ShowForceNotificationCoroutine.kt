/*
 * Shows the first forced notice from a notification-check result as a card dialog over the current
 * activity. The dialog_force_message layout is inflated, colored for dark or light mode, and
 * filled with the notice's title and message. Its confirm and check buttons get listeners that
 * hold the dialog and the notice. The dialog is then shown and registered with DialogUtil under
 * that activity.
 */
package com.mobile.shannon.pax.controllers

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.sys.CheckNewNotificationResponse
import com.mobile.shannon.pax.share.DialogActionClickListener
import com.mobile.shannon.pax.study.ImagePreviewClickListener
import com.mobile.shannon.pax.util.dialog.DialogUtil
import app.ui.view.setGone
import app.ui.view.setVisible

fun showForceNotificationCoroutine(result: Result<CheckNewNotificationResponse>) {
    val context = PaxBaseActivity.currentActivity

    // Callers must pass a Success result, since this cast throws on any other subtype. Only the
    // first force notice is used, and a null or empty list yields null.
    val forceNotification = (result as Result.Success).data.forceNotices?.getOrNull(0)
    // With no current activity or no notice, nothing is shown.
    if (context == null || forceNotification == null) {
        return
    }

    val isDarkMode = DeviceHelper.isDarkMode()
    val dialog = MaterialDialog(context)
    // A tap outside the dialog dismisses it.
    dialog.cancelOnTouchOutside(true)
    dialog.cornerRadius(16.0f)
    val view = LayoutInflater.from(context)
        .inflate(R.layout.dialog_force_message, null)
    val rootContainer = view.findViewById<CardView>(R.id.mRootContainer)
    // Dark mode uses a fixed dark card color with white text, while light mode uses a white card
    // with black text.
    rootContainer.setCardBackgroundColor(if (isDarkMode) Color.parseColor("#2c2c2c") else Color.WHITE)
    val titleTv = view.findViewById<TextView>(R.id.mTitleTv)
    titleTv.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
    titleTv.text = forceNotification.title
    val contentTv = view.findViewById<TextView>(R.id.mContentTv)
    contentTv.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
    contentTv.text = forceNotification.message
    val confirmBtn = view.findViewById<TextView>(R.id.mConfirmBtn)
    confirmBtn.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
    confirmBtn.setOnClickListener(ImagePreviewClickListener(21, dialog, forceNotification))
    val checkBtn = view.findViewById<TextView>(R.id.mCheckBtn)
    // The check button is shown only when the notice has a non-blank link.
    if (forceNotification.link.isNullOrBlank()) {
        checkBtn.setGone(true)
    } else {
        checkBtn.setVisible(true)
    }
    checkBtn.setTextColor(if (isDarkMode) Color.WHITE else Color.BLACK)
    // The check button's listener gets the activity, the notice and the dialog.
    val listener = DialogActionClickListener(context, forceNotification, dialog, 11)
    checkBtn.setOnClickListener(listener)
    dialog.customView(view = view)
    dialog.show()
    DialogUtil.registerDialog(context, dialog)
}
