/*
 * Holds the URL templates for every server call. Most are BASEURL plus a path, with positional
 * Formatter placeholders that RequestMethod fills through String.format. A %n$s placeholder takes
 * any value through its string form, while %n$d needs an integer argument and throws
 * IllegalFormatConversionException for a String. Values go in exactly as given, so any URL
 * encoding must happen before formatting. For example, String.format(ORDERLISTINGS, "7", "t", 0,
 * 1, 20) ends in list.json?userId=7&token=t&status=0&pageIndex=1&pageSize=20. REGISTER, LOGIN and
 * UPDATEINFO have no query string because their parameters travel in a POST body.
 */
package com.obbero.e_commerce.http;

/**
 * All fields are public static and not final, so any class may reassign them. REGISTPROTOCOL,
 * COOPERATION, GUIDELINES, ABOUTUS and FINDINDEXSET are the same findIndexSet.json template. The
 * server tells these calls apart only by the type value, and the client tells them apart only by
 * the HttpStaticApi code.
 */
public class HttpUrlConfig {
    /**
     * Every BASEURL-based string below is built once, when the class initialises. Assigning a new
     * BASEURL later leaves those strings pointing at the old value unless each one is reassigned
     * too. One template does not start with BASEURL and takes two string placeholders of its own.
     */
    public static String BASEURL = "http://app.shop-api.example:9999/shop/";
    /**
     * 邀请朋友
     */
    public static String UPLOAD_APP = BASEURL + "h/detail/share.html";
    /**
     * 快递100
     */
    public static String KUAIDI100 = "http://m.kuaidi100.com/index_all.html?type=%1$s&postid=%2$s";
    /**
     * 注册
     */
    public static String REGISTER = BASEURL + "api/user/register.json";
    /**
     * 登录
     */
    public static String LOGIN = BASEURL + "api/user/login.json";
    /**
     * 注册协议
     */
    public static String REGISTPROTOCOL = BASEURL + "api/home/findIndexSet.json?type=%1$d";
    /**
     * 获取用户信息
     */
    public static String GETUSERINFO = BASEURL + "api/user/getUserInfo.json?userId=%1$s&token=%2$s";
    /**
     * 更新用户基本信息
     */
    public static String UPDATEINFO = BASEURL + "api/user/updateInfo.json";
    /**
     * 商品合作
     */
    public static String COOPERATION = BASEURL + "api/home/findIndexSet.json?type=%1$d";
    /**
     * 指南
     */
    public static String GUIDELINES = BASEURL + "api/home/findIndexSet.json?type=%1$d";
    /**
     * 关于我们
     */
    public static String ABOUTUS = BASEURL + "api/home/findIndexSet.json?type=%1$d";
    /**
     * 版本更新
     */
    public static String VERSIONUPDATE = BASEURL + "api/user/getVersion.json?code=%1$d";
    /**
     * 建议反馈
     */
    public static String FEEDBACK = BASEURL + "api/user/feedback.json?text=%1$s&userId=%2$s&token=%3$s";
    /**
     * 收藏列表
     */
    public static String FAVORITELISTINGS = BASEURL + "api/home/favoriteList.json?userId=%1$s&token=%2$s&pageIndex=%3$d&pageSize=%4$d";
    /**
     * 根据编号查找系统设置信息
     */
    public static String FINDINDEXSET = BASEURL + "api/home/findIndexSet.json?type=%1$d";
    /**
     * 首页信息
     */
    public static String HOMEINDEX = BASEURL + "api/home/index.json";
    /**
     * 商品分类列表
     */
    public static String CATEGORYLISTINGS = BASEURL + "api/home/category.json?parentId=%1$s";
    /**
     * 系统消息列表
     */
    public static String SYSTEMMESSAGELISTINGS = BASEURL + "api/home/sysmsg.json?userId=%1$s&token=%2$s&type=%3$d&pageIndex=%4$d&pageSize=%5$d";
    /**
     * 根据分类获取产品详情
     */
    public static String GETPRODUCTLIST = BASEURL + "api/home/product.json?categoryId=%1$s";
    /**
     * 搜索商品列表
     */
    public static String SEARCHPRODUCTLIST = BASEURL + "api/home/product.json?searchKey=%1$s";
    /**
     * 产品详情
     */
    public static String PRODUCTDETAIL = BASEURL + "api/home/productDetail.json?productId=%1$s&userId=%2$s";
    /**
     * 添加商品收藏
     */
    public static String PRODUCTFAVORITES = BASEURL + "api/home/favorite.json?productId=%1$s&userId=%2$s&token=%3$s";
    /**
     * 取消商品收藏
     */
    public static String PRODUCTCANCELFAVORITES = BASEURL + "api/home/cancelFavorite.json?productId=%1$s&userId=%2$s&token=%3$s";
    /**
     * 添加配送地址
     */
    public static String ADDADDRESS = BASEURL + "api/user/saveAddress.json?name=%1$s&phone=%2$s&userId=%3$s&userCity=%4$s&userStreet=%5$s&addressDetail=%6$s&token=%7$s";
    /**
     * 地址列表
     */
    public static String ADDRESSLISTINGS = BASEURL + "api/user/addressList.json?userId=%1$s&token=%2$s&pageIndex=%3$d&pageSize=%4$d";
    /**
     * 编辑地址
     */
    public static String EDITADDRESS = BASEURL + "api/user/updateAddress.json?name=%1$s&phone=%2$s&userCity=%3$s&userStreet=%4$s&addressDetail=%5$s&token=%6$s&addressId=%7$s&userId=%8$s";
    /**
     * 删除地址
     */
    public static String DELETEADDRESS = BASEURL + "api/user/deleAddress.json?userId=%1$s&token=%2$s&addressId=%3$s";
    /**
     * 获取用户默认地址
     */
    public static String GETDEFAULTADDRESS = BASEURL + "api/user/getDefault.json?userId=%1$s&token=%2$s";
    /**
     * 设置默认地址
     */
    public static String SETDEFAULTADDRESS = BASEURL + "api/user/setDefault.json?userId=%1$s&token=%2$s&addressId=%3$s";
    /**
     * 根据经纬度得到商圈
     */
    public static String AREALISTINGS = BASEURL + "api/store/areaList.json?latitude=%1$s&longitude=%2$s";
    /**
     * 根据经纬度得到当前范围内的商店列表
     */
    public static String STORELISTINGS = BASEURL + "api/store/storeList.json?latitude=%1$s&longitude=%2$s";
    /**
     * 保存订单
     */
    public static String SAVEORDER = BASEURL + "api/order/save.json?order=%1$s&orderDetails=%2$s&userId=%3$s&token=%4$s&channel=%5$s";
    /**
     * 订单支付
     */
    public static String ORDERPAY = BASEURL + "api/order/payOrder.json?userId=%1$s&token=%2$s&channel=%3$s&orderId=%4$s";
    /**
     * 订单列表
     */
    public static String ORDERLISTINGS = BASEURL + "api/order/list.json?userId=%1$s&token=%2$s&status=%3$d&pageIndex=%4$d&pageSize=%5$d";
    /**
     * 上传头像
     */
    public static String UPLOADHEADERIMAGE = BASEURL + "api/user/uploadHeaderImage.json";
    /**
     * 取消订单
     */
    public static String CANCELORDER = BASEURL + "api/order/cancelOrder.json?userId=%1$s&token=%2$s&orderId=%3$s";
    /**
     * 删除订单
     */
    public static String DELETEORDER = BASEURL + "api/order/deleOrder.json?userId=%1$s&token=%2$s&orderId=%3$s";
    /**
     * 完成订单
     */
    public static String COMPLETEORDER= BASEURL + "api/order/completeOrder.json?userId=%1$s&token=%2$s&orderId=%3$s";
    /**
     * 获取未读消息
     */
    public static String GETUNREADMESSAGE= BASEURL + "api/home/getUnReadMessage.json?userId=%1$s&token=%2$s";
    /**
     * 获取验证码
     */
    public static String GETCODE= BASEURL + "api/user/getCode.json?phone=%1$s";
}
