/*
 * Shared click handler for the phone-verification screen, where the type given at construction
 * picks the action. The actions are: close the screen, resend the code once the countdown is over,
 * open the contact dialog, switch to password entry, or submit the entered code.
 */
package com.mobile.shannon.pax.login

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil
import app.ui.view.setVisible
import kotlinx.coroutines.launch

class PhoneVerifyClickListener
    (private val activity: PhoneVerifyActivity,private val type:Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(type){
            0->{
                activity.finish()
            }
            1->{
                // While the countdown is above zero only a wait toast appears; at zero or below,
                // the contact section is revealed and the activity's data load runs again.
                if (activity.mCountDownTime > 0) {
                    ToastUtil.showToast(activity.getString(R.string.please_wait), false)
                } else {
                    val mContactUsLayout = activity.findViewById<LinearLayoutCompat>(R.id.mContactUsLayout)
                    setVisible(mContactUsLayout, true)
                    activity.initData()
                }
            }
            2->{
                LoginHelper.showContactDialog(activity)
            }
            3->{
                val intent = Intent(activity, PasswordInputActivity::class.java)
                val phone = activity.phone
                // the extra is only put when there is a phone number
                if (phone != null) {
                    intent.putExtra("phone", phone)
                }
                activity.startActivity(intent)
                // The verify screen finishes after starting password input, so pressing back does
                // not return to it.
                activity.finish()
            }
            else->{
                // Any other type, such as 4, shows a loading dialog before the submit coroutine
                // starts on the activity's scope.
                DialogUtil.showLoading(activity)
                activity.launch { PhoneVerifyActivity.SubmitCodeCoroutine.invoke(activity) }
            }


        }
    }
}
