/*
 * Outcome of a repository call. Success holds non-null data, and Error holds a ResponseThrowable
 * as Result<Nothing>, so it fits any Result<T>.
 */
package com.mobile.shannon.base.service

sealed class Result<out T> {
    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val exception: ResponseThrowable) : Result<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
