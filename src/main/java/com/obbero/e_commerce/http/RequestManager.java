/*
 * Sends every HTTP call through the application's Volley request queue and reports the outcome to
 * a RequestListener, together with the caller's request code. requestGet and requestPost differ
 * only in method, body parameters and one success rule. Both pass the URL through Utf8URLencode,
 * decode the body as UTF-8 and retry once. Both also turn any transport error into a fixed JSON
 * failure body, so listeners parse one reply shape on either path.
 */
package com.obbero.e_commerce.http;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obbero.e_commerce.MyApplication.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class RequestManager {

    /**
     * Charset used both to decode response bytes and to form-encode POST parameters.
     */
    public static final String ENCODED_TYPE = "UTF-8";
    /**
     * Default paging values: page 1 with 20 items, matching the pageIndex and pageSize
     * placeholders of the list URLs.
     */
    public static final int PAGE_INDEX = 1;
    public static final int PAGE_SIZE = 20;

    public static void requestGet(Context mContext, String url, final RequestListener callBack,
                                   final int requestCode) {
        url = Utf8URLencode(url);
        //只记录路径，参数中含密码和token
        Log.e("url:",url.split("\\?")[0]);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //只记录长度，响应中含token和用户信息
                Log.e("response:",String.valueOf(response.length()));
                // Success is judged by the numeric code in the body, not by the HTTP status, and
                // only code 1 counts. If parserBase stores no code, Bundle.getInt yields 0, which
                // counts as failure.
                Bundle bundle = ParserUtil.parserBase(response);
                int state = bundle.getInt(ParserUtil.CODE);
                if (state == 1) {
                    callBack.result(response, true, requestCode);
                } else {
                    //版本更新接口返回-1时也视为成功
                    if(state==-1&&requestCode==HttpStaticApi.HTTP_VERSIONUPDATE){
                        callBack.result(response, true, requestCode);
                    }else {
                        callBack.result(response, false, requestCode);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Timeouts, connection failures and non-2xx replies end up here. The fixed body
                // with code 0 lets the listener run the same JSON parsing it uses for server-side
                // failures.
                callBack.result("{ \"success\": false,\"code\": 0,\"message\": \"\"}", false, requestCode);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Replaces StringRequest's decoding, which takes the charset from Content-Type and
                // otherwise falls back to ISO-8859-1. Forcing UTF-8 keeps non-Latin text intact
                // when the server omits the charset.
                String parsed;
                Response<String> reVal;
                try {
                    parsed = new String(response.data, ENCODED_TYPE);
                    reVal = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    reVal = Response.error(new ParseError(e));
                } catch (Exception je) {
                    reVal = Response.error(new ParseError(je));
                }
                return reVal;
            }

            @Override
            protected String getParamsEncoding() {
                return ENCODED_TYPE;

            }
        };

        // 8000 ms timeout, one retry, multiplier 1.0. The retry's timeout grows by 8000 × 1.0 to
        // 16000 ms, so an unresponsive server takes about 24 s to reach the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8 * 1000,
                1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * post请求
     *
     * @param mContext
     * @param url
     * @param map
     * @param callBack
     * @param requestCode
     */
    public static void requestPost(Context mContext, String url, final Map<String, String> map,
                                    final RequestListener callBack, final int requestCode) {
        url = Utf8URLencode(url);
        //只记录路径，参数中含密码和token
        Log.e("url:",url.split("\\?")[0]);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>
                () {
            @Override
            public void onResponse(String result) {
                //只记录长度，响应中含token和用户信息
                Log.e("response:", String.valueOf(result.length()));
                // Unlike requestGet, a code of -1 is a failure here for every request code.
                Bundle bundle = ParserUtil.parserBase(result);
                int state = bundle.getInt(ParserUtil.CODE);
                if (state == 1) {
                    callBack.result(result, true, requestCode);
                } else {
                    callBack.result(result, false, requestCode);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("error:", volleyError.toString());
                callBack.result("{ \"success\": false,\"code\": 0,\"message\": \"\"}", false, requestCode);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map into the body using getParamsEncoding, so
                // credentials stay out of the URL and its log line. A null map sends no body.
                return map;
            }

            @Override
            protected String getParamsEncoding() {
                return ENCODED_TYPE;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                Response<String> reVal;
                try {
                    parsed = new String(response.data, ENCODED_TYPE);
                    reVal = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    reVal = Response.error(new ParseError(e));
                } catch (Exception je) {
                    reVal = Response.error(new ParseError(je));
                }
                return reVal;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8 * 1000,
                1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    //只对超出Latin-1范围的字符做UTF-8百分号编码
    public static String Utf8URLencode(String text)
    { StringBuffer result = new StringBuffer();
        // Keeps chars 0 to 255 as they are and percent-encodes the UTF-8 bytes of anything above.
        // For example, '中' (U+4E2D) becomes %E4%B8%AD, while 'é' (U+00E9) stays raw. Text already
        // made ASCII by URLEncoder passes through unchanged.
        for (int i = 0; i < text.length(); i++)
        { char c = text.charAt(i);
            if (c >= 0 && c <= 255)
            { result.append(c); }
            else
            { int n = Character.charCount(text.codePointAt(i)); //基本平面外的字符由两个char组成，一起编码
                byte[] b = new byte[0]; try { b = text.substring(i, i + n).getBytes("UTF-8"); }
            catch (Exception ex) {}
                // Skips the low surrogate already encoded with its pair; for a single char n is 1
                // and i does not move. If getBytes failed, b is empty and the character is
                // dropped.
                i += n - 1;
                for (int j = 0; j < b.length; j++)
                { int k = b[j];
                    // Java bytes are signed, so adding 256 maps -128 to -1 back to 0x80 to 0xFF.
                    // Every byte of a multi-byte UTF-8 sequence is 0x80 or above, so toHexString
                    // yields two digits.
                    if (k < 0) k += 256;
                    result.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return result.toString();
    }
}
