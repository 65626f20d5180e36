package app.functions

import kotlin.Function as TypedFunction

/**
 * A [Function7] is a function that takes seven arguments.
 */
public interface Function7<P1, P2, P3, P4, P5, P6, P7, R> : TypedFunction<R>
