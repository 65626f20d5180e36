/*
 * Wraps a parsed error body, using its msg as the exception message and the whole body as
 * toString.
 */
package com.mobile.shannon.base.service

import com.mobile.shannon.base.entity.DataErrorResponse

class ErrorResponseException(val dataErrorResponse: DataErrorResponse) : Exception(dataErrorResponse.extension.msg) {
    override fun toString(): String {
        return dataErrorResponse.toString()
    }
}
