/*
 * Loads the user's stats and shows the total study days, then sets the sign-in button's visibility
 * from the checked flag.
 */
package com.mobile.shannon.pax.study

import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.SignInResponse
import kotlinx.android.synthetic.main.fragment_study_main.*

suspend fun StudyMainFragment.requestSignData() {
    UserController.getUserStats { response ->
        try {
            // The cast assumes a SignInResponse, and a failed cast or view error is caught below
            // and ignored.
            mStudyDaysTv?.text = (response as SignInResponse).total.toString()
            // When checked is true the button is hidden, otherwise it is shown.
            if (response.checked) {
                mSignInBtn?.setGone(true)
            } else {
                mSignInBtn?.setVisible(true)
            }
        } catch (e: Throwable) {
        }
    }
}
