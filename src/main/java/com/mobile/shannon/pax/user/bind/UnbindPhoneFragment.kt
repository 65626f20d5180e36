/*
 * Shows the account's current phone number, or empty text when there is no user info or phone. The
 * unbind button passes three actions to checkEnableAndHandle: the security verify dialog, the
 * slider dialog and the limit toast.
 */
package com.mobile.shannon.pax.user.bind

import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.android.synthetic.main.fragment_unbind_phone.*

class UnbindPhoneFragment : BaseFragment() {

    companion object {
        const val defaultFlag = 0
    }

    override fun getLayoutId() = R.layout.fragment_unbind_phone

    override fun initViews() {
        mCurrentPhoneNumTv.text = UserController.userInfo?.phone ?: ""
        mUnbindBtn.setOnClickListener {
            // checkEnableAndHandle chooses which of the three actions runs.
            mUnbindBtn.checkEnableAndHandle(UnbindConfirmAction(this), ShowUnbindDialogAction(this), UnbindExceedLimitToast(this))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
    }
}
