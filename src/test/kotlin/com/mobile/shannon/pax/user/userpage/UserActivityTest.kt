package com.mobile.shannon.pax.user.userpage

import android.view.View
import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.SimpleUserItem
import com.mobile.shannon.pax.user.UserTestSteps
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 8.13: another user's page, opened as a thought or comment opens it; following them. */
@RunWith(RobolectricTestRunner::class)
class UserActivityTest {

    @Test
    fun followingAUserMakesMeTheirFan() {
        UserTestSteps.signIn("author@example.com")
        val author = UserController.getUserId()
        UserTestSteps.signIn("reader@example.com")
        val me = UserController.getUserId()

        val app = RuntimeEnvironment.getApplication()
        val from = Robolectric.buildActivity(FansAndSubscribesActivity::class.java).get()
        UserActivity.Starter.start(from, author)
        val intent = shadowOf(from).nextStartedActivity
        val activity = Robolectric.buildActivity(UserActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.mUserNameTv)!!
        UserTestSteps.waitFor { name.text.toString() == "user$author" }
        assertEquals(app.getString(R.string.subscribe), activity.findViewById<TextView>(R.id.mSubscribeTv)!!.text.toString())

        activity.findViewById<View>(R.id.mSubscribeBtn)!!.performClick()
        var fans: List<SimpleUserItem>? = null
        UserTestSteps.waitFor {
            runBlocking { UserController.getFans(author, 0, 20) { fans = it } }
            fans?.map { it.uid } == listOf(me)
        }
    }
}
