/*
 * When invoked, runs AccountSettingActivity.refreshAccountInfo on the activity given at
 * construction.
 */
package com.mobile.shannon.pax.user.setting

class AccountInfoRefreshAction(private val activity: AccountSettingActivity) : () -> Unit {
    override fun invoke() {
        AccountSettingActivity.refreshAccountInfo(activity)
    }
}
