package com.obbero.e_commerce.http;

/**
 * Single callback for every request; type is the HttpStaticApi code of the call.
 */
public interface RequestListener {
    /**
     * 请求回调
     * @param result 响应内容
     * @param status 是否成功
     * @param type 请求编号
     */
    public void result(String result, boolean status, int type);
}
