/*
 * Declares an int and float random source; DEFAULT draws from Kotlin's Random.Default and
 * serializes as a marker object whose readResolve hands back DEFAULT itself.
 */
package app.random

import java.io.Serializable

abstract class RandomGenerator {

  abstract fun nextInt(): Int

  abstract fun nextFloat(): Float

  class DefaultRandomGenerator internal constructor() : RandomGenerator(), Serializable {
    private object DefaultSerializedForm : Serializable {
      private const val serialVersionUID = 0L
      private fun readResolve(): Any = DEFAULT
    }

    override fun nextInt() = delegate.nextInt()

    override fun nextFloat() = delegate.nextFloat()

    // Ensures reference equality after deserialization.
    private fun writeReplace(): Any = DefaultSerializedForm
  }

  companion object {

    val DEFAULT: RandomGenerator = DefaultRandomGenerator()

    /**
     * Lives in the companion, so it is shared by every instance and is never part of the
     * serialized state.
     */
    private val delegate = kotlin.random.Random.Default
  }
}
