/*
 * Acts as a no-argument function that fetches the system Vibrator through the application context,
 * and serves as AppFunctionHelper.vibrator's lazy initializer.
 */
package com.mobile.shannon.pax.appfunc

import android.content.Context
import android.os.Vibrator
import com.mobile.shannon.pax.PaxApplication

object VibratorProvider : () -> Vibrator {
    override fun invoke(): Vibrator {
        return PaxApplication.instance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
}
