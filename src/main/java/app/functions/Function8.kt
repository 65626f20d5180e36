package app.functions

import kotlin.Function as TypedFunction

/**
 * A [Function8] is a function that takes eight arguments.
 */
public interface Function8<P1, P2, P3, P4, P5, P6, P7, P8, R> : TypedFunction<R>
