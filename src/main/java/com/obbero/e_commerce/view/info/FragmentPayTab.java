/*
 * Shows the signed-in user's unpaid orders in a pull-to-refresh list and lets each row be
 * cancelled or paid. Each load goes through setData(), which sends an order-list request for
 * status 0. result() receives every server reply and branches on the method code. For list replies
 * it either replaces or extends the shared list according to isReflush, and pageIndex, advanced
 * for a pull-up, is stepped back when that page fails. Paying is a chain: itemClick() stores
 * orderId, the pay-channel dialog sets channel, orderPay() asks the server for a charge, result()
 * hands the charge to the Ping++ PaymentActivity, and onActivityResult() reports the outcome.
 */
package com.obbero.e_commerce.view.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.OrderBean;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestManager;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.listener.MyListViewItemListener;
import com.obbero.e_commerce.utils.PullToRefreshViewUtils;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.adapter.MyOrderToBePayAdapter;
import com.obbero.e_commerce.view.base.BaseFragment;
import com.obbero.e_commerce.view.customview.DialogSelectPay;
import com.obbero.e_commerce.view.customview.MyDialog;
import com.pingplusplus.android.PaymentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 待付款的Fragment
 */
public class FragmentPayTab extends BaseFragment implements
        MyListViewItemListener, DialogSelectPay.SelectPayItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemLongClickListener {
    /**
     * Inflated once and kept, so the list and its adapter survive when the fragment's view is
     * rebuilt.
     */
    private View rootView;
    private PullToRefreshListView listView;
    private MyOrderToBePayAdapter adapter;
    /**
     * Backing list shared with the adapter by reference; each change made here is followed by
     * notifyDataSetChanged().
     */
    private List<OrderBean> list;
    private String userId;
    private String token;
    /**
     * Set from the tapped row in itemClick() and read later by orderPay(), so the pay request acts
     * on the last row tapped.
     */
    private String orderId;
    private String addressId;// 收货地址id
    private String userNote = "";//用户留言
    private MyDialog cancelDialog;
    /**
     * Status sent with the list request; result() also filters the reply to this same value.
     */
    private int status = 0; // 0待付款
    private double transCost;// 物流费
    /**
     * True when the next list reply should replace the list (first page), false when it should be
     * appended (pull-up).
     */
    private boolean isReflush = true;
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Payment channel sent with the pay request; the dialog choice overwrites it before each
     * orderPay() call.
     */
    private String channel = CHANNEL_WECHAT;
    private DialogSelectPay dialogSelectPay;
    private OrderBean orderBean;
    /**
     * Taken from the row position when the user confirms, so result() removes this element by
     * value rather than by position.
     */
    private OrderBean cancelOrderBean;// 待服务器确认取消的订单
    /**
     * Number of the last requested page; it is reset to RequestManager.PAGE_INDEX on pull-down and
     * on resume.
     */
    private int pageIndex = RequestManager.PAGE_INDEX; // 页码
    private int pageSize = RequestManager.PAGE_SIZE;// 每页个数

    /**
     * Reuses rootView once it exists, detaching it from any old parent first, because a view can
     * have only one parent. Data is not loaded here because onResume() does it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            getArguments();
            rootView = inflater.inflate(R.layout.frament_listview, container,
                    false);
            initView();
            setListener();
        } else {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the unpaid list also refreshes after returning from the
        // payment screen. It starts again from page 1 and replaces the list.
        isReflush = true;
        pageIndex = RequestManager.PAGE_INDEX;
        setData(true);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // Long presses go to the inner ListView, while pull gestures go to the PullToRefresh
        // wrapper.
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        list = new ArrayList<OrderBean>();
        // The adapter holds this same list and calls back into itemClick() for its row buttons.
        adapter = new MyOrderToBePayAdapter(getActivity(), list, this);
        listView.setAdapter(adapter);
    }

    /**
     * 请求网络数据
     */
    private void setData(boolean showWaitDialog) {
        // Credentials are read again on every call, so a login or logout since the last load is
        // picked up. The cancel dialog's request reuses the values stored here.
        userId = UserInfoUrils.getUserId(getActivity());
        token = UserInfoUrils.getToken(getActivity());
        // Both user id and token must be non-empty before any request; otherwise only a login hint
        // is shown and no request is sent. Where nothing is sent the pull spinner is stopped and a
        // pull-up's page is given back.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            if (Utils.isNetworkConnected(getActivity())) {
                if (showWaitDialog) {
                    showWaitDialog();
                }
                RequestMethod.orderListings(FragmentPayTab.this, userId, token,
                        status, pageIndex, pageSize);
            } else {
                ToastUtil.makeShortText(getActivity(), "请检查网络！");
                listView.onRefreshComplete();
                // Example: a pull-up moved pageIndex from N to N+1, but nothing was sent, so it
                // goes back to N and the next pull-up asks for N+1 again.
                if (!isReflush) pageIndex--;
            }
        } else {
            ToastUtil.makeShortText(getActivity(), "请登录后查看");
            listView.onRefreshComplete();
            if (!isReflush) pageIndex--;
        }
    }

    /**
     * 1：取消订单 2：待付款
     */
    @Override
    public void itemClick(int position, int type) {
        // Stored in the field before dispatch because the pay path reads orderId only later, after
        // a channel is picked. Type 1 opens the cancel confirmation and type 2 the pay-channel
        // chooser; other values do nothing.
        orderId = list.get(position).getOrderId();
        switch (type) {
            case 1:// 取消订单
                showCancelOrderDialog(orderId, position);
                break;
            case 2:// 待付款
                showToPayDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 选择支付方式dialog
     */
    private void showToPayDialog() {
        // The chooser is created once and reused, and a tap while it is visible does not show it
        // again. On first creation its window gets no padding, full width and content height.
        if (dialogSelectPay != null) {
            if (!dialogSelectPay.isShowing()) {
                dialogSelectPay.show();
            }
        } else {
            dialogSelectPay = new DialogSelectPay(getActivity(),
                    R.style.MyDialogStyle);
            Window win = dialogSelectPay.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            // 设置宽度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            dialogSelectPay.setItemClickListener(this);
            dialogSelectPay.show();
        }
    }

    /**
     * The dialog is built once, but its listener is replaced on every call, so ok() uses this
     * call's orderId and position.
     */
    public void showCancelOrderDialog(final String orderId, final int position) {
        if (cancelDialog == null) {
            cancelDialog = new MyDialog(getActivity(), "确定要取消此订单吗?",
                    R.style.MyDialog);
        }
        cancelDialog.show();
        cancelDialog.setItemClickListener(new MyDialog.ItemClickListener() {

            @Override
            public void ok() {
                if (Utils.isNetworkConnected(getActivity())) {
                    // The row is removed and success is shown by result() once the server has
                    // cancelled the order; a failure is reported by a toast there.
                    RequestMethod.cancelOrder(FragmentPayTab.this, userId, token, orderId);
                    // Stored after the request call; result() removes this element when the cancel
                    // reply reports success.
                    cancelOrderBean = list.get(position);
                } else {
                    ToastUtil.makeShortText(getActivity(), "请检查网络！");
                }
            }

            @Override
            public void cancel() {
                cancelDialog.cancel();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at the first page and marks the next reply as a replacement.
        isReflush = true;
        pageIndex = RequestManager.PAGE_INDEX;
        PullToRefreshViewUtils.setDataTime(getActivity(), listView);
        setData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isReflush = false;
        // Pull-up asks for the next page and appends; the index is advanced before the request,
        // and setData() or result() steps it back if the page does not arrive.
        pageIndex++;
        PullToRefreshViewUtils.setDataTime(getActivity(), listView);
        setData(false);
    }

    /**
     * Every reply first closes the wait dialog and any running pull spinner, whatever its method,
     * and then is handled by its method code.
     */
    @Override
    public void result(String data, boolean state, int method) {
        super.result(data, state, method);
        dismissWaitDialog();
        if (listView != null && listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        Bundle bundle;
        String msg = "";
        switch (method) {
            case HttpStaticApi.HTTP_ORDERLISTINGS:// 订单列表
                bundle = ParserUtil.parserOrderList(data);
                if (state) {
                    @SuppressWarnings("unchecked")
                    ArrayList<OrderBean> dataList = (ArrayList<OrderBean>) bundle
                            .getSerializable(ParserUtil.DATA);
                    // A successful reply without a data list leaves the list unchanged.
                    if (dataList != null) {
                        // Both branches keep only orders whose status is 0, so a page can add
                        // fewer rows than pageSize; a refresh clears the list first, a pull-up
                        // appends.
                        if (isReflush) {
                            list.clear();
                            for (int i = 0; i < dataList.size(); i++) {
                                int status = dataList.get(i).getStatus();
                                if (status == 0) {
                                    list.add(dataList.get(i));
                                }
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < dataList.size(); i++) {
                                int status = dataList.get(i).getStatus();
                                if (status == 0) {
                                    list.add(dataList.get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A failed page gives back the pull-up increment, so the same page is
                    // requested next time; for a refresh the index already sits at the first page.
                    if (!isReflush) pageIndex--;
                    msg = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(getActivity(), msg);
                }
                break;
            case HttpStaticApi.HTTP_CANCELORDER:// 取消订单
                bundle = ParserUtil.parserDeleteOrder(data);
                if (state) {
                    list.remove(cancelOrderBean);
                    ToastUtil.makeShortText(getActivity(), "取消成功");
                    if (adapter != null) adapter.notifyDataSetChanged();
                } else {
                    msg = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(getActivity(), msg);
                }
                break;
            case HttpStaticApi.HTTP_ORDERPAY://发起订单支付
                bundle = ParserUtil.parserOrderPay(data);
                if (state) {
                    // A charge is looked for only when the reply carries an order; without a
                    // charge the user sees an alert and no payment screen opens.
                    orderBean = (OrderBean) bundle.getSerializable(ParserUtil.ORDER);
                    if (orderBean != null) {
                        String charge = bundle.getString(ParserUtil.CHARGE);
                        if (charge == null) {
                            showMsg("请求出错", "请检查URL", "URL无法获取charge");
                            return;
                        }
                        Log.d("charge", charge);
                        Intent intent = new Intent(getActivity(), PaymentActivity.class);
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                        // The outcome comes back to onActivityResult() under REQUEST_CODE_PAYMENT.
                        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                    }
                } else {
                    msg = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(getActivity(), msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins the title and any non-empty extra lines with newlines into one alert message under a
     * fixed heading. Example: ("请求出错", "请检查URL", "URL无法获取charge") gives three lines, while (t,
     * null, "") gives just t.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Closing the chooser without a choice sends nothing.
     */
    @Override
    public void cancelSelectPay() {

    }

    @Override
    public void selectAliPay() {
        // The field is set before orderPay() because the request reads channel from it.
        channel = CHANNEL_ALIPAY;
        orderPay(true);
    }

    @Override
    public void selectWechatPay() {
        channel = CHANNEL_WECHAT;
        orderPay(true);
    }

    /**
     * Pays for the orderId stored by the last itemClick(). Without credentials nothing is sent and
     * no message is shown; without network only a toast appears.
     */
    private void orderPay(boolean showWaitDialog) {
        userId = UserInfoUrils.getUserId(getActivity());
        token = UserInfoUrils.getToken(getActivity());
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            if (Utils.isNetworkConnected(getActivity())) {
                if (showWaitDialog) {
                    showWaitDialog();
                }
                RequestMethod.orderPay(FragmentPayTab.this, userId, token,
                        channel, orderId);
            } else {
                ToastUtil.makeShortText(getActivity(), "请检查网络！");
            }
        }
    }

    /**
     * 处理Ping++支付界面返回的支付结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PAYMENT:
                // Only RESULT_OK is examined. The outcome is the "pay_result" extra, and a value
                // other than the four listed gives no toast.
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getExtras().getString("pay_result");
                    String errorMsg = data.getExtras().getString("error_msg"); //错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); //错误信息
                    Log.e("result", result);
                    //	"success" - 支付成功
                    //	"fail"    - 支付失败
                    //	"cancel"  - 取消支付
                    //	"invalid" - 支付插件未安装
                    if (result.equals("success")) {
                        ToastUtil.makeShortText(getActivity(), "支付成功");
                    } else if (result.equals("fail")) {
                        ToastUtil.makeShortText(getActivity(), "支付失败");
                    } else if (result.equals("cancel")) {
                        ToastUtil.makeShortText(getActivity(), "用户取消了支付");
                    } else if (result.equals("invalid")) {
                        ToastUtil.makeShortText(getActivity(), "插件未安装");
                    }

                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Only redraws the list; returning false leaves the long press unconsumed.
        adapter.notifyDataSetChanged();
        return false;
    }
}
