package app.random

import java.util.Random

class StorageRandom : RandomBase() {
	private val implStorage = ImplStorage()

	/**
	 * Each draw uses whatever implStorage returns at the time of that call.
	 */
	override fun random(): Random {
		return implStorage.get()
	}
}
