// Replacement for xUtils 2 (not served by any registry here): a successful HTTP reply.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
