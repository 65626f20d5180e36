package app.functions

import kotlin.Function as TypedFunction

/**
 * A [Function5] is a function that takes five arguments.
 */
public interface Function5<P1, P2, P3, P4, P5, R> : TypedFunction<R>
