// Replacement for xUtils 2 (not served by any registry here): a failed HTTP request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
