package app.functions

import kotlin.Function as TypedFunction

/**
 * Declared as a fun interface, so a lambda converts to it directly.
 */
fun interface Function0<R> : TypedFunction<R> {
    fun call(): R
}
