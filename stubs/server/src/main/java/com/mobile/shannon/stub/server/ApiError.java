// An error answer of the stand-in backend, sent as an HTTP status with a DataErrorResponse body.
package com.mobile.shannon.stub.server;

import java.util.Map;

/**
 * The app's BaseRepository reads the body's code for 400 and 500 and the status otherwise; its
 * TokenRefreshInterceptor reads code 2002 and 2003 on a 401 and the instance of a failed refresh.
 */
final class ApiError extends RuntimeException {

    final int status;
    final int code;
    final String source;

    ApiError(int status, int code, String msg) {
        this(status, code, msg, null);
    }

    ApiError(int status, int code, String msg, String source) {
        super(msg);
        this.status = status;
        this.code = code;
        this.source = source;
    }

    static ApiError badRequest(int code, String msg) {
        return new ApiError(400, code, msg);
    }

    static ApiError unauthorized(String msg) {
        return new ApiError(401, 401, msg);
    }

    Map<String, Object> body(String instance) {
        return Route.obj(
                "detail", getMessage(),
                "type", "about:blank",
                "title", title(),
                "status", status,
                "code", code,
                "extension", Route.obj("msg", getMessage(), "instance", instance, "source", source));
    }

    private String title() {
        switch (status) {
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            default: return "Internal Server Error";
        }
    }
}
