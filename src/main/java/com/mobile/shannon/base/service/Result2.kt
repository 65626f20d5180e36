package com.mobile.shannon.base.service

sealed class Result2<out T> {
    /**
     * T : Any means a call returning null cannot be wrapped as Success.
     */
    data class Success<out T : Any>(val data: T) : Result2<T>()
    data class Error(val exception: ResponseThrowable) : Result2<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
        }
    }
}
