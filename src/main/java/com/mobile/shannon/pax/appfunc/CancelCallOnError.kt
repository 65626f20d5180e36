/*
 * Cancels the held OkHttp call whenever invoked; the throwable is ignored.
 */
package com.mobile.shannon.pax.appfunc

import okhttp3.Call

internal class CancelCallOnError(private val call: Call) : Function1<Throwable?, Unit> {
    override fun invoke(p1: Throwable?) = call.cancel()
}
