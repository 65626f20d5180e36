package app.functions

import kotlin.Function as TypedFunction

/**
 * A [Function6] is a function that takes six arguments.
 */
public interface Function6<P1, P2, P3, P4, P5, P6, R> : TypedFunction<R>
