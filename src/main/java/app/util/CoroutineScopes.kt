package app.util

import android.content.Context
import android.content.ContextWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The scope of the screen behind the context (BaseActivity is a CoroutineScope), so its jobs end
 * with it. A context with no such screen gets a scope of its own on the main thread.
 */
fun Context?.getCoroutineScope(): CoroutineScope {
    var context = this
    while (context != null) {
        if (context is CoroutineScope) return context
        context = (context as? ContextWrapper)?.baseContext
    }
    return CoroutineScope(SupervisorJob() + Dispatchers.Main)
}

@JvmName("coroutineScopeOf")
fun getCoroutineScope(context: Context?): CoroutineScope = context.getCoroutineScope()

/**
 * The screen's scope, with its jobs run on the IO dispatcher.
 */
fun Context?.ioScope(): CoroutineScope = CoroutineScope(getCoroutineScope().coroutineContext + Dispatchers.IO)
