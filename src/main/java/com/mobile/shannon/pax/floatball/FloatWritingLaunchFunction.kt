/*
 * Implements a two-argument callback whose call schedules NotifyH5LeaveSuspend with the first
 * argument on the main thread and ignores the second.
 */
package com.mobile.shannon.pax.floatball

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FloatWritingLaunchFunction : Function2<Any?, String?, Unit> {
    override fun invoke(paxIdStr: Any?, value: String?)  {
        GlobalScope.launch(Dispatchers.Main) {
            NotifyH5LeaveSuspend(paxIdStr)
        }
    }

}
