/*
 * Builds one request per server call. Each method either formats the matching HttpUrlConfig
 * template or fills a parameter map for POST, then hands it to RequestManager with its
 * HttpStaticApi code. The activity or fragment passed in serves both as the Android context, with
 * a fragment supplying getActivity(), and as the RequestListener that receives the reply. That
 * only compiles because BaseActivity and BaseFragment implement RequestListener. Free-text values
 * go through encode before formatting, while ids, tokens and numbers are inserted as given, and a
 * null one becomes the text null. Nothing is returned; results arrive only through the listener
 * callback.
 */
package com.obbero.e_commerce.http;

import android.text.TextUtils;

import com.obbero.e_commerce.bean.CartBean;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestMethod {
    //用户输入的文字作为URL参数值时按UTF-8编码，空格、&、#等不再截断或拆开参数
    private static String encode(String value) {
        try {
            // URLEncoder applies form encoding, so 'a b&c#' becomes 'a+b%26c%23'. The output is
            // all ASCII, so RequestManager.Utf8URLencode leaves it alone. A null value throws
            // NullPointerException, which this catch does not cover.
            return URLEncoder.encode(value, RequestManager.ENCODED_TYPE);
        } catch (UnsupportedEncodingException e) {
            // The Java platform guarantees UTF-8, so this fallback to the raw value is not
            // expected to run.
            return value;
        }
    }

    public static void register(BaseActivity context, String phone, String password) {
        //手机号和密码放在POST请求体中，不进URL
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", password);
        RequestManager.requestPost(context, HttpUrlConfig.REGISTER, map, context, HttpStaticApi.HTTP_REGISTER);
    }

    /**
     * Same as register: phone and password go in the POST body, and only the request code differs.
     */
    public static void login(BaseActivity context, String phone, String password) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", password);
        RequestManager.requestPost(context, HttpUrlConfig.LOGIN, map, context, HttpStaticApi.HTTP_LOGIN);
    }

    /**
     * type chooses which system setting the shared findIndexSet.json endpoint returns.
     * cooperation, guidelines, aboutUs and findIndexSet send the same URL shape with their own
     * type and request code.
     */
    public static void registProtocol(BaseActivity context, int type) {
        String url = String.format(HttpUrlConfig.REGISTPROTOCOL, type);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_REGISTPROTOCOL);
    }

    public static void getUserInfo(BaseActivity context, String userId, String token) {
        String url = String.format(HttpUrlConfig.GETUSERINFO, userId, token);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_GETUSERINFO);
    }

    /**
     * Fragment overload: the hosting activity is the context, while the fragment itself receives
     * the callback. Before the fragment is attached, getActivity() returns null.
     */
    public static void getUserInfo(BaseFragment context, String userId, String token) {
        String url = String.format(HttpUrlConfig.GETUSERINFO, userId, token);
        RequestManager.requestGet(context.getActivity(), url, context, HttpStaticApi.HTTP_GETUSERINFO);
    }

    /**
     * Sent as POST with only the non-empty optional fields. TextUtils.isEmpty is true for both
     * null and "", so passing only a new name sends userId, token and name and leaves headImageUrl
     * and sex out of the body.
     */
    public static void updateInfo(BaseActivity context, String userId, String token, String name, String headImageUrl, String sex) {
        String url = HttpUrlConfig.UPDATEINFO;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("token", token);
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        if (!TextUtils.isEmpty(headImageUrl)) {
            map.put("headImageUrl", headImageUrl);
        }
        if (!TextUtils.isEmpty(sex)) {
            map.put("sex", sex);
        }
        RequestManager.requestPost(context, url, map, context, HttpStaticApi.HTTP_UPDATEINFO);
    }

    public static void cooperation(BaseActivity context, int type) {
        String url = String.format(HttpUrlConfig.COOPERATION, type);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_COOPERATION);
    }

    public static void guidelines(BaseActivity context, int type) {
        String url = String.format(HttpUrlConfig.GUIDELINES, type);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_GUIDELINES);
    }

    public static void aboutUs(BaseActivity context, int type) {
        String url = String.format(HttpUrlConfig.ABOUTUS, type);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_ABOUTUS);
    }

    /**
     * A reply code of -1 is reported as success for this request code only; see requestGet.
     */
    public static void versionUpdate(BaseActivity context, int code) {
        String url = String.format(HttpUrlConfig.VERSIONUPDATE, code);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_VERSIONUPDATE);
    }

    public static void feedBack(BaseActivity context, String text, String userId, String token) {
        // Only the free text is encoded, so spaces, & or # in feedback cannot split the query.
        // userId and token are inserted raw.
        String url = String.format(HttpUrlConfig.FEEDBACK, encode(text), userId, token);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_FEEDBACK);
    }

    public static void favoriteListings(BaseActivity context, String userId, String token, int pageIndex, int pageSize) {
        String url = String.format(HttpUrlConfig.FAVORITELISTINGS, userId, token, pageIndex, pageSize);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_FAVORITELISTINGS);
    }

    /**
     * Fragment version of the findIndexSet lookup; the reply goes to the fragment under
     * HTTP_FINDINDEXSET.
     */
    public static void findIndexSet(BaseFragment context, int type) {
        String url = String.format(HttpUrlConfig.FINDINDEXSET, type);
        RequestManager.requestGet(context.getActivity(), url, context, HttpStaticApi.HTTP_FINDINDEXSET);
    }

    /**
     * The URL has no placeholders, so it is sent without formatting.
     */
    public static void homeIndex(BaseFragment context) {
        String url = HttpUrlConfig.HOMEINDEX;
        RequestManager.requestGet(context.getActivity(), url, context, HttpStaticApi.HTTP_HOMEINDEX);
    }

    public static void categoryListings(BaseActivity context, String parentId) {
        String url = String.format(HttpUrlConfig.CATEGORYLISTINGS, parentId);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_CATEGORYLISTINGS);
    }

    public static void systemMessageListings(BaseActivity context, String userId, String token, int type, int pageIndex, int pageSize) {
        String url = String.format(HttpUrlConfig.SYSTEMMESSAGELISTINGS, userId, token, type, pageIndex, pageSize);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_SYSTEMMESSAGELISTINGS);
    }

    public static void getProductList(BaseActivity context, String categoryId) {
        String url = String.format(HttpUrlConfig.GETPRODUCTLIST, categoryId);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_GETPRODUCTLIST);
    }

    public static void searchProductList(BaseActivity context, String searchKey) {
        // For example, searchKey "milk tea" gives product.json?searchKey=milk+tea.
        String url = String.format(HttpUrlConfig.SEARCHPRODUCTLIST, encode(searchKey));
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_SEARCHPRODUCTLIST);
    }

    public static void getProductDetail(BaseActivity context, String productId, String userId) {
        String url = String.format(HttpUrlConfig.PRODUCTDETAIL, productId, userId);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_PRODUCTDETAIL);
    }

    public static void productFavorites(BaseActivity context, String productId, String userId, String token) {
        String url = String.format(HttpUrlConfig.PRODUCTFAVORITES, productId, userId, token);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_PRODUCTFAVORITES);
    }

    public static void productCancelFavorites(BaseActivity context, String productId, String userId, String token) {
        String url = String.format(HttpUrlConfig.PRODUCTCANCELFAVORITES, productId, userId, token);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_PRODUCTCANCELFAVORITES);
    }

    public static void addAddress(BaseActivity context, String userId, String token, String name, String phone, String userCity, String userStreet, String addressDetail) {
        // Arguments follow the template order: name, phone, userId, userCity, userStreet,
        // addressDetail, token. encode rejects null, so each text field must be non-null.
        String url = String.format(HttpUrlConfig.ADDADDRESS, encode(name), encode(phone), userId, encode(userCity), encode(userStreet), encode(addressDetail), token);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_ADDADDRESS);
    }

    public static void addressListings(BaseActivity context, String userId, String token, int pageIndex, int pageSize) {
        String url = String.format(HttpUrlConfig.ADDRESSLISTINGS, userId, token, pageIndex, pageSize);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_ADDRESSLISTINGS);
    }

    public static void editAddress(BaseActivity context, String name, String phone, String userCity, String userStreet, String addressDetail, String token, String addressId, String userId) {
        // EDITADDRESS puts the text fields first and token, addressId and userId last, unlike
        // ADDADDRESS. Swapping arguments here would send values under the wrong keys.
        String url = String.format(HttpUrlConfig.EDITADDRESS, encode(name), encode(phone), encode(userCity), encode(userStreet), encode(addressDetail), token, addressId, userId);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_EDITADDRESS);
    }

    public static void deleteAddress(BaseActivity context, String userId, String token, String addressId) {
        String url = String.format(HttpUrlConfig.DELETEADDRESS, userId, token, addressId);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_DELETEADDRESS);
    }

    public static void getDefaultAddress(BaseActivity context, String userId, String token) {
        String url = String.format(HttpUrlConfig.GETDEFAULTADDRESS, userId, token);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_GETDEFAULTADDRESS);
    }

    public static void setDefaultAddress(BaseActivity context, String userId, String token, String addressId) {
        String url = String.format(HttpUrlConfig.SETDEFAULTADDRESS, userId, token, addressId);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_SETDEFAULTADDRESS);
    }

    /**
     * Latitude and longitude arrive as strings and are inserted unencoded, for example "31.2" and
     * "121.5".
     */
    public static void areaListings(BaseFragment context, String lat, String lng) {
        String url = String.format(HttpUrlConfig.AREALISTINGS, lat, lng);
        RequestManager.requestGet(context.getActivity(), url, context, HttpStaticApi.HTTP_AREALISTINGS);
    }

    public static void storeListings(BaseFragment context, String lat, String lng) {
        String url = String.format(HttpUrlConfig.STORELISTINGS, lat, lng);
        RequestManager.requestGet(context.getActivity(), url, context, HttpStaticApi.HTTP_STORELISTINGS);
    }

    /**
     * Serialises the order as two JSON strings. The order object holds userId, addressId,
     * userNote, transCost and payWay. orderDetails is an array with one specsId/count object per
     * cart item, in list order.
     */
    public static void saveOrder(BaseActivity context, String userId, String addressId, String userNote, double transCost, int payWay, ArrayList<CartBean> cartList, String token, String channel) {
        try {
            //订单信息
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            object.put("addressId", addressId);
            object.put("userNote", userNote);
            object.put("transCost", transCost);
            object.put("payWay", payWay);
            //订单详情信息
            JSONArray cartArray = new JSONArray();
            // A null cart list yields the empty array [] instead of an error.
            if (cartList != null) {
                for (int i = 0; i < cartList.size(); i++) {
                    CartBean cartBean = cartList.get(i);
                    JSONObject detailObject = new JSONObject();
                    detailObject.put("specsId", cartBean.getSpecsId());
                    detailObject.put("count", cartBean.getCount());
                    cartArray.put(detailObject);
                }
            }
            String order = object.toString();
            String orderDetails = cartArray.toString();
            // Both JSON strings are URL-encoded before formatting so quotes, braces and commas
            // survive the query; for example, {"count":2} becomes %7B%22count%22%3A2%7D.
            String url = String.format(HttpUrlConfig.SAVEORDER, encode(order), encode(orderDetails), userId, token, channel);
            RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_SAVEORDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * status fills the integer %3$d slot that filters the list, while pageIndex and pageSize page
     * it; RequestManager.PAGE_INDEX and PAGE_SIZE give 1 and 20.
     */
    public static void orderListings(BaseFragment context, String userId, String token, int status, int pageIndex, int pageSize) {
        String url = String.format(HttpUrlConfig.ORDERLISTINGS, userId, token, status, pageIndex, pageSize);
        RequestManager.requestGet(context.getActivity(), url, context, HttpStaticApi.HTTP_ORDERLISTINGS);
    }

    /**
     * channel and orderId are inserted unencoded; the reply reaches the fragment under
     * HTTP_ORDERPAY.
     */
    public static void orderPay(BaseFragment context, String userId, String token, String channel, String orderId) {
        String url = String.format(HttpUrlConfig.ORDERPAY, userId, token, channel, orderId);
        RequestManager.requestGet(context.getActivity(), url, context, HttpStaticApi.HTTP_ORDERPAY);
    }

    public static void cancelOrder(BaseFragment context, String userId, String token, String orderId) {
        String url = String.format(HttpUrlConfig.CANCELORDER, userId, token, orderId);
        RequestManager.requestGet(context.getActivity(), url, context, HttpStaticApi.HTTP_CANCELORDER);
    }
    /**
     * Same URL shape as cancelOrder and completeOrder, with userId, token and orderId in that
     * order; only the path and the request code differ.
     */
    public static void deleteOrder(BaseFragment context, String userId, String token, String orderId) {
        String url = String.format(HttpUrlConfig.DELETEORDER, userId, token, orderId);
        RequestManager.requestGet(context.getActivity(), url, context, HttpStaticApi.HTTP_DELETEORDER);
    }
    public static void completeOrder(BaseFragment context, String userId, String token, String orderId) {
        String url = String.format(HttpUrlConfig.COMPLETEORDER, userId, token, orderId);
        RequestManager.requestGet(context.getActivity(), url, context, HttpStaticApi.HTTP_COMPLETEORDER);
    }


    /**
     * Only userId and token are sent; the reply reaches the fragment under HTTP_GETUNREADMESSAGE.
     */
    public static void getUnReadMessage(BaseFragment context, String userId, String token) {
        String url = String.format(HttpUrlConfig.GETUNREADMESSAGE, userId, token);
        RequestManager.requestGet(context.getActivity(), url, context, HttpStaticApi.HTTP_GETUNREADMESSAGE);
    }


    /**
     * The phone number is inserted unencoded as the only query value.
     */
    public static void getCode(BaseActivity context, String phone) {
        String url = String.format(HttpUrlConfig.GETCODE, phone);
        RequestManager.requestGet(context, url, context, HttpStaticApi.HTTP_GETCODE);
    }


}
