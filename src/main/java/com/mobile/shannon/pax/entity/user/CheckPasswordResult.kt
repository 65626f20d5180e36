package com.mobile.shannon.pax.entity.user

data class CheckPasswordResult(val upperNum: Int, val lowerNum: Int, val intNum: Int, val otherNum: Int) {
    /**
     * True if either case count is positive; digits and other characters never count.
     */
    fun hasLetter() = (upperNum > 0 || lowerNum > 0)

    val letterUpper get() = upperNum

    val letterLower get() = lowerNum

    /**
     * How many of the four kinds (upper case, lower case, digits, others) the password holds.
     */
    fun strength() = listOf(upperNum, lowerNum, intNum, otherNum).count { it > 0 }
}
