/*
 * Opens the slider verification dialog and passes it an UnbindLoginLauncher for this fragment.
 */
package com.mobile.shannon.pax.user.bind

import com.mobile.shannon.pax.util.dialog.DialogUtil

class ShowUnbindDialogAction(private val thisRef: UnbindPhoneFragment) : () -> Unit {
    override fun invoke() {
        DialogUtil.showSliderVerifyDialog(thisRef.requireContext(), UnbindLoginLauncher(thisRef))
    }
}
