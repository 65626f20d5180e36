/*
 * Gives each thread its own lazily created java.util.Random for RandomBase.
 */
package app.random

import java.util.Random

class StorageRandom : RandomBase() {
	private val implStorage = ThreadLocal.withInitial { Random() }

	override fun random(): Random {
		return implStorage.get()
	}
}
