package app.functions

import kotlin.Function as TypedFunction

/**
 * The operator invoke lets an instance be called as f(x, y).
 */
fun interface Function2<P1, P2, R>  : TypedFunction<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
