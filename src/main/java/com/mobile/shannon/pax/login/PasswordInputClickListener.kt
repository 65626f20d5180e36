/*
 * Handles clicks on the password entry screen by an integer action code, and defines the
 * startActivity helper that opens the next screen with extras. Action 1 hands three actions to
 * FeatureFlags.dispatchBySmsVerifyTimes, which picks among them, and action 2 switches to code
 * verification. Other values branch on accountType, then loginType. Logins and phone registration
 * with a code run a coroutine in the activity after a loading dialog is shown, while the other
 * register paths carry the trimmed password to a verify screen.
 */
package com.mobile.shannon.pax.login

import android.app.Activity
import android.content.Intent
import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PowerfulEditText
import kotlinx.coroutines.launch
import app.util.getTrimmedText
import java.io.Serializable

class PasswordInputClickListener(val activity: PasswordInputActivity, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                // The three actions are built on each click and only passed in; which one runs is
                // decided inside dispatchBySmsVerifyTimes.
                FeatureFlags.dispatchBySmsVerifyTimes(
                    PasswordInputActivity.ForgetPasswordAction(activity),
                    PasswordInputActivity.LoginHelpDialogAction(activity),
                    PasswordInputActivity.VerifyCodeLimitToast(activity)
                )
            }

            2 -> {
                // An accountType other than "phone" or "email" starts nothing, but the screen
                // still finishes below.
                when (activity.accountType) {
                    "phone" -> {
                        activity.startActivity<PhoneVerifyActivity>("phone" to activity.phone)
                    }

                    "email" -> {
                        activity.startActivity<EmailVerifyActivity>("email" to activity.email)
                    }
                }
                activity.finish()
            }

            else -> {
                // Unknown accountType or loginType values fall through every branch, so the click
                // then does nothing.
                when (activity.accountType) {
                    "email" -> {
                        when (activity.loginType) {
                            "login" -> {
                                DialogUtil.showLoading(activity)
                                activity.launch {
                                    activity.passwordLoginCoroutine()
                                }
                            }

                            "register" -> {
                                // Email registration makes no server call here; the address and
                                // trimmed password go to EmailVerifyActivity together.
                                activity.startActivity<EmailVerifyActivity>(
                                    "email" to activity.email,
                                    "password" to getTrimmedText(activity.findViewById<PowerfulEditText>(R.id.mPasswordEt))
                                )
                            }
                        }

                    }

                    "phone" -> {
                        when (activity.loginType) {
                            "login" -> {
                                DialogUtil.showLoading(activity)
                                activity.launch {
                                    activity.passwordLoginCoroutine()
                                }
                            }

                            "register" -> {
                                /**
                                 * Without a verify code the phone number is verified first.
                                 */
                                if (activity.verifyCode.isBlank()) {
                                    activity.startActivity<PhoneVerifyActivity>(
                                        "phone" to activity.phone,
                                        "password" to getTrimmedText(activity.findViewById<PowerfulEditText>(R.id.mPasswordEt))
                                    )
                                } else {
                                    // With a code already entered, registration runs directly
                                    // instead of opening phone verification again.
                                    DialogUtil.showLoading(activity)
                                    activity.launch {
                                        activity.registerCoroutine()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Starts [T] with the given extras; pairs whose value is null are skipped.
 */
internal inline fun <reified T : Activity> Activity.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for (param in params) {
        // A null value skips that pair, so an absent phone or email is simply left out of the
        // Intent instead of failing.
        val value = param.second ?: continue
        // Branch order matters because one value can match several types: a String or boxed Int is
        // also Serializable but is caught by its own branch first, and a Boolean reaches the
        // Serializable branch. Types matching no branch throw IllegalArgumentException before any
        // activity starts.
        when (value) {
            is String -> intent.putExtra(param.first, value)
            is Int -> intent.putExtra(param.first, value)
            is Long -> intent.putExtra(param.first, value)
            is Float -> intent.putExtra(param.first, value)
            is Double -> intent.putExtra(param.first, value)
            is Serializable -> intent.putExtra(param.first, value)
            is IntArray -> intent.putExtra(param.first, value)
            is LongArray -> intent.putExtra(param.first, value)
            else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use activity.startActivity.")
        }
    }
    // The activity is started only after every extra has been added.
    startActivity(intent)
}
