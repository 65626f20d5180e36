/*
 * An exception carrying a numeric code plus optional message, source and api fields.
 */
package com.mobile.shannon.base.service

class ResponseThrowable : Exception {
    var code = 0
    /**
     * Message is a mutable override, so callers using the two-argument constructor can set it
     * afterwards.
     */
    override var message: String? = null
    var source: String? = null
    var api: String? = null

    constructor(throwable: Throwable, code: Int) : super(throwable) {
        this.code = code
    }

    constructor(throwable: Exception, code: Int, message: String?, source: String?, api: String?) : this(throwable, code) {
        this.message = message
        this.source = source
        this.api = api
    }

    override fun toString(): String {
        return "ResponseThrowable(code=$code, message=$message, source=$source, api=$api)"
    }
}
