/*
 * Builds and shows the app's dialogs on MaterialDialog, plus one bottom sheet, from a Context that
 * may be null; with a null context the show methods return without showing anything. Most show
 * methods inflate or configure a dialog, wire its buttons to the caller's callbacks, call show and
 * then trackDialog, which files the dialog under its context's string in dialogsByContext. The
 * small loading dialog and the horizontal progress dialog share the single loadingDialog slot:
 * showLoading does nothing while the slot is taken, and dismissLoading closes whatever holds it
 * and empties it. The password dialog hands its check to verifyDocPassword inside a coroutine from
 * the activity. The members after showInputDialog only forward to the main ones, mapping other
 * parameter names, orders and defaults onto them.
 */
package com.mobile.shannon.pax.util.dialog

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.ui.view.setGone
import app.ui.view.setVisible
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.input
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.guide.PcAppAboutActivity
import com.mobile.shannon.pax.util.highlight
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.mobile.shannon.pax.widget.captcha.Captcha
import com.mobile.shannon.pax.widget.slackloadingview.SlackLoadingView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A singleton, so dialogsByContext and loadingDialog are process-wide and shared by every caller
 * of these methods.
 */
object DialogUtil {

    /**
     * Keyed by context.toString(), so dialogs shown from the same context object land in one list,
     * in the order they were tracked.
     */
    val dialogsByContext = HashMap<String, ArrayList<MaterialDialog>>()

    fun trackDialog(context: Context, dialog: MaterialDialog) {
        val key = context.toString()
        // The map's values are non-null lists, so the null test only repeats containsKey. A new
        // key starts a one-element list: the first dialog from a context gives [d1], and the
        // second extends it to [d1, d2].
        if (dialogsByContext.containsKey(key) && dialogsByContext[key] != null) {
            dialogsByContext[key]?.add(dialog)
        } else {
            dialogsByContext[key] = arrayListOf(dialog)
        }
    }

    /**
     * Non-null while a dialog shown by showLoading or showLoadingHorizontalProgressBarDialog holds
     * the slot. showLoading reads it to refuse a second spinner, and dismissLoading clears it.
     */
    var loadingDialog: MaterialDialog? = null

    // Applies the reading font to the dialog's typeface fields by reflection.
    private fun applyFontForDialog(dialog: MaterialDialog) {
        // The title, body and button fonts are private fields of MaterialDialog reached by name,
        // so isAccessible must be set before each set call. Any failure, such as a missing field
        // or a typeface lookup that throws, is swallowed and the dialog keeps the library's
        // default fonts.
        try {
            val titleFontField = MaterialDialog::class.java.getDeclaredField("titleFont")
            titleFontField.isAccessible = true
            // Each field gets the typeface for ReadFontUtils.currentFont at the moment of the
            // call. A font change made later does not reach a dialog that already exists.
            titleFontField.set(dialog, ReadFontUtils.getTypeface(ReadFontUtils.currentFont))
            val bodyFontField = MaterialDialog::class.java.getDeclaredField("bodyFont")
            bodyFontField.isAccessible = true
            bodyFontField.set(dialog, ReadFontUtils.getTypeface(ReadFontUtils.currentFont))
            val buttonFontField = MaterialDialog::class.java.getDeclaredField("buttonFont")
            buttonFontField.isAccessible = true
            buttonFontField.set(dialog, ReadFontUtils.getTypeface(ReadFontUtils.currentFont))
        } catch (e: Throwable) {
        }
    }

    /**
     * Resets the loading animation, then dismisses and clears the slot in finally, so the dialog
     * closes and the slot empties even when the reset throws.
     */
    fun dismissLoading() {
        loadingDialog?.let { dialog ->
            try {
                // A dialog in the slot whose custom view has no mLoadingView, such as the progress
                // dialog, makes this lookup-and-reset throw; the catch only logs it.
                dialog.getCustomView().findViewById<SlackLoadingView>(R.id.mLoadingView).reset()
            } catch (e: Throwable) {
                Log.e("pitaya", "dismissLoading error: SlackLoadingView not successfully reset.")
            } finally {
                dialog.dismiss()
                // Clearing the slot is what lets the next showLoading build a new spinner.
                loadingDialog = null
            }
        }
    }

    /**
     * Shows a small cancelable spinner. A second call while one is up returns with no effect, so
     * one dismissLoading closes the spinner however many times showLoading was called.
     */
    fun showLoading(context: Context?) {
        context ?: return
        if (loadingDialog != null) return

        MaterialDialog(context).also { dialog ->
            dialog.cancelable(true)
            // Inflated with no parent, so the layout's root size attributes are not applied; the
            // window's size is set below instead.
            val view = LayoutInflater.from(context).inflate(R.layout.view_loading, null)
            val loadingView = view.findViewById<SlackLoadingView>(R.id.mLoadingView)
            // Start the loading animation only when it is idle.
            if (loadingView.status == 0) {
                loadingView.itemList.clear()
                loadingView.status = 1
                loadingView.start()
            }
            dialog.customView(view = view)
            // The window height and the maximum width are both 100 dp converted to pixels, which
            // gives a square box. For example, on a screen with 3x density both come to 300 px.
            val params = dialog.window?.attributes
            params?.height = com.blankj.utilcode.util.SizeUtils.dp2px(100F)
            dialog.window?.attributes = params
            dialog.maxWidth(literal = com.blankj.utilcode.util.SizeUtils.dp2px(100F))
            dialog.show()
            // Stored only after show succeeds; the early return at the top of the method depends
            // on this field.
            loadingDialog = dialog
            trackDialog(context, dialog)
        }
    }

    /**
     * A confirm/cancel dialog in the reading font. A null or blank label falls back to
     * R.string.confirm or R.string.cancel, so confirmText "  " shows the confirm string. onConfirm
     * is required; when onCancel is null, the negative button runs no callback.
     */
    fun showConfirmDialog(
        context: Context?,
        title: String?,
        text: String,
        confirmText: String? = null,
        cancelText: String? = null,
        onCancel: (() -> Unit)? = null,
        onConfirm: () -> Unit
    ) {
        // With a null context nothing is shown and neither callback ever runs.
        context ?: return

        MaterialDialog(context).also { dialog ->
            dialog.cancelable(true)
            // Runs before the title, message and buttons are set, so their views are filled using
            // the font fields it wrote.
            applyFontForDialog(dialog)
            // A dialog asked for with its message alone has no title (MaterialDialog refuses a null one).
            title?.let { dialog.title(text = it) }
            dialog.message(text = text)
            // The null first argument means no string resource is used, so the label text alone
            // decides what the button shows.
            dialog.positiveButton(
                null,
                if (confirmText.isNullOrBlank()) context.getString(R.string.confirm) else confirmText,
                { _: MaterialDialog ->
                    onConfirm()
                }
            )
            dialog.negativeButton(
                null,
                if (cancelText.isNullOrBlank()) context.getString(R.string.cancel) else cancelText,
                { _: MaterialDialog ->
                    onCancel?.invoke()
                }
            )
            dialog.show()
            trackDialog(context, dialog)
        }
    }

    /**
     * An upgrade prompt whose header image, button colours, button background and label depend on
     * source, targetVipType and the signed-in user's vipType. Its main button opens the upgrade
     * flow with jumpSource and vipType, closes the dialog and runs dismiss last. The close icon
     * and the back key close the dialog without calling dismiss.
     */
    fun showMembershipUpgradeDialog(
        context: Context?,
        content: String? = null,
        desc: String? = null,
        source: String,
        targetVipType: String? = null,
        nextJumpWaterSourceInfo: String? = null,
        showDefaultTitle: Boolean = true,
        dismiss: (() -> Unit)? = null
    ) {
        context ?: return

        MaterialDialog(context).also { dialog ->
            dialog.cancelable(true)
            dialog.cornerRadius(16F)
            // A blank source is replaced by the current page name when the context is a
            // PaxBaseActivity, and by null otherwise. This only changes what openMembershipUpgrade
            // receives; the checks below still test the original source.
            val jumpSource = if (source.isBlank()) {
                (context as? PaxBaseActivity)?.getPageName()
            } else {
                source
            }
            // Only the exact source "chat" forces "vvip". For example, source "chat" with
            // targetVipType null passes "vvip", while any other source passes targetVipType
            // through unchanged, even when it is null.
            val vipType = if (source == "chat") {
                "vvip"
            } else {
                targetVipType
            }
            // True when source contains "aigc" in any letter case, such as "AIGC_write", or
            // contains the second literal, which is matched case-sensitively.
            val isAigcPackageUpgrade = source.contains("aigc", true) ||
                    source.contains("字数包")
            val mDialogView =
                LayoutInflater.from(context).inflate(R.layout.dialog_membership_upgrade, null)
            // The first matching test wins, in this order: the first literal, the aigc case,
            // "chat" in any case, vipType "vvip", then a free user; anything else falls to the
            // last branch. Only a free user not caught earlier gets ic_vip_bg. Source "chatPage",
            // for example, stops at the third test and gets ic_vvip_bg.
            mDialogView.findViewById<ImageView>(R.id.mVipBg).setImageResource(
                if (source.contains("双语阅读")) {
                    R.mipmap.ic_bilingual_read_header_bg
                } else if (isAigcPackageUpgrade) {
                    R.mipmap.ic_aigc_header_bg
                } else if (source.contains("chat", true)) {
                    R.mipmap.ic_vvip_bg
                } else if (vipType == "vvip") {
                    R.mipmap.ic_vvip_bg
                } else if (UserController.userInfo?.vipInfo?.vipType == "free") {
                    R.drawable.ic_vip_bg
                } else {
                    R.mipmap.ic_vvip_bg
                }
            )
            // A null or blank content falls back to function_limit_hint, read through the
            // application object rather than the dialog's context.
            mDialogView.findViewById<TextView>(R.id.mContentTv).text =
                if (content.isNullOrBlank()) PaxApplication.getInstance().getString(R.string.function_limit_hint) else content
            mDialogView.findViewById<TextView>(R.id.mDescTv).run {
                // The row is hidden when desc is null or blank; its text is assigned either way.
                setGone(desc.isNullOrBlank())
                text = desc
            }
            val checkBtnTv = mDialogView.findViewById<TextView>(R.id.mCheckBtnTv)
            checkBtnTv.run {
                // Outside the aigc case, white text appears only for a free user whose vipType
                // here is not "vvip"; everyone else gets gold text. For example, a free user with
                // source "chat" gets vipType "vvip" and therefore gold text.
                setTextColor(
                    if (isAigcPackageUpgrade) {
                        Color.WHITE
                    } else if (vipType == "vvip") {
                        ContextCompat.getColor(
                            context,
                            R.color.pitaya_gold
                        )
                    } else if (UserController.userInfo?.vipInfo?.vipType == "free") {
                        Color.WHITE
                    } else {
                        ContextCompat.getColor(
                            context,
                            R.color.pitaya_gold
                        )
                    }
                )
                // The backgrounds follow the same tests as the text colour: the aigc gradient,
                // then the login selector for a free user without "vvip", and otherwise the black
                // selector with a gold stroke.
                background = (
                        if (isAigcPackageUpgrade) {
                            ContextCompat.getDrawable(context, R.drawable.shape_gradient_aigc_btn)
                        } else if (vipType == "vvip") {
                            ContextCompat.getDrawable(context, R.drawable.selector_black_with_gold_stroke_btn)
                        } else if (UserController.userInfo?.vipInfo?.vipType == "free") {
                            ContextCompat.getDrawable(context, R.drawable.selector_login_btn)
                        } else {
                            ContextCompat.getDrawable(context, R.drawable.selector_black_with_gold_stroke_btn)
                        }
                        )
                // A non-blank nextJumpWaterSourceInfo becomes the label. Otherwise the aigc case
                // shows buy_aigc_package and every other case shows upgrade_membership.
                text = if (nextJumpWaterSourceInfo.isNullOrBlank()) {
                    if (isAigcPackageUpgrade) {
                        checkBtnTv.context.getString(R.string.buy_aigc_package)
                    } else {
                        context.getString(R.string.upgrade_membership)
                    }
                } else {
                    nextJumpWaterSourceInfo
                }
            }
            mDialogView.findViewById<View>(R.id.mCheckBtn).setOnClickListener {
                // The upgrade flow is opened before the dialog closes, and the dismiss callback
                // runs only after this button is tapped.
                PaxApplication.getInstance().openMembershipUpgrade(context, jumpSource, vipType)
                dialog.dismiss()
                dismiss?.invoke()
            }
            mDialogView.findViewById<ImageView>(R.id.mCloseBtn).setOnClickListener {
                dialog.dismiss()
            }
            dialog.customView(view = mDialogView)
            dialog.show()
            trackDialog(context, dialog)
        }
    }

    /**
     * A single-button message dialog. cancelable decides whether the back key or a tap outside can
     * close it, and onConfirm may be null.
     */
    fun showMessageDialog(
        context: Context?,
        title: String?,
        text: String,
        confirmText: String? = null,
        cancelable: Boolean = true,
        onConfirm: (() -> Unit)? = null
    ) {
        context ?: return

        MaterialDialog(context).also { dialog ->
            dialog.cancelable(cancelable)
            applyFontForDialog(dialog)
            title?.let { dialog.title(text = it) }
            dialog.message(text = text)
            dialog.positiveButton(
                null,
                if (confirmText.isNullOrBlank()) {
                    dialog.context.getString(R.string.confirm)
                } else {
                    confirmText
                },
                { _: MaterialDialog ->
                    onConfirm?.invoke()
                }
            )
            dialog.show()
            trackDialog(context, dialog)
        }
    }

    /**
     * A custom success card that is not cancelable by default. The title falls back to
     * R.string.success and the description row hides when desc is empty.
     */
    fun showSuccessDialog(
        context: Context?,
        cancelable: Boolean = false,
        title: String?,
        desc: String?,
        confirmText: String?,
        iconRes: Int? = null,
        onConfirm: () -> Unit,
        onCancel: (() -> Unit)?
    ) {
        context ?: return

        MaterialDialog(context).also { dialog ->
            dialog.cancelable(cancelable)
            dialog.cornerRadius(16F)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_pitaya_success, null)
            // let only scopes the nullable value here; a null or blank desc hides the row.
            desc.let {
                view.findViewById<TextView>(R.id.mDescTv).run {
                    setGone(it.isNullOrBlank())
                    text = it
                }
            }
            confirmText.let {
                val confirmBtn = view.findViewById<TextView>(R.id.mConfirmBtn)
                // Only null falls back to R.string.confirm; a blank confirmText is shown as given.
                // So "" gives an empty label, unlike showConfirmDialog, which treats a blank label
                // as missing.
                confirmBtn.text = it ?: context.getString(R.string.confirm)
                // onConfirm runs before the dialog closes.
                confirmBtn.setOnClickListener { _ ->
                    onConfirm()
                    dialog.dismiss()
                }
            }
            // With onCancel set, it runs and then the dialog closes. let returns the Unit from
            // dismiss, which is non-null, so the elvis branch does not dismiss a second time. With
            // a null onCancel, only the elvis branch runs and the dialog just closes.
            view.findViewById<View>(R.id.mCancelBtn).setOnClickListener {
                (onCancel?.let { listener ->
                    listener()
                    dialog.dismiss()
                } ?: dialog.dismiss())
            }
            // A null iconRes keeps the icon defined in the layout.
            iconRes?.let {
                view.findViewById<ImageView>(R.id.mIconIv).setImageResource(it)
            }
            view.findViewById<TextView>(R.id.mTitleTv).text = title ?: context.getString(R.string.success)
            dialog.customView(view = view)
            dialog.show()
            trackDialog(context, dialog)
        }
    }

    /**
     * Confirms a change to a word's mastered state. isMastered picks the title and description for
     * either direction, each in Chinese or English according to isChinese(). The confirm button
     * runs the dismiss callback and then closes; cancel only closes.
     */
    fun showMarkMasteredDialog(
        context: Context?,
        isMastered: Boolean,
        dismiss: (() -> Unit)?
    ) {
        context ?: return

        MaterialDialog(context).also { dialog ->
            dialog.cancelable(true)
            dialog.cornerRadius(16F)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_word_mastered_hint, null)
            view.findViewById<View>(R.id.mConfirmBtn).setOnClickListener {
                dismiss?.invoke()
                dialog.dismiss()
            }
            view.findViewById<View>(R.id.mCancelBtn).setOnClickListener {
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.mTitleTv).text = if (isMastered) {
                if (isChinese()) "标为已掌握" else "Mark as mastered"
            } else {
                if (isChinese()) "标为未掌握" else "Mark as not mastered"
            }
            view.findViewById<TextView>(R.id.mDescTv).text = if (isMastered) {
                if (isChinese()) "该单词将不会出现在复习任务中" else "This word will not appear in future learning"
            } else {
                if (isChinese()) "该单词将会出现在复习任务中" else "This word will appear in future learning"
            }
            val checkBox = view.findViewById<CheckBox>(R.id.mCheckBox)
            // The box is stored inverted. A stored true shows the box unchecked, and checking it
            // writes false right away, before any button is tapped, so cancelling does not undo
            // it.
            checkBox.isChecked = !FeatureFlags.isShowWordMasteredHint()
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                FeatureFlags.setShowWordMasteredHint(!isChecked)
            }
            dialog.customView(view = view)
            // Colour 0 makes the dialog's own background fully transparent, so the inflated
            // layout's background is what shows.
            dialog.dialogBehavior.setBackgroundColor(dialog.view, 0, 16F)
            dialog.show()
            trackDialog(context, dialog)
        }
    }

    /**
     * A determinate progress dialog that returns a DialogInputListener as its handle.
     * onTextConfirmed sets the progress from a decimal string, and onDismissRequested closes the
     * dialog.
     */
    fun showLoadingHorizontalProgressBarDialog(
        context: Context?,
        max: Int,
        title: String?
    ): DialogInputListener {
        // With a null context, a listener whose methods do nothing is returned, so callers can use
        // the handle without checking for null.
        context ?: return object : DialogInputListener {
            override fun onTextConfirmed(text: String?) {
            }

            override fun onDismissRequested() {
            }
        }

        MaterialDialog(context).also { dialog ->
            dialog.noAutoDismiss()
            val view =
                LayoutInflater.from(context).inflate(R.layout.dialog_loading_horizontal_progress_bar, null)
            // The card and title colours are fixed hex values chosen by DeviceHelper.isDarkMode()
            // when the dialog is built; switching mode while it is shown does not recolour it.
            view.findViewById<CardView>(R.id.mRootContainer)
                .setCardBackgroundColor(Color.parseColor(if (DeviceHelper.isDarkMode()) "#2c2c2c" else "#ffffff"))
            view.findViewById<TextView>(R.id.mTitleTv).run {
                // A null or blank title hides the row; the text is still assigned.
                if (title.isNullOrBlank()) {
                    setGone(true)
                } else {
                    setVisible(true)
                }
                text = title
                setTextColor(Color.parseColor(if (DeviceHelper.isDarkMode()) "#bfbfbf" else "#000000"))
            }
            val progressBar = view.findViewById<ProgressBar>(R.id.mProgressBar)
            // ProgressBar keeps later progress values within 0..max. For example, with max 200 a
            // reported "250" shows as 200.
            progressBar.max = max
            dialog.customView(view = view)
            dialog.show()
            // This dialog takes the shared loadingDialog slot, closing any dialog that already holds
            // it, so dismissLoading closes this one. Closing it through onDismissRequested also
            // clears the slot.
            dismissLoading()
            // The dismissLoading call must come before this assignment; after it, dismissLoading
            // would close the new dialog itself.
            loadingDialog = dialog
            trackDialog(context, dialog)
            return object : DialogInputListener {
                override fun onTextConfirmed(text: String?) {
                    // "37" sets the progress to 37. A null text becomes the string "null" through
                    // toString and, like "3.5" or "", fails to parse, so a bad value resets the
                    // bar to 0.
                    progressBar?.progress = try {
                        text.toString().toInt()
                    } catch (e: Throwable) {
                        0
                    }
                }

                override fun onDismissRequested() {
                    dialog.dismiss()
                    // The identity check clears the slot only while this dialog still holds it, so
                    // a loading dialog opened after it stays tracked.
                    if (loadingDialog === dialog) loadingDialog = null
                }
            }
        }
    }

    /**
     * Asks for a document password unless verified is true. In that case onVerifySuccess runs at
     * once, and no dialog is shown or tracked.
     */
    fun showDocPasswordVerifyDialog(context: Context?, verified: Boolean, onVerifySuccess: (() -> Unit)?) {
        context ?: return
        if (verified) {
            onVerifySuccess?.invoke()
        } else {
            MaterialDialog(context).also { dialog ->
                dialog.cancelable(true)
                dialog.cornerRadius(16F)
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_doc_password_verify, null)
                val passwordEt = view.findViewById<PowerfulEditText>(R.id.mPasswordEt)
                // Focus is requested before show, so the field is the focused view when the dialog
                // opens.
                passwordEt.requestFocus()
                val hintTv = view.findViewById<TextView>(R.id.mHintTv)
                val descTv = view.findViewById<TextView>(R.id.mDescTv)
                // Tapping the forget row only reveals the description; nothing here hides it
                // again.
                view.findViewById<View>(R.id.mForgetLayout).setOnClickListener {
                    descTv.visibility = View.VISIBLE
                }
                descTv.text = context.getString(R.string.set_doc_password_hint)
                // Makes whichever of the two phrases the localised string contains tappable; a tap
                // opens PcAppAboutActivity.
                descTv.highlight(
                    arrayOf("火龙果桌面端", "Pitaya desktop terminal"),
                    onClick = { _: String ->
                        PcAppAboutActivity.start(context)
                    }
                )
                view.findViewById<TextView>(R.id.mConfirmBtn).setOnClickListener {
                    // With a context that is not a PaxBaseActivity, the confirm tap does nothing.
                    // doInUIScope's block is a suspend lambda with a CoroutineScope receiver, and
                    // that receiver is passed on as the scope.
                    if (context !is PaxBaseActivity) return@setOnClickListener
                    context.doInUIScope {
                        verifyDocPassword(
                            this,
                            passwordEt,
                            hintTv,
                            onVerifySuccess,
                            dialog,
                            context
                        )
                    }
                }
                view.findViewById<TextView>(R.id.mCancelBtn).setOnClickListener {
                    // Cancel only closes the dialog; onVerifySuccess is not called.
                    dialog.dismiss()
                }
                dialog.customView(view = view)
                dialog.show()
                trackDialog(context, dialog)
            }
        }
    }

    /**
     * Sends the typed password to PaxDocController.fetchDocByLocalId and reports the outcome in
     * hintTv. A failed request shows red verify_failed. A true response.verify shows green
     * verify_success, runs onVerifySuccess and closes the dialog. A false verify shows red text
     * chosen by network state. Each tap starts a new check.
     */
    private suspend fun verifyDocPassword(
        scope: CoroutineScope,
        passwordEt: PowerfulEditText,
        hintTv: TextView,
        onVerifySuccess: (() -> Unit)?,
        dialog: MaterialDialog,
        context: Context
    ) {
        val pwd = passwordEt.text.toString()
        PaxDocController.fetchDocByLocalId(
            password = pwd,
            onFail = {
                hintTv.setTextColor(ContextCompat.getColor(context, R.color.red))
                hintTv.text = (context as PaxBaseActivity).getString(R.string.verify_failed)
            },
            onSuccess = { response ->
                if (response.verify) {
                    // The success steps run on Dispatchers.Main in the given scope, in this order:
                    // colour, text, callback, then dismiss. The callback therefore runs while the
                    // dialog is still up.
                    scope.launch(Dispatchers.Main) {
                        hintTv.setTextColor(context.getColor(R.color.green))
                        hintTv.text = (context as? PaxBaseActivity)?.getString(R.string.verify_success)
                        onVerifySuccess?.invoke()
                        dialog.dismiss()
                    }
                } else {
                    hintTv.setTextColor(ContextCompat.getColor(context, R.color.red))
                    // Uses the application's connectivity state to tell a wrong password from an
                    // offline device. An active network that reports itself available gives
                    // password_wrong_retry; no active network, or an unavailable one, gives
                    // network_error. For example, with no active network activeNetworkInfo is null
                    // and network_error is shown.
                    val application: Context = com.mobile.shannon.base.BaseLayerDelegate.sApplication
                    val connectivityManager =
                        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    hintTv.text = if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                        (context as PaxBaseActivity).getString(R.string.password_wrong_retry)
                    } else {
                        (context as PaxBaseActivity).getString(R.string.network_error)
                    }
                }
            }
        )
    }

    /**
     * A slider puzzle dialog. The Captcha view, the picture list, the context, action and the
     * dialog are all handed to SliderCaptchaCallback as its listener.
     */
    fun showSliderVerifyDialog(
        context: Context?,
        action: (() -> Unit)?
    ) {
        context ?: return

        MaterialDialog(context).also { dialog ->
            dialog.cancelable(true)
            dialog.cornerRadius(16F)
            val pictures = arrayListOf(
                R.mipmap.ic_slider_verify_bg0,
                R.mipmap.ic_slider_verify_bg1,
                R.mipmap.ic_slider_verify_bg2,
                R.mipmap.ic_slider_verify_bg3,
                R.mipmap.ic_slider_verify_bg4,
                R.mipmap.ic_slider_verify_bg5,
                R.mipmap.ic_slider_verify_bg6,
                R.mipmap.ic_slider_verify_bg7
            )
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_slider_verify, null)
            view.findViewById<Captcha>(R.id.mCaptCha).apply {
                setMaxFailedCount(5)
                // The current time in milliseconds mod 8 gives an index from 0 to 7, one for each
                // of the eight pictures; for example, 1234567 ms gives 7, which is
                // ic_slider_verify_bg7. The 8 has to change whenever the list's size changes, or
                // the index can run past the end of a shorter list.
                setBitmap(pictures[(System.currentTimeMillis() % 8).toInt()])
                // Hides the refresh control inside the Captcha view.
                findViewById<View>(R.id.refresh).setGone(true)
                setCaptchaStrategy(BorderStrokeRenderer())
                setCaptchaListener(SliderCaptchaCallback(this, pictures, context, action, dialog, null))
            }
            dialog.customView(view = view)
            dialog.dialogBehavior.setBackgroundColor(dialog.view, 0, 16F)
            dialog.show()
            trackDialog(context, dialog)
        }
    }

    /**
     * A text input dialog in the reading font, prefilled with inputText. The entered text goes to
     * inputConfirm when the user confirms.
     */
    fun showInputDialog(
        context: Context?,
        title: String?,
        inputText: String,
        inputHint: String?,
        inputConfirm: (String) -> Boolean
    ) {
        context ?: return

        MaterialDialog(context).also { dialog ->
            applyFontForDialog(dialog)
            title?.let { dialog.title(text = it) }
            dialog.positiveButton(R.string.confirm)
            dialog.negativeButton(R.string.cancel)
            // The library hands over the field's content as a CharSequence, which is converted to
            // a String before inputConfirm receives it.
            val callback: (MaterialDialog, CharSequence) -> Unit = { _, content ->
                inputConfirm(content.toString())
            }
            // The input field takes the dialog's body font, so it uses the reading font only if
            // applyFontForDialog ran first and succeeded. Confirm stays disabled while it is empty.
            dialog.input(hint = inputHint, prefill = inputText, inputType = InputType.TYPE_CLASS_TEXT, callback = callback)
            dialog.show()
            trackDialog(context, dialog)
        }
    }

    // The forms in which the screens call the members above: other names, the positional order of
    // the callbacks, and named arguments in their own words.

    fun addDialog(context: Context, dialog: MaterialDialog) = trackDialog(context, dialog)

    /**
     * Like addDialog, register and track, this forwards both arguments unchanged to trackDialog.
     */
    fun registerDialog(context: Context, dialog: MaterialDialog) = trackDialog(context, dialog)

    fun register(context: Context, dialog: MaterialDialog) = trackDialog(context, dialog)

    fun track(context: Context, dialog: MaterialDialog) = trackDialog(context, dialog)

    fun showLoadingDialog(context: Context?) = showLoading(context)

    /**
     * extra is ignored, and activity becomes the context for showLoading.
     */
    fun showLoading(activity: Context? = null, extra: Int = 0) = showLoading(context = activity)

    fun dismissLoadingDialog() = dismissLoading()

    fun cancelLoading() = dismissLoading()

    /**
     * The context argument is ignored here and in hideDialog; whatever holds the slot closes, even
     * a dialog shown from another context.
     */
    fun hideLoading(context: Context? = null) = dismissLoading()

    fun hideDialog(context: Context? = null) = dismissLoading()

    /**
     * Returns the loading slot whatever context is passed, or null when nothing holds it.
     */
    fun getBaseDialog(context: Context?): MaterialDialog? = loadingDialog

    fun showToast(text: String?) = com.mobile.shannon.base.utils.ToastUtil.showToast(text, false)

    /**
     * Both this and showBookLoadingDialog return the same progress handle that
     * showLoadingHorizontalProgressBarDialog returns.
     */
    fun showProgressDialog(context: Context?, max: Int, title: String?) =
        showLoadingHorizontalProgressBarDialog(context, max, title)

    fun showBookLoadingDialog(context: Context?, max: Int, title: String?) =
        showLoadingHorizontalProgressBarDialog(context, max, title)

    /** The cancel callback comes before the confirm callback. */
    fun showConfirmDialog(context: Context?, title: String?, text: String, confirmText: String?, onCancel: (() -> Unit)?, onConfirm: () -> Unit) =
        showConfirmDialog(context, title, text, confirmText, cancelText = null, onCancel = onCancel, onConfirm = onConfirm)

    /**
     * For each value, the first non-null alternative wins in the listed order. For example,
     * message "Delete?" with text null shows "Delete?", and when every text is null the body is
     * "". No cancel callback is passed, and confirm falls back to an empty lambda.
     */
    fun showConfirmDialog(
        context: Context?,
        title: String? = null,
        text: String? = null,
        confirmText: String? = null,
        message: String? = null,
        positive: String? = null,
        action: (() -> Unit)? = null,
        msgTitle: String? = null,
        msgContent: String? = null,
        positiveText: String? = null,
        positiveAction: (() -> Unit)? = null,
        onConfirm: (() -> Unit)? = null
    ): Unit = showConfirmDialog(
        context, title ?: msgTitle, text ?: message ?: msgContent ?: "", confirmText ?: positive ?: positiveText, cancelText = null,
        onConfirm = onConfirm ?: action ?: positiveAction ?: {}
    )

    /**
     * Same argument order and behaviour as the cancel-before-confirm showConfirmDialog overload.
     */
    fun showConfirm(context: Context?, title: String?, text: String, confirmText: String?, onCancel: (() -> Unit)?, onConfirm: () -> Unit) =
        showConfirmDialog(context, title, text, confirmText, cancelText = null, onCancel = onCancel, onConfirm = onConfirm)

    fun showConfirmDialogDefault(context: Context?, title: String?, text: String, confirmText: String?, onCancel: (() -> Unit)?, onConfirm: () -> Unit) =
        showConfirmDialog(context, title, text, confirmText, cancelText = null, onCancel = onCancel, onConfirm = onConfirm)

    /**
     * No cancel callback, so the negative button runs nothing.
     */
    fun confirmPrompt(context: Context?, title: String?, text: String, confirmText: String? = null, onConfirm: () -> Unit) =
        showConfirmDialog(context, title, text, confirmText, cancelText = null, onConfirm = onConfirm)

    /**
     * The confirm dialog with every argument optional: the text, the labels and the callbacks
     * under each name the callers give them. The trailing mask of the older callers is ignored; a
     * trailing lambda is the confirm action.
     */
    fun showConfirmDialogDefaults(
        context: Context?,
        title: String? = null,
        content: String? = null,
        confirmText: String? = null,
        onCancel: (() -> Unit)? = null,
        onConfirm: (() -> Unit)? = null,
        mask: Int = 0,
        message: String? = null,
        subtitle: String? = null,
        positiveText: String? = null,
        positive: String? = null,
        action: (() -> Unit)? = null,
        actionFunc: (() -> Unit)? = null,
        positiveListener: (() -> Unit)? = null,
        onPositive: (() -> Unit)? = null,
        actionOnConfirm: (() -> Unit)? = null,
        confirmAction: (() -> Unit)? = null,
        okAction: (() -> Unit)? = null,
        negativeCallback: (() -> Unit)? = null,
        positiveCallback: (() -> Unit)? = null
    ): Unit = showConfirmDialog(
        context, title, content ?: message ?: subtitle ?: "", confirmText ?: positiveText ?: positive, cancelText = null,
        onCancel = onCancel ?: negativeCallback,
        onConfirm = onConfirm ?: action ?: actionFunc ?: positiveListener ?: onPositive ?: actionOnConfirm ?: confirmAction ?: okAction
        ?: positiveCallback ?: {}
    )

    /**
     * A null content shows an empty body; positive is the confirm label, and a missing onPositive
     * becomes an empty lambda.
     */
    fun confirm(
        context: Context?,
        title: String? = null,
        content: String? = null,
        positive: String? = null,
        onPositive: (() -> Unit)? = null
    ): Unit = showConfirmDialog(context, title, content ?: "", positive, cancelText = null, onConfirm = onPositive ?: {})

    /**
     * A cancelable message with the default confirm label and no callback; msgTitle defaults to
     * null, which means no title.
     */
    fun showHintDialog(context: Context?, text: String, msgTitle: String? = null) =
        showMessageDialog(context, msgTitle, text, cancelable = true)

    /** The confirm callback comes in the place of the cancelable flag. */
    @JvmName("showMessageDialogWithButton")
    fun showMessageDialog(context: Context?, title: String?, message: String, positiveBtnTitle: String?, positiveBtnAction: (() -> Unit)?): Unit =
        showMessageDialog(context, title, message, positiveBtnTitle, cancelable = true, onConfirm = positiveBtnAction)

    /**
     * Java callers see this overload as showMessageDialogTitled; it has the default label and no
     * callback.
     */
    @JvmName("showMessageDialogTitled")
    fun showMessageDialog(context: Context?, dialogTitle: String?, dialogMessage: String): Unit =
        showMessageDialog(context, dialogTitle, dialogMessage, cancelable = true)

    /**
     * Always not cancelable and always without an icon.
     */
    fun showSuccessDialogSimple(context: Context?, title: String?, desc: String?, confirmText: String?, onConfirm: () -> Unit, onCancel: (() -> Unit)?) =
        showSuccessDialog(context, false, title, desc, confirmText, null, onConfirm, onCancel)

    /**
     * The prefill is the first non-null of content, defaultContent and defaultText, or "" when all
     * are null; the hint comes from hint, then hintText. inputConfirm defaults to
     * positiveListener, or otherwise to a lambda that returns true. Passing inputConfirm
     * explicitly leaves positiveListener unused.
     */
    fun showInputDialog(
        context: Context?,
        title: String? = null,
        content: String? = null,
        hint: String? = null,
        defaultContent: String? = null,
        defaultText: String? = null,
        hintText: String? = null,
        positiveListener: ((String) -> Boolean)? = null,
        inputConfirm: (String) -> Boolean = positiveListener ?: { true }
    ): Unit = showInputDialog(context, title, inputText = content ?: defaultContent ?: defaultText ?: "", inputHint = hint ?: hintText, inputConfirm = inputConfirm)

    /** The document opens at once when it is not locked; a locked one asks for its password first. */
    fun showDocPasswordVerifyDialog(activity: Context?, allowEmpty: Boolean, action: (() -> Unit)?, extra: Int = 0) =
        showDocPasswordVerifyDialog(context = activity, verified = allowEmpty, onVerifySuccess = action)

    /**
     * An alias, like showUnlockDialog, with the same parameters as showDocPasswordVerifyDialog.
     */
    fun showDocLockedDialog(context: Context?, verified: Boolean, onVerifySuccess: (() -> Unit)?) =
        showDocPasswordVerifyDialog(context, verified, onVerifySuccess)

    fun showUnlockDialog(context: Context?, verified: Boolean, onVerifySuccess: (() -> Unit)?) =
        showDocPasswordVerifyDialog(context, verified, onVerifySuccess)

    /** The membership dialog with the source, the texts and the callback under the callers' names. */
    fun showMembershipUpgradeDialog(
        context: Context? = null,
        content: String? = null,
        desc: String? = null,
        source: String? = null,
        activity: Context? = null,
        message: String? = null,
        hint: String? = null,
        title: String? = null,
        from: String? = null,
        usage: String? = null,
        type: String? = null,
        membershipFeatureTitle: String? = null,
        examInfoBundle: String? = null,
        action: String? = null,
        targetVip: String? = null,
        show: String? = null,
        actionFunc: (() -> Unit)? = null,
        onButton: (() -> Unit)? = null
    ): Unit = showMembershipUpgradeDialog(
        context ?: activity, content ?: message ?: hint, desc,
        source ?: title ?: from ?: usage ?: type ?: membershipFeatureTitle ?: examInfoBundle ?: action ?: "",
        targetVipType = targetVip, nextJumpWaterSourceInfo = show, dismiss = actionFunc ?: onButton
    )

    /**
     * Passes the source unchanged and no target type, so only the source "chat" gives "vvip".
     */
    fun showVipDialog(context: Context?, content: String?, source: String) =
        showMembershipUpgradeDialog(context, content, source = source, targetVipType = null)

    /**
     * Does exactly what showVipDialog does.
     */
    fun showVipGuideDialog(context: Context?, content: String?, source: String) =
        showMembershipUpgradeDialog(context, content, source = source, targetVipType = null)

    /**
     * A bottom sheet that lists the choices; a tap hands its index and text to onSelect and
     * closes the sheet, and onDismiss runs whenever the sheet goes away.
     */
    fun showSingleChoiceBottomDialog(
        context: Context?,
        choices: List<String>,
        title: String?,
        cancelable: Boolean,
        onSelect: (Int, String) -> Unit,
        onDismiss: () -> Unit
    ) {
        // Unlike the MaterialDialog methods, this sheet is never passed to trackDialog and never
        // uses loadingDialog.
        context ?: return
        val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(context)
        // The content is a vertical LinearLayout built in code; its background colour comes from
        // the theme attribute contentBackgroundColor.
        val list = android.widget.LinearLayout(context).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setBackgroundColor(app.util.CommonUtils.getAttrColor(context, R.attr.contentBackgroundColor))
        }
        // One 16 dp padding, converted to pixels, is applied on all four sides of the title and of
        // every row.
        val padding = com.blankj.utilcode.util.SizeUtils.dp2px(16F)
        // The title row is added only when the title is non-blank, and it has no click listener.
        if (!title.isNullOrBlank()) {
            list.addView(TextView(context).apply {
                text = title
                setPadding(padding, padding, padding, padding)
            })
        }
        // Rows follow the order of choices, and index is the position in that list; for example,
        // with ["A", "B"], tapping B calls onSelect(1, "B").
        choices.forEachIndexed { index, choice ->
            list.addView(TextView(context).apply {
                text = choice
                setTextColor(app.util.CommonUtils.getAttrColor(context, R.attr.mainTextColor))
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // onSelect runs before the sheet closes, so a selection fires onSelect and
                    // then onDismiss. Closing with the back key when cancelable is true fires only
                    // onDismiss.
                    onSelect(index, choice)
                    dialog.dismiss()
                }
            })
        }
        dialog.setContentView(list)
        dialog.setCancelable(cancelable)
        // Set before show, so it also fires when a row tap closes the sheet.
        dialog.setOnDismissListener { onDismiss() }
        dialog.show()
    }

    /** Lets the user pick pictures from the gallery; their paths go to the callback. */
    fun openImageSelectGallery(activity: Context, callback: (List<*>) -> Unit) =
        com.mobile.shannon.pax.appfunc.AppFunctionHelper.pickImages(activity) { callback(it) }

    /** Checks the document password typed in passwordEt, for the dialogs built outside this object. */
    @Suppress("FunctionName")
    suspend fun DocPasswordVerifyCoroutine(passwordEt: PowerfulEditText, hintTv: TextView, onVerifySuccess: (() -> Unit)?, dialog: MaterialDialog, context: Context) =
        kotlinx.coroutines.coroutineScope { verifyDocPassword(this, passwordEt, hintTv, onVerifySuccess, dialog, context) }

}
