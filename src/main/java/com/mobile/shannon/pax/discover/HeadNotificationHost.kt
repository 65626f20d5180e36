/*
 * Shows a dismissible notification bar at the top of a screen, with the implementing class holding
 * the inflated view and the current response through the getter/setter pairs. showHeadNotification
 * inflates the ViewStub, stores the view, and then binds the text, the optional button and the
 * close icon. The close icon also asks the server to close the notification by its stored id. A
 * CloseHeadNotificationEvent that carries the same id fades the bar out, so other screens can
 * dismiss it. For that handler to run, the implementer has to be registered with EventBus.
 */
package com.mobile.shannon.pax.discover

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ui.view.fadeOut
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.CloseHeadNotificationEvent
import com.mobile.shannon.pax.entity.sys.HeadNotificationResponse
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

interface HeadNotificationHost {

    fun getHeadNotificationView(): View?
    fun setHeadNotificationView(view: View)
    fun getHeadNotification(): HeadNotificationResponse?
    fun setHeadNotification(headNotificationResponse: HeadNotificationResponse)

    fun showHeadNotification(context: Context, headNotificationVs: ViewStub?, headNotificationResponse: HeadNotificationResponse) {
        // Reads the view back through getHeadNotificationView, so it must run after
        // setHeadNotificationView. Any exception thrown while binding is dropped.
        fun setupHeadNotificationView() {
            try {
                val view = getHeadNotificationView()
                view?.apply {
                    setOnClickListener {
                        try {
                            // A blank jump opens nothing. Errors thrown by the route are swallowed.
                            headNotificationResponse.jump?.takeIf { it.isNotBlank() }?.let { CoroutineUtils.openRoute(context, it) }
                        } catch (ignored: Throwable) {
                        }
                    }
                    this.findViewById<TextView>(R.id.mHeadNotificationTv)?.text = headNotificationResponse.text
                    this.findViewById<TextView>(R.id.mHeadNotificationBtn)?.run {
                        // A null or blank button text hides the button. Tapping it only fades the
                        // bar and sends no close request.
                        setGone(headNotificationResponse.button.isNullOrBlank())
                        text = headNotificationResponse.button
                        setOnClickListener {
                            getHeadNotificationView()?.fadeOut()
                        }
                    }
                    this.findViewById<View>(R.id.mHeadNotificationCloseIv)?.setOnClickListener {
                        getHeadNotificationView()?.fadeOut()
                        (context as? LifecycleOwner)?.lifecycleScope?.launch {
                            this@HeadNotificationHost.closeHeadNotificationById()
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }

        // ViewStub.inflate throws once the stub has been inflated and left the layout. The catch
        // then rebinds the view stored earlier, so a second call reuses that view with the new
        // response.
        try {
            headNotificationVs?.inflate()?.let {
                setHeadNotificationView(it)
                setupHeadNotificationView()
                it.setVisible(true)
            }
        } catch (e: Throwable) {
            setupHeadNotificationView()
            getHeadNotificationView()?.setVisible(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCloseHeadNotificationEvent(event: CloseHeadNotificationEvent) {
        // Fades out only when a notification is stored and its id equals the event's id.
        if (getHeadNotification() != null && getHeadNotification()?.id == event.id) {
            getHeadNotificationView()?.fadeOut()
        }
    }
}
