/*
 * Lists the three possible outcomes of a third-party share.
 */
package com.mobile.shannon.pax.entity

enum class ThirdShareState {
    SUCCESS, FAILURE, CANCELED
}
