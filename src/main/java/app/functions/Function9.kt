package app.functions

import kotlin.Function as TypedFunction

/**
 * A [Function9] is a function that takes nine arguments.
 */
public interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : TypedFunction<R>
