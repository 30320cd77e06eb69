/*
 * Assigns each server call its own integer code, from 10001 to 10036 with no gaps. RequestMethod
 * passes the code with each request, and RequestManager hands it back as the type argument of
 * RequestListener.result, so one listener can tell which call a reply belongs to.
 */
package com.obbero.e_commerce.http;

public class HttpStaticApi {
    public static final int HTTP_REGISTER = 10001;             //注册
    public static final int HTTP_LOGIN = 10002;                //登录
    public static final int HTTP_REGISTPROTOCOL = 10003;       //注册协议
    /**
     * Several calls hit the same findIndexSet endpoint and differ only in the type value: this
     * one, HTTP_REGISTPROTOCOL, HTTP_COOPERATION, HTTP_GUIDELINES and HTTP_ABOUTUS. Their separate
     * codes are the only way a shared listener can tell those replies apart.
     */
    public static final int HTTP_FINDINDEXSET = 10004;         //根据编号查找系统设置信息
    public static final int HTTP_HOMEINDEX = 10005;            //首页
    public static final int HTTP_CATEGORYLISTINGS = 10006;     //分类列表
    public static final int HTTP_SYSTEMMESSAGELISTINGS = 10007;//消息
    public static final int HTTP_GETPRODUCTLIST = 10008;       //根据分类id商品详情列表
    public static final int HTTP_SEARCHPRODUCTLIST = 10009;    //搜索商品列表
    public static final int HTTP_PRODUCTDETAIL = 10010;        //商品详情
    public static final int HTTP_PRODUCTFAVORITES = 10011;     //添加商品收藏
    public static final int HTTP_ADDADDRESS = 10012;           //添加配送地址
    public static final int HTTP_ADDRESSLISTINGS = 10013;      //地址列表
    public static final int HTTP_EDITADDRESS = 10014;          //编辑地址
    public static final int HTTP_DELETEADDRESS = 10015;        //删除地址
    public static final int HTTP_GETDEFAULTADDRESS = 10016;    //获取用户默认地址
    public static final int HTTP_SETDEFAULTADDRESS = 10017;    //设置用户默认地址
    public static final int HTTP_AREALISTINGS = 10018;         //商圈列表
    public static final int HTTP_STORELISTINGS = 10019;        //范围内超市列表
    public static final int HTTP_SAVEORDER = 10020;            //保存订单
    public static final int HTTP_ORDERLISTINGS = 10021;        //订单列表
    public static final int HTTP_COOPERATION = 10022;          //商品合作
    public static final int HTTP_GUIDELINES = 10023;           //指南
    public static final int HTTP_ABOUTUS = 10024;              //关于我们
    /**
     * RequestManager.requestGet checks for this code: a server code of -1 counts as success only
     * for this request.
     */
    public static final int HTTP_VERSIONUPDATE = 10025;        //版本更新
    public static final int HTTP_FEEDBACK = 10026;             //建议反馈
    public static final int HTTP_FAVORITELISTINGS = 10027;     //收藏列表
    public static final int HTTP_PRODUCTCANCELFAVORITES = 10028;//取消商品收藏
    public static final int HTTP_UPDATEINFO = 10029;            //更新用户基本信息
    public static final int HTTP_GETUSERINFO = 10030;           //获取用户信息
    public static final int HTTP_CANCELORDER = 10031;           //取消订单
    public static final int HTTP_DELETEORDER = 10032;           //删除订单
    public static final int HTTP_COMPLETEORDER = 10033;         //完成订单
    public static final int HTTP_ORDERPAY = 10034;              //订单支付
    public static final int HTTP_GETUNREADMESSAGE = 10035;       //获取未读消息
    /**
     * Codes are matched by value, so a new entry needs a number none of the others uses; the next
     * free one in sequence is 10037.
     */
    public static final int HTTP_GETCODE = 10036;       //获取验证码
}
