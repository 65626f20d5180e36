/*
 * Handles a click on the text input page by the action type fixed at construction. Type 0 closes
 * the activity. Any other value launches CreateDocCoroutine from the activity when mEt holds
 * non-blank text, and otherwise only shows a toast asking for input.
 */
package com.mobile.shannon.pax.home.writer

import android.view.View
import android.widget.EditText
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import kotlinx.coroutines.launch

class TextInputClickListener(private val activity: TextInputActivity, private val actionType: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                activity.finish()
            }

            else -> {
                if (activity.findViewById<EditText>(R.id.mEt).text.toString().isBlank()) {
                    ToastUtil.showToast(activity.getString(R.string.please_input_text), false)
                } else {
                    activity.launch {
                        CreateDocCoroutine(activity)()
                    }
                }
            }
        }
    }
}
