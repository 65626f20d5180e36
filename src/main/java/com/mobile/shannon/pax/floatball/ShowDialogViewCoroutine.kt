/*
 * Shows the soft keyboard for the chooser's password field, which must be non-null.
 */
package com.mobile.shannon.pax.floatball

import com.blankj.utilcode.util.KeyboardUtils

/**
 * 为密码输入框弹出软键盘
 */
fun ShowDialogViewCoroutine(docView: FloatChooseDocView) {
    KeyboardUtils.showSoftInput(docView.passwordEt!!)
}
