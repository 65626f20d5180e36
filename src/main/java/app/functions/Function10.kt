package app.functions

import kotlin.Function as TypedFunction

/**
 * A [Function10] is a function that takes ten arguments.
 */
public interface Function10<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, R> : TypedFunction<R>
