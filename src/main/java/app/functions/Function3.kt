package app.functions

import kotlin.Function as TypedFunction

/**
 * The operator invoke lets an instance be called as f(x, y, z).
 */
fun interface Function3<P1, P2, P3, R> : TypedFunction<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
