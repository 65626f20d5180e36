/*
 * Routes nextInt and nextFloat through whichever java.util.Random a subclass's random() returns.
 */
package app.random

import java.util.Random

abstract class RandomBase : RandomGenerator() {

	abstract fun random(): Random

	final override fun nextInt() = random().nextInt()

	final override fun nextFloat() = random().nextFloat()
}
