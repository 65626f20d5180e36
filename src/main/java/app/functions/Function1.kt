package app.functions

import kotlin.Function as TypedFunction

/**
 * The operator invoke lets an instance be called as f(x).
 */
fun interface Function1<P1, R> : TypedFunction<R> {
    operator fun invoke(p1: P1): R
}
