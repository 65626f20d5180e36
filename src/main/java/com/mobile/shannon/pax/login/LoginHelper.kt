/*
 * Holds the login flow's shared helpers: email, phone and password-strength checks, loading the
 * country-code list from assets, and the bottom sheets for contact options, real-name
 * registration, password reset and code verification. The object keeps currentCountry, restored
 * from the user preferences file on first access, and isValidPhone reads it to decide whether the
 * mainland-number rule applies. showSecurityVerifyDialog picks an email or phone from
 * UserController and passes it to showVerifyDialog, which requests a code, runs a 60-second resend
 * countdown and returns the LoginResponse once the code is accepted. The dialogs keep their state
 * in local variables captured by listeners. The dialog variable is assigned only after the
 * listeners are wired, which works because listeners read it only on a later tap.
 */
package com.mobile.shannon.pax.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.resource.CountryCodeEntity
import com.mobile.shannon.pax.entity.user.CheckPasswordResult
import com.mobile.shannon.pax.entity.user.LoginResponse
import com.mobile.shannon.pax.util.isChinese
import app.ui.view.addTextChangedCallback
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.regex.Pattern
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

object LoginHelper {
    /**
     * Stays null until readCountryCodeList's background job finishes parsing, and stays null again
     * if that job reads no text, so a later call to readCountryCodeList retries the load.
     */
    var countryCodeList: List<CountryCodeEntity>? = null

    /**
     * The selected country, set in init and read by isValidPhone through its dialing code; any
     * caller may replace it.
     */
    var currentCountry: CountryCodeEntity? = null

    private val EMAIL_PATTERN =
        Pattern.compile("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")

    /**
     * Runs once, on first access to LoginHelper. It repoints the app-wide SharedPrefsManager at
     * the "pax_user" file, so later reads and writes through SharedPrefsManager go there until
     * something else switches the file, as showRealNameRegisterDialog does.
     */
    init {
        val userGson = Gson()
        val userSpKey = "pax_user"
        // Switch the shared preferences to the user file if another one is active
        if (SharedPrefsManager.currentPrefsName != userSpKey) {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences(userSpKey, Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentPrefsName = userSpKey
        }
        // The country is stored as JSON, and a missing entry parses to null, which selects the
        // default below.
        var userCurrentCountryEntity = userGson.fromJson(
            SharedPrefsManager.sharedPreferences.getString("USER_CURRENT_CHOOSE_COUNTRY_ENTITY", ""),
            CountryCodeEntity::class.java
        )
        if (userCurrentCountryEntity == null) {
            PaxApplication.sApplication.isOverseas()
            // The default dialing code 86 makes isValidPhone apply the 11-digit mainland rule.
            userCurrentCountryEntity = CountryCodeEntity("China", "中国大陆", "CN", 86)
        }
        currentCountry = userCurrentCountryEntity
    }

    /**
     * Null or blank input is rejected before the regex is run.
     */
    fun isValidEmail(email: String?): Boolean {
        return if (email.isNullOrBlank()) {
            false
        } else {
            return EMAIL_PATTERN.matcher(email).matches()
        }
    }

    /**
     * A request for a verification code: onAllowed runs while today's requests are within the
     * limit, onExceeded once there were too many.
     */
    fun checkVerifyCodeLimit(onAllowed: () -> Unit, onExceeded: () -> Unit) {
        // onAllowed is passed for both of the first two outcomes, so either one leads to the same
        // action.
        FeatureFlags.dispatchBySmsVerifyTimes(onAllowed, onAllowed, onExceeded)
    }

    /**
     * Sorts each character into one of four counts: ASCII uppercase, ASCII lowercase, digits as
     * judged by Character.isDigit (stored in the third field), and everything else in the fourth,
     * including spaces and non-ASCII letters. For example "Ab1!é" gives 1, 1, 1, 2. Null or blank
     * input returns all zeros without counting, so "   " scores 0 rather than three symbols.
     */
    fun checkPasswordStrength(password: String?): CheckPasswordResult {
        if (password.isNullOrBlank()) {
            return CheckPasswordResult(0, 0, 0, 0)
        }
        var letterUpperCount = 0
        var letterLowerCount = 0
        var numAndSymbolCount = 0
        var symbolCount = 0
        for (index in password.indices) {
            val currentChar = password[index]
            if (currentChar in 'A'..'Z') {
                letterUpperCount++
            } else if (currentChar in 'a'..'z') {
                letterLowerCount++
            } else {
                if (Character.isDigit(currentChar)) {
                    numAndSymbolCount++
                } else {
                    symbolCount++
                }
            }
        }
        return CheckPasswordResult(
            letterUpperCount,
            letterLowerCount,
            numAndSymbolCount,
            symbolCount
        )
    }

    /**
     * Null or blank input is invalid. The mainland rule applies when the selected country's code
     * is 86 or the number starts with "+86". In that case every "+86" is removed and the rest must
     * be 1 followed by exactly ten digits: "+8613800000000" becomes "13800000000" and passes. For
     * any other country, any non-blank text is accepted.
     */
    fun isValidPhone(phoneNum: String?): Boolean {
        if (phoneNum.isNullOrBlank()) {
            return false
        }
        var trimNumber = phoneNum
        if (currentCountry?.code == 86 || phoneNum.startsWith("+86")) {
            if (phoneNum.startsWith("+86")) {
                trimNumber = phoneNum.replace("+86", "")
            }
            return trimNumber.isNotEmpty() && Pattern.matches("^[1]\\d{10}$", trimNumber)
        } else {
            return true
        }
    }

    /**
     * Returns silently unless the response has both a non-blank token and refresh token. Otherwise
     * it records the login, opens the main screen and finishes the calling activity, so that
     * activity leaves the back stack.
     */
    fun handleLoginResponse(context: PaxBaseActivity, loginResponse: LoginResponse?) {
        if (loginResponse == null || loginResponse.token.isBlank() || loginResponse.refreshToken.isNullOrBlank()) {
            return
        }
        PaxApplication.sApplication.onLoginSuccess()
        FeatureFlags.setInternationalLoginType("login")
        PaxApplication.sApplication.startMainActivity(context)
        context.finish()
    }

    /**
     * The load happens only while countryCodeList is null, and it runs in the background on the IO
     * dispatcher, so the list is not yet available when this call returns. Two calls made before
     * the first job finishes each start their own load.
     */
    fun readCountryCodeList() {
        if (countryCodeList == null) {
            GlobalScope.launch(Dispatchers.IO) {
                val gson = Gson()
                val str = StringBuilder()
                try {
                    val assets = PaxApplication.sApplication.assets
                    val bufferWr =
                        BufferedReader(InputStreamReader(assets.open("country_code_json")))
                    bufferWr.use {
                        var line: String?
                        while (bufferWr.readLine().also { line = it } != null) {
                            str.append(line)
                        }
                    }
                } catch (e: IOException) {
                    // A read failure only logs, and whatever text was read so far is still handed
                    // to the parser.
                    e.printStackTrace()
                }
                // Gson returns null for empty text, which leaves the list unloaded.
                countryCodeList =
                    gson.fromJson(str.toString(), object : TypeToken<List<CountryCodeEntity?>?>() {}.type)
            }
        }
    }

    /**
     * The labels, icons and when-branches share one index order: 0 and 1 copy contact details to
     * the clipboard, 2 opens this package's store page, and 3 opens the website. dialog receives
     * the chooser's return value, and the callback reads it only on a tap, by which time it is
     * set, so each choice also closes the sheet.
     */
    fun showContactDialog(context: Context) {
        var dialog: BottomSheetDialog? = null
        PaxApplication.sApplication.isOverseas()
        dialog = DiscoverHelper.createTypeChooserDialog(
            activity = context,
            typeList = arrayListOf(
                context.getString(R.string.company_wechat_subscription),
                context.getString(R.string.company_email),
                context.getString(R.string.go_to_comment),
                context.getString(R.string.official_website)
            ),
            iconList = arrayListOf(
                R.drawable.ic_wechat_stroke,
                R.drawable.ic_email,
                R.drawable.ic_app_store,
                R.drawable.ic_global_blue,
            ),
            p = { index, _ ->
                PaxApplication.sApplication.isOverseas()
                when (index) {
                    0 -> {
                        // Branches 0 and 1 both confirm the copy with the same toast text.
                        AppFunctionHelper.copyToClipboard(context, "示例公众号")
                        ToastUtil.showToast(context.getString(R.string.copy_subscription_success), false)
                    }

                    1 -> {
                        AppFunctionHelper.copyToClipboard(context, "contact@company.example")
                        ToastUtil.showToast(context.getString(R.string.copy_subscription_success), false)
                    }

                    // Any failure to start the store page, such as no app handling market links,
                    // is swallowed, and the sheet still closes.
                    2 -> {
                        try {
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=${context.packageName}")
                                )
                            )
                        } catch (_: Throwable) {
                        }
                    }

                    3 -> {
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        val contentUrl = Uri.parse("https://www.company.example")
                        intent.data = contentUrl
                        context.startActivity(intent)
                    }
                }
                dialog?.dismiss()
            }
        )
    }

    /**
     * Collects a name and ID number, checks that both are non-empty, then swaps the button label
     * for a progress spinner while UserController.verifyIdCardNum runs. isRequesting keeps a
     * second tap from sending a duplicate request. Building the dialog also stores
     * HasShowRealNameRegister as true in the current user's preference file, whether or not the
     * user ever submits.
     */
    fun showRealNameRegisterDialog(context: PaxBaseActivity) {
        var dialog: BottomSheetDialog? = null
        val dialogContent = View.inflate(context, R.layout.dialog_real_name_register, null)
        dialogContent.findViewById<View>(R.id.mCloseBtn).setOnClickListener {
            dialog?.dismiss()
        }
        dialogContent.findViewById<View>(R.id.mSkipBtn).setOnClickListener {
            dialog?.dismiss()
        }
        val nameEt = dialogContent.findViewById<EditText>(R.id.mNameEt)
        val idCardEt = dialogContent.findViewById<EditText>(R.id.mIDCardEt)
        val nameErrorHint = dialogContent.findViewById<TextView>(R.id.mErrorHint0)
        val idCardErrorHint = dialogContent.findViewById<TextView>(R.id.mErrorHint1)
        val registerBtn = dialogContent.findViewById<CardView>(R.id.mRegisterBtn)
        val registerBtnTv = dialogContent.findViewById<TextView>(R.id.mRegisterBtnTv)
        val registerProgress = dialogContent.findViewById<ProgressBar>(R.id.mRegisterProgress)
        val registerOkIv = dialogContent.findViewById<View>(R.id.mRegisterOkIv)
        var isRequesting = false

        // Any edit hides both error hints. Because the same watcher is attached to both fields,
        // typing in either field clears the other field's error as well.
        nameEt.addTextChangedCallback {
            afterTextChangedListener = {
                nameErrorHint.setVisible(false)
                if (nameEt.text?.trim().isNullOrEmpty()) {
                    nameErrorHint.text = context.getString(R.string.name_cannot_be_empty)
                }
                idCardErrorHint.setVisible(false)
                if (idCardEt.text?.trim().isNullOrEmpty()) {
                    idCardErrorHint.text = context.getString(R.string.id_card_empty)
                }
            }
        }
        idCardEt.addTextChangedCallback {
            afterTextChangedListener = {
                nameErrorHint.setVisible(false)
                if (nameEt.text?.trim().isNullOrEmpty()) {
                    nameErrorHint.text = context.getString(R.string.name_cannot_be_empty)
                }
                idCardErrorHint.setVisible(false)
                if (idCardEt.text?.trim().isNullOrEmpty()) {
                    idCardErrorHint.text = context.getString(R.string.id_card_empty)
                }
            }
        }
        registerBtn.setOnClickListener {
            // Taps during a running request are ignored, which prevents duplicate submissions.
            if (isRequesting) return@setOnClickListener
            val idCard = idCardEt.text?.trim()
            val name = nameEt.text?.trim()

            fun showError(tv: TextView, stringResId: Int) {
                tv.text = context.getString(stringResId)
                tv.setVisible(true)
            }
            // Name is checked before ID, so only the first missing field shows its error.
            if (name.isNullOrEmpty()) {
                showError(nameErrorHint, R.string.name_cannot_be_empty)
                return@setOnClickListener
            }
            if (idCard.isNullOrEmpty()) {
                showError(idCardErrorHint, R.string.id_card_empty)
                return@setOnClickListener
            }

            // Set before the call so that re-taps are dropped, and cleared again by the error
            // callback and the trailing block.
            isRequesting = true
            registerOkIv.setVisible(false)
            // The spinner is sized to the OK icon's current measured size, so it takes the same
            // spot inside the button.
            val width = registerOkIv.width
            val height = registerOkIv.height

            registerProgress.updateLayoutParams {
                this.width = width
                this.height = height
            }
            registerProgress.setVisible(true)
            registerBtnTv.setVisible(false)
            // On error the ID hint reports the failure. On success a toast is shown and the sheet
            // closes. The trailing block restores the label, hides the spinner and re-enables
            // taps.
            UserController.verifyIdCardNum(
                name = name.toString(),
                idNum = idCard.toString(),
                onError = { _ ->
                    isRequesting = false
                    showError(idCardErrorHint, R.string.id_card_error)
                },
                onSuccess = {
                    ToastUtil.showToast(context.getString(R.string.id_card_register_success), false)
                    dialog?.dismiss()
                }
            ) {
                isRequesting = false
                registerProgress.setVisible(false)
                registerBtnTv.setVisible(true)
                registerOkIv.setVisible(false)
            }
        }
        // The preference file name includes the user ID, so each account keeps its own flag.
        // Switching the app-wide SharedPrefsManager here also moves every later SharedPrefsManager
        // access to this file.
        val packageAndAccount = "pax_user_${UserController.getUserId()}"
        // Switch the shared preferences to the current user's file if another one is active
        if (SharedPrefsManager.currentPrefsName != packageAndAccount) {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences(packageAndAccount, Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentPrefsName = packageAndAccount
        }
        // Written when the dialog is built, not when registration succeeds.
        SharedPrefsManager.put(true, "HasShowRealNameRegister")

        // Assigned after the listeners are wired, and they use dialog only on later taps, when it
        // is already set.
        dialog = BottomSheetDialog(context, R.style.BottomSheetDialogWithEdit).apply {
            setContentView(dialogContent)
            setCanceledOnTouchOutside(true)
            window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        BottomSheetUtils.expandSheet(dialog, true)
        // Setting the peek height to the full screen height opens the sheet at full height.
        dialog.behavior.peekHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight()
        dialog.show()
    }

    /**
     * Lets the user choose a new password, with two live checklist hints and a Continue button
     * whose look tracks them. The reset request is sent through UserController.resetPassword, and
     * resetCallback runs after either outcome.
     */
    fun showResetPasswordDialog(context: PaxBaseActivity, resetCallback: (() -> Unit)?) {
        var dialog: BottomSheetDialog? = null
        val dialogContent = View.inflate(context, R.layout.dialog_reset_password, null)
        val mCloseBtn = dialogContent.findViewById<View>(R.id.mCloseBtn)
        val mHintIv0 = dialogContent.findViewById<ImageView>(R.id.mHintIv0)
        val mHintTv0 = dialogContent.findViewById<TextView>(R.id.mHintTv0)
        val mHintIv1 = dialogContent.findViewById<ImageView>(R.id.mHintIv1)
        val mHintTv1 = dialogContent.findViewById<TextView>(R.id.mHintTv1)
        val mPasswordEt = dialogContent.findViewById<EditText>(R.id.mPasswordEt)
        val mContinueBtn = dialogContent.findViewById<Button>(R.id.mContinueBtn)
        mCloseBtn.setOnClickListener {
            dialog?.dismiss()
        }
        mPasswordEt.addTextChangedCallback {
            afterTextChangedListener = {
                val password = it?.trim()
                val passwordStrength = LoginHelper.checkPasswordStrength(password.toString())
                val isValidPassword =
                    password.toString().length in 6..20 && passwordStrength.strength() >= 2 &&
                        !(UserController.getPhoneNum().isNotEmpty() && password.toString()
                            .contains(UserController.getPhoneNum())) && !(UserController.getEmail().isNotEmpty() && password.toString()
                    .contains(UserController.getEmail()))
                if (isValidPassword) {
                    mHintIv0.setImageResource(R.drawable.checked_ic)
                    mHintTv0.setTextColor(ContextCompat.getColor(context, R.color.FF7E8892))
                } else {
                    mHintIv0.setImageResource(R.drawable.unchecked_ic)
                    mHintTv0.setTextColor(ContextCompat.getColor(context, R.color.FFFF566D))
                }
                if (passwordStrength.letterLower > 0 && passwordStrength.letterUpper > 0) {
                    mHintIv1.setImageResource(R.drawable.checked_ic)
                    mHintTv1.setTextColor(ContextCompat.getColor(context, R.color.FF7E8892))
                } else {
                    mHintIv1.setImageResource(R.drawable.unchecked_ic)
                    mHintTv1.setTextColor(ContextCompat.getColor(context, R.color.FFFF566D))
                }
                if (isValidPassword && passwordStrength.letterLower > 0 && passwordStrength.letterUpper > 0) {
                    mContinueBtn.background =
                        ContextCompat.getDrawable(context, R.drawable.select_btn_bg_ffff1e78)
                    mContinueBtn.setTextColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    mContinueBtn.background =
                        ContextCompat.getDrawable(context, R.drawable.btn_bg_f2f5f8)
                    mContinueBtn.setTextColor(ContextCompat.getColor(context, R.color.FF7E8892))
                }
            }
        }
        mContinueBtn.setOnClickListener {
            val newPassword = mPasswordEt.text?.trim().toString()
            // The loading dialog cannot be cancelled, so it stays until one of the callbacks below
            // hides it.
            context.showLoadingDialog(dialogCancelAble = false)
            // Both outcomes hide the loading dialog and call resetCallback, but only success
            // closes the sheet, so after an error the user can edit and try again.
            UserController.resetPassword(newPassword, coroutineContext = context, onSuccess = {
                context.cancelLoadingDialog()
                ToastUtil.showToast("重置密码成功", false)
                resetCallback?.invoke()
                dialog?.dismiss()
            }, onError = {
                context.cancelLoadingDialog()
                ToastUtil.showToast(context.getString(R.string.unknown_error), false)
                resetCallback?.invoke()
            })
        }

        dialog = BottomSheetDialog(context).apply {
            setContentView(dialogContent)
            // Tapping outside does not close this sheet; only the close button or a successful
            // reset does.
            setCanceledOnTouchOutside(false)
            window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        BottomSheetUtils.expandSheet(dialog, true)
        dialog.show()
    }

    /**
     * Each contact value comes from the registration info first and falls back to the user info.
     * With neither value present it returns without showing anything. With only one, it goes
     * straight to the verify dialog for that value. With both, a chooser is shown whose buttons
     * close it and open the verify dialog for the chosen account.
     */
    fun showSecurityVerifyDialog(context: Context, onVerifySuccess: ((LoginResponse) -> Unit)?) {
        val email = if (UserController.userRegisterInfo?.email.isNullOrBlank()) {
            if (UserController.userInfo?.email.isNullOrBlank()) {
                ""
            } else {
                UserController.userInfo?.email
            }
        } else {
            UserController.userRegisterInfo?.email
        }
        val phoneNum = if (UserController.userRegisterInfo?.phone.isNullOrBlank()) {
            if (UserController.userInfo?.phone.isNullOrBlank()) {
                ""
            } else {
                UserController.userInfo?.phone
            }
        } else {
            UserController.userRegisterInfo?.phone
        }
        if (email.isNullOrBlank() && phoneNum.isNullOrBlank()) {
            return
        }
        if (email.isNullOrBlank()) {
            showVerifyDialog(context, phoneNum, onVerifySuccess)
            return
        }
        if (phoneNum.isNullOrBlank()) {
            showVerifyDialog(context, email, onVerifySuccess)
            return
        }
        val content = View.inflate(context, R.layout.dialog_security_verify, null)
        var dialog: BottomSheetDialog? = null
        content.findViewById<View>(R.id.mCloseBtn).setOnClickListener {
            dialog?.dismiss()
        }
        content.findViewById<View>(R.id.mEmailVerifyBtn).apply {
            // Both values are non-blank by this point, so both buttons stay visible.
            this.setGone(email.isNullOrBlank())
            this.setOnClickListener {
                dialog?.dismiss()
                showVerifyDialog(context, email, onVerifySuccess)
            }
        }
        content.findViewById<View>(R.id.mPhoneVerifyBtn).apply {
            this.setGone(phoneNum.isNullOrBlank())
            this.setOnClickListener {
                dialog?.dismiss()
                showVerifyDialog(context, phoneNum, onVerifySuccess)
            }
        }
        dialog = BottomSheetDialog(context).apply {
            setContentView(content)
            window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        BottomSheetUtils.expandSheet(dialog, true)
        dialog.show()
    }

    /**
     * Returns at once for a blank account. Otherwise it sends a code as soon as the sheet is
     * built, and Continue is enabled only while the code field has non-blank text. A wrong code
     * shows the error hint. An accepted code shows a toast, passes the response to onVerifySuccess
     * and closes the sheet.
     */
    fun showVerifyDialog(
        context: Context,
        account: String?,
        onVerifySuccess: ((LoginResponse) -> Unit)?
    ) {
        if (account.isNullOrBlank()) {
            return
        }
        val content = View.inflate(context, R.layout.dialog_verify_code, null)
        // lateinit because the listeners refer to the dialog before it is created at the end. They
        // run only after show(), when it is already set.
        lateinit var mDialog: BottomSheetDialog

        val mCountDownTv =
            content.findViewById<TextView>(R.id.mCountDownTv)
        val mHintTv1 = content.findViewById<TextView>(R.id.mHintTv1)
        val mHintTv2 = content.findViewById<TextView>(R.id.mHintTv2)
        val mResendTv = content.findViewById<TextView>(R.id.mResendTv)
        val mContactUsLayout = content.findViewById<View>(R.id.mContactUsLayout)
        val mContinueBtn = content.findViewById<Button>(R.id.mContinueBtn)
        val mVerifyCodeEt = content.findViewById<EditText>(R.id.mVerifyCodeEt)
        val mContactUsTv = content.findViewById<TextView>(R.id.mContactUsTv)

        content.findViewById<View>(R.id.mCloseBtn).setOnClickListener {
            mDialog.dismiss()
        }
        mVerifyCodeEt.addTextChangedCallback {
            afterTextChangedListener = {
                mContinueBtn.isEnabled = !it.isNullOrBlank()
                mHintTv2.setVisible(false)
            }
        }
        mHintTv1.text = context.getString(R.string.verify_code_already_sent_to) + account
        // Every assignment, even of an unchanged value, runs afterChange, which rewrites the
        // countdown text and hides it at 0. The initial 60 triggers nothing, so the first text
        // appears when sendVerifyCode assigns 60.
        var mCountDownTime by object : ObservableProperty<Int>(60) {
            override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
                mCountDownTv.setGone(newValue == 0)
                mCountDownTv.text = (if (isChinese()) {
                    "${newValue}秒后可以"
                } else {
                    "Please hold on for $newValue seconds. "
                })
            }
        }
        // Declared lateinit so the lambda can call itself. Each step greys the resend text, waits
        // one second on the main thread, decrements and repeats until 0, then turns the text pink.
        // Starting from 60, that takes 60 one-second steps.
        lateinit var autoCountDown: () -> Unit
        autoCountDown = {
            if (mCountDownTime > 0) {
                mResendTv.setTextColor(ContextCompat.getColor(context, R.color.gray_bf))
                CoroutineUtils.getScope(context).launch(Dispatchers.Main) {
                    delay(1000)
                    mCountDownTime--
                    autoCountDown()
                }
            } else {
                mResendTv.setTextColor(ContextCompat.getColor(context, R.color.pitaya_pink))
            }
        }
        // Restarts the countdown and requests a new code
        val sendVerifyCode = {
            mCountDownTime = 60
            autoCountDown()
            CoroutineUtils.getScope(context).launch {
                // The request's result is not used here; whether the code reached the user is
                // shown only by the later check.
                UserController.getVerifyCode(account)
            }
        }
        sendVerifyCode()
        mResendTv.setOnClickListener {
            if (mCountDownTime > 0) {
                return@setOnClickListener
            }
            // The contact option appears from the first resend onward.
            mContactUsLayout.setVisible(true)
            sendVerifyCode()
        }
        mContactUsTv.setOnClickListener {
            LoginHelper.showContactDialog(context)
        }
        mContinueBtn.setOnClickListener {
            CoroutineUtils.getScope(context).launch {
                // The code is read when the tap happens and is trimmed before it is checked.
                val verifyCode = mVerifyCodeEt.text.toString().trim()
                // The first callback handles a rejected code and the second an accepted one, whose
                // data is passed on as a LoginResponse.
                UserController.verifySmsCode(account, verifyCode, {
                    mHintTv2.setVisible(true)
                }, { data ->
                    ToastUtil.showToast(context.getString(R.string.verify_success), false)
                    onVerifySuccess?.invoke(data as LoginResponse)
                    mDialog.dismiss()
                })
            }
        }
        // Created last, after every listener that refers to mDialog has been wired.
        mDialog = BottomSheetDialog(context).apply {
            setContentView(content)
            window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.setBackgroundResource(android.R.color.transparent)
        }
        BottomSheetUtils.expandSheet(mDialog, true)
        mDialog.show()
    }

    /** Checks the code typed for [account]; a wrong code shows [hintTv], a right one is handed on and closes the sheet. */
    class VerifyCodeCoroutine(
        private val account: String?,
        private val codeEt: EditText,
        private val hintTv: TextView,
        private val context: Context,
        private val onVerified: (String) -> Unit,
        private val dialog: kotlin.jvm.internal.Ref.ObjectRef<BottomSheetDialog>
    ) : suspend kotlinx.coroutines.CoroutineScope.() -> Unit {
        /**
         * A null account is sent as an empty string. On success the typed code, not the server
         * response, is passed to onVerified, and the dialog held in the ref is closed.
         */
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
            val code = codeEt.text.toString().trim()
            UserController.verifySmsCode(account.orEmpty(), code, { hintTv.setVisible(true) }, {
                ToastUtil.showToast(context.getString(R.string.verify_success), false)
                onVerified(code)
                dialog.element.dismiss()
            })
        }
    }

    /** The seconds left on a verify-code countdown. */
    fun getCountDownTime(countDown: kotlin.properties.ReadWriteProperty<Any?, Int>): Int {
        // The local delegated val reads countDown.getValue once, with a null receiver, and returns
        // that snapshot.
        val seconds by countDown
        return seconds
    }
}
