package app.functions

import functions.CallResult
import kotlin.Function as TypedFunction

/**
 * The parameters are Any? and the result is CallResult, not P1..P3 or R.
 */
fun interface Function3<P1, P2, P3, R> : TypedFunction<R> {
    operator fun invoke(p1: Any?, p2: Any?, p3: Any?): CallResult
}
