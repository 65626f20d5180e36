package app.util

import android.view.View
import com.mobile.shannon.pax.media.videoplay.component.PaxCompleteView

// action 0, 2, 4 and 5 replay the video; every other value goes to the view's own handler
class CompleteViewClickListener(val view: PaxCompleteView, val action: Int) : View.OnClickListener {
    /**
     * controlWrapper is force-unwrapped, so a replay action throws NullPointerException while the
     * view has no control wrapper.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                view.controlWrapper!!.replay(true)
            }
            1 -> {
                PaxCompleteView.exitFullScreen(view)
            }
            2 -> {
                view.controlWrapper!!.replay(true)
            }
            3 -> {
                PaxCompleteView.exitFullScreen(view)
            }
            4 -> {
                view.controlWrapper!!.replay(true)
            }
            5 -> {
                view.controlWrapper!!.replay(true)
            }
            else -> {
                // Any action outside 0..5, negatives included, exits full screen just like 1 and
                // 3.
                PaxCompleteView.exitFullScreen(view)
            }
        }
    }
}
