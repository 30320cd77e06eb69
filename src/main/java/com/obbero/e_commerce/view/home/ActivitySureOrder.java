/*
 * Shows the order confirmation screen, sends the order, and hands the payment charge to the Ping++
 * PaymentActivity. Cart items arrive in the launching Intent. They are drawn as rows, and their
 * count, goods total, freight and grand total are computed from the same list. The default address
 * is requested first, and the user can replace it through ShipAddressActivity. Server replies come
 * back through result(), matched by action code, and the address picker and the payment screen
 * report back through onActivityResult(), matched by request code. The pay, WeChat and Alipay
 * listeners are detached while an order is in flight and reattached when the server refuses it or
 * payment returns.
 */
package com.obbero.e_commerce.view.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.Address;
import com.obbero.e_commerce.bean.CartBean;
import com.obbero.e_commerce.bean.OrderBean;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.DbUtil;
import com.obbero.e_commerce.utils.ImageUtils;
import com.obbero.e_commerce.utils.MathUtil;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.MyDialog;
import com.obbero.e_commerce.view.customview.TitleBar;
import com.obbero.e_commerce.view.info.ShipAddressActivity;
import com.pingplusplus.android.PaymentActivity;

import java.util.ArrayList;
import java.util.Set;

/**
 * Keeps the checkout state in fields. onClick, result() and onActivityResult() change addressId,
 * payWay and channel, and saveOrder() reads them.
 */
public class ActivitySureOrder extends BaseActivity implements View.OnClickListener {

    /**
     * Channel strings passed to RequestMethod.saveOrder as the payment channel; channel always
     * holds one of these two.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * Request codes that tell onActivityResult whether it is returning from address selection or
     * from payment, so the two values must differ.
     */
    private static final int REQUESTCODE_SELECT_ADDRESS = 0x00;//选择地址
    private static final int REQUEST_CODE_PAYMENT = 1;

    private TitleBar titleBar;//顶部标题栏
    private Button buyBtn;//购买

    private RelativeLayout selectAddressLayout;//收货地址完全可见
    private RelativeLayout selectAddressLayout2;//收货地址被遮盖
    private ImageView rightArrowIv;   //箭头图标

    private TextView usernameTv;//收货人名字
    private TextView userphoneTv;//收货人电话
    private TextView useraddressTv;//收货人详细地址
    private LinearLayout productLayout;//商品列表layout

    private TextView productCount;//已选商品件数
    private TextView productTotalPriceLeftTv;//没起作用
    private TextView productTotalPriceTv;//商品总额
    private TextView freightPriceTv;//运费
    private TextView priceAddFreightPriceTv;//总金额

    private RelativeLayout payMethodWeixinLayout;//微信支付
    private RelativeLayout payMethodZLayout;//支付宝

    private ImageView payMethodWeixinIv;//微信图标
    private ImageView payMethodZIv;//支付宝图标

    /**
     * Stays null when the Intent has no "selectedList" extra; saveOrder then refuses to send and
     * shows an error toast instead.
     */
    private ArrayList<CartBean> selectedList;//选中的物品列表

    private MyDialog payDialog;

    /**
     * Freight that is shown on screen and sent with the order; getProductTransCost fills it once
     * in setData.
     */
    private double transCost;//运费

    private Address address;//地址

    private OrderBean orderBean;//订单

    /**
     * Empty until an address arrives from the default-address reply or from ShipAddressActivity;
     * while empty, saveOrder only asks the user to pick one.
     */
    private String addressId;//地址编号

    /**
     * Re-read from UserInfoUrils before every request, so a login change between calls is picked
     * up.
     */
    private String userId;//用户登录数据
    private String token;

    /**
     * Passed unchanged to RequestMethod.saveOrder; nothing in this class assigns it again.
     */
    private String userNote = "";//用户备注

    /**
     * Kept in step with channel by onClick: 0 goes with "wx" and 1 with "alipay", and both start
     * on WeChat.
     */
    private int payWay = 0;//支付方式 0:微信支付 1:支付宝支付

    private String channel = CHANNEL_WECHAT;//支付渠道

    private String currentAmount = "";

    /**
     * Views must be looked up before setData writes into them. Listeners are attached last, so the
     * pay button is not live until the goods and totals are filled in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order);
        initView();
        setData();
        setListener();


    }

    /**
     * 初始化UI
     */
    private void initView() {
        // Binds every widget the other methods touch, and starts with the placeholder address
        // panel showing until an address is known.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        buyBtn = (Button) findViewById(R.id.pay_btn);
        rightArrowIv = (ImageView) findViewById(R.id.right_arrow_iv);
        usernameTv = (TextView) findViewById(R.id.username_tv);
        userphoneTv = (TextView) findViewById(R.id.userphone_tv);
        useraddressTv = (TextView) findViewById(R.id.useraddress_tv);
        productLayout = (LinearLayout) findViewById(R.id.product_layout);
        productCount = (TextView) findViewById(R.id.product_count);
        productTotalPriceLeftTv = (TextView) findViewById(R.id.product_total_price_left_tv);
        productTotalPriceTv = (TextView) findViewById(R.id.product_total_price_tv);
        freightPriceTv = (TextView) findViewById(R.id.freight_price_tv);
        priceAddFreightPriceTv = (TextView) findViewById(R.id.price_add_freight_price_tv);
        payMethodWeixinLayout = (RelativeLayout) findViewById(R.id.pay_method_weixin_layout);
        payMethodZLayout = (RelativeLayout) findViewById(R.id.pay_method_z_layout);
        payMethodWeixinIv = (ImageView) findViewById(R.id.pay_method_weixin_iv);
        payMethodZIv = (ImageView) findViewById(R.id.pay_method_z_iv);
        selectAddressLayout = (RelativeLayout) findViewById(R.id.select_address_layout);
        selectAddressLayout2 = (RelativeLayout) findViewById(R.id.select_address_layout2);
        //默认不显示收货地址完全可见
        selectAddressLayout.setVisibility(View.GONE);
        //默认显示收货地址被遮盖
        selectAddressLayout2.setVisibility(View.VISIBLE);
    }

    /**
     * 获取数据
     */
    @SuppressWarnings("unchecked")
    private void setData() {
        //如果商品列表layout至少有一个子控件
        if (productLayout != null && productLayout.getChildCount() > 0) {
            //移除所有
            productLayout.removeAllViews();
        }
        //如果有购物车传过来的数据
        if (getIntent().hasExtra("selectedList")) {
            //1.获取数据
            selectedList = (ArrayList<CartBean>) getIntent().getSerializableExtra("selectedList");
            // Worked example: items (price 12.5, count 2, freight 5) and (price 3, count 1,
            // freight 8) give "共3件商品", "¥28.0", freight "+¥8.0" and a grand total of "¥36.0".
            if (selectedList != null) {
                //2.添加订单商品列表
                //遍历所有需要购买的商品
                for (int i = 0; i < selectedList.size(); i++) {
                    //对每一个商品
                    //1.通过getSureOrderProductItemView()获取一个订单商品View(单种商品)
                    //2.使用addView()将商品View添加到商品列表layout(productLayout)中
                    productLayout.addView(getSureOrderProductItemView(selectedList.get(i)));
                }
                //3.设置已选商品的购买件数
                productCount.setText("共" + getProductCount() + "件商品");
                //4.设置商品总额
                productTotalPriceTv.setText("¥" + getProductTotalCost());
                //5.获取运费
                transCost = getProductTransCost();
                //6.设置运费
                freightPriceTv.setText("+¥" + transCost);
                //7.设置商品总额+运费
                priceAddFreightPriceTv.setText("¥" + getProductPriceAndTransCost());
            }
        }
        //3.获取用户默认收货地址
        getDefaultAddress(true);
    }

    /**
     * 用户默认收货地址
     */
    private void getDefaultAddress(boolean isShowDialog) {
        //获取用户登录数据
        userId = UserInfoUrils.getUserId(ActivitySureOrder.this);
        token = UserInfoUrils.getToken(ActivitySureOrder.this);
        //当userId和token都不为空时
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            //如果网络连接成功
            if (Utils.isNetworkConnected(ActivitySureOrder.this)) {
                //如果弹出dialog
                if (isShowDialog) {
                    // isShowDialog only controls the wait dialog; the request is sent either way. No
                    // request or toast occurs when user id or token is empty.
                    showWaitDialog();
                }
                //获取默认收货地址
                RequestMethod.getDefaultAddress(ActivitySureOrder.this, userId, token);
            } else {
                //网络连接失败
                ToastUtil.makeShortText(this, "请检查网络！");
            }
        }
    }

    /**
     * 设置各个控件的监听事件
     */
    private void setListener() {
        //顶部TitleBar的监听事件
        titleBar.setTopBarClickListener(this);
        //依次为购买按钮、微信支付、支付宝支付、两个收货地址View添加监听事件
        buyBtn.setOnClickListener(this);
        // saveOrder sets the pay and payment-method listeners to null while a request is pending;
        // result() and onActivityResult() set them back to this.
        payMethodWeixinLayout.setOnClickListener(this);
        payMethodZLayout.setOnClickListener(this);
        selectAddressLayout.setOnClickListener(this);
        selectAddressLayout2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A single listener serves every clickable view, so the action is chosen by view id.
        switch (view.getId()) {
            case R.id.pay_btn:
                //付款的提示框
                showPayDialog();
                break;
            case R.id.select_address_layout:
                Intent intent = new Intent(ActivitySureOrder.this, ShipAddressActivity.class);
                startActivityForResult(intent, REQUESTCODE_SELECT_ADDRESS);
                break;
            // Both address panels open the same picker, whichever one is currently visible.
            case R.id.select_address_layout2:
                Intent intent2 = new Intent(ActivitySureOrder.this, ShipAddressActivity.class);
                startActivityForResult(intent2, REQUESTCODE_SELECT_ADDRESS);
                break;
            // The two icons act as a radio pair: the chosen method shows its icon and the other
            // icon is hidden.
            case R.id.pay_method_weixin_layout:
                //选择支付方式为微信
                payWay = 0;
                channel = CHANNEL_WECHAT;
                payMethodWeixinIv.setVisibility(View.VISIBLE);
                payMethodZIv.setVisibility(View.GONE);
                break;
            case R.id.pay_method_z_layout:
                //选择支付方式为支付宝
                payWay = 1;
                channel = CHANNEL_ALIPAY;
                payMethodWeixinIv.setVisibility(View.GONE);
                payMethodZIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 显示付款提示框
     */
    public void showPayDialog() {
        // The dialog is built once and reused on later taps; only its listener is set again on
        // each show.
        if (payDialog == null) {
            payDialog = new MyDialog(this,
                    "注意事项" + ":" + "一经付款,恕不退款", R.style.MyDialog);
        }
        //显示提示框
        payDialog.show();
        //设置监听事件
        payDialog.setItemClickListener(new MyDialog.ItemClickListener() {
            // Confirming starts the order request with the wait dialog shown.
            @Override
            public void ok() {
                //保存订单
                saveOrder(true);
            }

            @Override
            public void cancel() {
                //取消付款
                payDialog.cancel();
            }
        });
    }

    /**
     * 保存订单
     */
    private void saveOrder(boolean isShowDialog) {
        //1.获取用户数据
        userId = UserInfoUrils.getUserId(ActivitySureOrder.this);
        token = UserInfoUrils.getToken(ActivitySureOrder.this);
        //2.当用户id和用户登录token都不为空时
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            //3.网络已连接
            if (Utils.isNetworkConnected(ActivitySureOrder.this)) {
                //4.收货地址id为空
                if (TextUtils.isEmpty(addressId)) {
                    ToastUtil.makeShortText(this, "请选择收货地址！");
                } else if (selectedList == null) {//5.被选中的商品为空
                    ToastUtil.makeShortText(this, "发生了未知错误！");
                } else {
                    //6.设置加载对话框
                    if (isShowDialog) {
                        showWaitDialog();
                    }
                    //7.设置各种监听均为null
                    payMethodWeixinLayout.setOnClickListener(null);
                    payMethodZLayout.setOnClickListener(null);
                    buyBtn.setOnClickListener(null);
                    //8.申请订单详情---保存订单
                    RequestMethod.saveOrder(ActivitySureOrder.this, userId,
                            addressId, userNote, transCost, payWay, selectedList, token, channel);
                }
            } else {//网络显示失败
                ToastUtil.makeShortText(this, "请检查网络！");
            }
        }
    }

    /**
     * Called with the raw reply, a success flag and the action code of the request that produced
     * it. The wait dialog is dismissed for every action, even ones not handled here.
     */
    @Override
    public void result(String data, boolean state, int action) {
        super.result(data, state, action);
        dismissWaitDialog();
        Bundle bundle;
        switch (action) {
            // Action codes identify which RequestMethod call this response belongs to;
            // HTTP_GETDEFAULTADDRESS is the default-address request sent from getDefaultAddress.
            case HttpStaticApi.HTTP_GETDEFAULTADDRESS://默认收货地址
                bundle = ParserUtil.parserGetDefault(data);
                if (state) {
                    //获取默认收货地址结果
                    address = (Address) bundle.getSerializable(ParserUtil.DATA);
                    //如果有收货地址
                    if (address != null) {
                        //1.获取收货人、电话、详细地址，显示在收货地址View中。
                        addressId = address.getAddressId();
                        usernameTv.setText(address.getName());
                        userphoneTv.setText(address.getPhone());
                        // City, street and detail are joined with no separator between them.
                        useraddressTv.setText(address.getUserCity() + address.getUserStreet() + address.getAddressDetail());
                        //2.开启收货地址完全可见和隐藏收货地址被遮盖View
                        selectAddressLayout.setVisibility(View.VISIBLE);
                        selectAddressLayout2.setVisibility(View.GONE);
                    }
                } else {
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(this, message);
                }
                break;
            // Reply to the request sent in saveOrder. On success the chosen items are removed from
            // the local cart before the charge is checked, so they are gone even if payment cannot
            // start.
            case HttpStaticApi.HTTP_SAVEORDER://保存订单
                bundle = ParserUtil.parserSaveOrder(data);
                if (state) {
                    //保存订单成功，删除购物车的商品
                    clearCartSelectedList();
                    //获取订单信息和charge
                    orderBean = (OrderBean) bundle.getSerializable(ParserUtil.ORDER);
                    if (orderBean != null) {
                        // The charge is handed to PaymentActivity unchanged; when it is null, an
                        // alert built by showMsg is shown and payment does not start.
                        String charge = bundle.getString(ParserUtil.CHARGE);
                        if ((null == charge)) {
                            showMsg("请求出错", "请检查URL", "URL无法获取charge");
                            return;
                        }
                        Log.d("charge", charge);
                        //跳转到付款界面的PaymentActivity，付款结束返回onActivityResult(支付)
                        Intent intent = new Intent(ActivitySureOrder.this, PaymentActivity.class);
                        // PaymentActivity reads the charge under this exact key, and its result
                        // returns to onActivityResult under REQUEST_CODE_PAYMENT.
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);

                        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                    }
                } else {
                    // A refused order gives back the listeners removed in saveOrder, so the user
                    // can try again.
                    payMethodWeixinLayout.setOnClickListener(this);
                    payMethodZLayout.setOnClickListener(this);
                    buyBtn.setOnClickListener(this);
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(this, message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins the title and the non-empty messages with newlines; for example ("A", "", "B") gives
     * "A\nB". The result is shown in an alert whose OK button only closes it.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }


    /**
     * 获取选择地址或支付后返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code that was passed to startActivityForResult.
        switch (requestCode) {
            case REQUESTCODE_SELECT_ADDRESS://地址跳转返回后走
                // Does the same as the default-address success branch in result(), so a picked
                // address replaces the default one and shows the filled panel.
                if (data != null && data.hasExtra("address")) {
                    address = (Address) data.getSerializableExtra("address");
                    if (address != null) {
                        addressId = address.getAddressId();
                        usernameTv.setText(address.getName());
                        userphoneTv.setText(address.getPhone());
                        useraddressTv.setText(address.getUserCity()
                                + address.getUserStreet()
                                + address.getAddressDetail());
                        selectAddressLayout.setVisibility(View.VISIBLE);
                        selectAddressLayout2.setVisibility(View.GONE);
                    }
                }
                break;
            case REQUEST_CODE_PAYMENT:
                // Listeners come back on every return from payment, whatever the resultCode, so
                // the user can pay again after failing or cancelling.
                payMethodWeixinLayout.setOnClickListener(this);
                payMethodZLayout.setOnClickListener(this);
                buyBtn.setOnClickListener(this);
                //支付插件返回结果时的resultCode
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getExtras().getString("pay_result");
                    /* 处理返回值
                     * "success" - payment succeed
					 * "fail"    - payment failed
					 * "cancel"  - user canceled
					 * "invalid" - payment plugin not installed
					 */
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
                    Set<String> key = data.getExtras().keySet();

                    Log.e("result", result);

                    // Each of the four known pay_result values maps to its own toast; any other
                    // value, or a resultCode other than RESULT_OK, shows nothing.
                    if (result.equals("success")) {
                        ToastUtil.makeShortText(this, "支付成功");
                    } else if (result.equals("fail")) {
                        ToastUtil.makeShortText(this, "支付失败");
                    } else if (result.equals("cancel")) {
                        ToastUtil.makeShortText(this, "用户取消了支付");
                    } else if (result.equals("invalid")) {
                        ToastUtil.makeShortText(this, "插件未安装");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取单种商品View
     */
    private View getSureOrderProductItemView(CartBean cartBean) {
        //1.获取商品View
        View view = getLayoutInflater().inflate(R.layout.item_sure_order, null);
        //2.获取并设置商品图标、商品名称、商品规格、数量、价格
        ImageView productImageIv = (ImageView) view.findViewById(R.id.good_image_iv);
        TextView productNameTv = (TextView) view.findViewById(R.id.good_title_tv);
        TextView specsTv = (TextView) view.findViewById(R.id.specs_tv);
        TextView countTv = (TextView) view.findViewById(R.id.count_tv);
        TextView priceTv = (TextView) view.findViewById(R.id.price_tv);

        // Loads the item's image into the row through ImageUtils; the name, specs, count and price
        // below come straight from the CartBean.
        ImageUtils.setImageSmall(cartBean.getProductImage(), productImageIv);

        productNameTv.setText(cartBean.getProductName());
        specsTv.setText(cartBean.getSpecsName());
        countTv.setText("×" + cartBean.getCount());
        priceTv.setText("¥" + cartBean.getPrice());
        //3.返回商品View
        return view;
    }

    /**
     * 获取已选商品的数量
     *
     * @return 商品的数量
     */
    private int getProductCount() {
        // Adds up each item's count instead of counting rows; for example, counts 2 and 1 give 3.
        // A null list gives 0.
        int result = 0;
        if (selectedList != null) {
            for (int i = 0; i < selectedList.size(); i++) {
                result += selectedList.get(i).getCount();
            }
        }
        return result;
    }

    /**
     * 获取商品总价
     *
     * @return 商品总价
     */
    private double getProductTotalCost() {
        // Sums price times count for every item, using MathUtil for both the multiplication and
        // the addition; for example, 12.5×2 plus 3×1 gives 28.0.
        double result = 0;
        for (int i = 0; i < selectedList.size(); i++) {
            CartBean cartBean = selectedList.get(i);
            double price = cartBean.getPrice();
            int count = cartBean.getCount();
            result = MathUtil.add(result, MathUtil.mul(price, count));
        }
        return result;
    }

    /**
     * 得到快递的运费（取已选商品中的最大运费）
     *
     * @return 运费
     */
    private double getProductTransCost() {
        // Takes the largest freight among the items rather than their sum; for example, 5, 8 and 3
        // give 8. Because it starts from 0, an empty list gives 0.
        double result = 0;
        for (int i = 0; i < selectedList.size(); i++) {
            CartBean cartBean = selectedList.get(i);
            if (cartBean.getTranCost() > result) {
                result = cartBean.getTranCost();
            }
        }
        return result;
    }

    /**
     * 总金额 = 商品总价+运费
     *
     * @return 总金额
     */
    private double getProductPriceAndTransCost() {
        // Recomputes both parts from selectedList, so its freight matches the transCost field set
        // in setData from the same list.
        double productPrice = getProductTotalCost();
        double productTransCost = getProductTransCost();
        return MathUtil.add(productPrice, productTransCost);
    }

    /**
     * 将本地数据库中被选中的商品删除
     */
    private void clearCartSelectedList() {
        // Deletes each chosen item from the local cart database through DbUtil. It is called only
        // after the server accepts the order.
        if (selectedList != null) {
            for (int i = 0; i < selectedList.size(); i++) {
                //删除购物车中的商品
                DbUtil.deleteCart(ActivitySureOrder.this, selectedList.get(i));
            }
        }
    }
}
