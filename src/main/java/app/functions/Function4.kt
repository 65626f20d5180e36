package app.functions

import kotlin.Function as TypedFunction

/**
 * A [Function4] is a function that takes four arguments.
 */
public fun interface Function4<P1, P2, P3, P4, R> : TypedFunction<R> {

    /**
     * Among Function4 through Function12 here, only this one declares an invoke method.
     */
    public operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
