package app.functions

import kotlin.Function as TypedFunction

/**
 * A [Function12] is a function that takes twelve arguments.
 */
public interface Function12<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> : TypedFunction<R>
