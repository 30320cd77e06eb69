/*
 * Lists the user's orders awaiting receipt in a pull-to-refresh list, with a tracking lookup and a
 * confirm-receipt action for each row. setData() sends a list request for status 1, and result()
 * handles every reply. List replies keep orders of status 1, 2 or 3 and replace or extend the
 * shared list according to isReflush, while a successful completion reply removes the confirmed
 * order. Pull-down resets pageIndex to the first page, and pull-up advances it, stepping it back
 * when the page is not sent or fails. The first load runs only when the view is first created;
 * returning to the fragment does not reload it.
 */
package com.obbero.e_commerce.view.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.OrderBean;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestManager;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.listener.MyListViewItemListener;
import com.obbero.e_commerce.utils.PullToRefreshViewUtils;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.adapter.MyOrderReceiveAdapter;
import com.obbero.e_commerce.view.base.BaseFragment;
import com.obbero.e_commerce.view.customview.MyDialog;
import com.obbero.e_commerce.view.home.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 待收货的Fragment
 *
 */
public class FragmentReceiveTab extends BaseFragment implements MyListViewItemListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener {
    /**
     * Created once and reused; onCreateView() detaches it from any old parent before returning it.
     */
    private View view;
    private PullToRefreshListView listView;
    private MyOrderReceiveAdapter adapter;
    private List<OrderBean> list;
    private String userId, token;
    private MyDialog sureOrderDialog;
    /**
     * Status sent with each list request; result() accepts 1, 2 and 3 from the reply.
     */
    private int status = 1;
    private int pageIndex = RequestManager.PAGE_INDEX; //页码
    private int pageSize = RequestManager.PAGE_SIZE;//每页个数
    /**
     * True means the next list reply replaces the list, false means it is appended.
     */
    private boolean isReflush = true;
    /**
     * Taken from the row position when receipt is confirmed, so result() removes this element by
     * value rather than whatever sits at that position later.
     */
    private OrderBean sureOrderBean;// 待服务器确认收货的订单

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call the view is built and the first page requested. Later calls return the
        // same view, detached from its old parent because a view can have only one parent.
        if (view == null) {
            getArguments();
            view = inflater.inflate(R.layout.frament_listview, container, false);
            initView();
            setData(true);
            setListener();
        } else {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        return view;
    }

    private void setData(boolean showWaitDialog) {
        // Credentials are read again on each load so a login change is seen; the dialog callbacks
        // reuse these fields. Where nothing is sent the pull spinner is stopped and a pull-up's
        // page is given back.
        userId = UserInfoUrils.getUserId(getActivity());
        token = UserInfoUrils.getToken(getActivity());
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            if (Utils.isNetworkConnected(getActivity())) {
                if (showWaitDialog) {
                    showWaitDialog();
                }

                RequestMethod.orderListings(FragmentReceiveTab.this, userId, token, status, pageIndex, pageSize);
            } else {
                ToastUtil.makeShortText(getActivity(), "请检查网络！");
                listView.onRefreshComplete();
                if (!isReflush) pageIndex--;
            }
        } else {
            ToastUtil.makeShortText(getActivity(), "请登录后查看");
            listView.onRefreshComplete();
            if (!isReflush) pageIndex--;
        }

    }

    private void setListener() {
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
    }


    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        list = new ArrayList<OrderBean>();
        // The adapter shares this list and calls itemClick() for its row buttons.
        adapter = new MyOrderReceiveAdapter(getActivity(), list, this);
        listView.setAdapter(adapter);
    }

    /**
     * Type 1 opens the tracking page, type 2 asks to confirm receipt, and other values do nothing.
     */
    @Override
    public void itemClick(int position, int type) {
        String orderId = "";
        orderId = list.get(position).getOrderId();
        switch (type) {
            case 1:// 查询物流
                String tranCorp = list.get(position).getTranCorp();
                String tranCorpCode = list.get(position).getTranCorpCode();
                String tranNo = list.get(position).getTranNo();
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // HttpUrlConfig.KUAIDI100 is used as a format string, filled with the carrier and
                // the tracking number in that order; the page opens in WebViewActivity under its
                // own title.
                String url = String.format(HttpUrlConfig.KUAIDI100, tranCorp, tranNo);
                intent.putExtra("url", url);
                intent.putExtra("titleText", "快递查询");
                startActivity(intent);
                break;
            case 2:// 确认收货
                showSureOrderDialog(orderId, position);
                break;
            default:
                break;
        }

    }

    /**
     * The dialog is built once, but a new listener is set on each call, so ok() acts on this
     * call's orderId and position.
     */
    private void showSureOrderDialog(final String orderId, final int position) {
        if (sureOrderDialog == null) {
            sureOrderDialog = new MyDialog(getActivity(), "是否确认已收到商品?",
                    R.style.MyDialog);
        }
        sureOrderDialog.show();
        sureOrderDialog.setItemClickListener(new MyDialog.ItemClickListener() {

            @Override
            public void ok() {
                if (Utils.isNetworkConnected(getActivity())) {
                    // The row is removed by result() once the server has completed the order; a
                    // server failure only shows a toast there.
                    RequestMethod.completeOrder(FragmentReceiveTab.this, userId, token, orderId);
                    // Remembered after sending; result() removes this element only when the
                    // completion reply succeeds.
                    sureOrderBean = list.get(position);

                } else {
                    ToastUtil.makeShortText(getActivity(), "请检查网络！");
                }
            }

            @Override
            public void cancel() {
                sureOrderDialog.cancel();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts over from the first page and marks the reply as a replacement.
        isReflush = true;
        pageIndex = RequestManager.PAGE_INDEX;
        PullToRefreshViewUtils.setDataTime(getActivity(),listView);
        setData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isReflush = false;
        // Example: page N becomes N+1; if the reply fails or nothing is sent, pageIndex returns to
        // N so the next pull-up retries N+1.
        pageIndex++;
        PullToRefreshViewUtils.setDataTime(getActivity(),listView);
        setData(false);
    }

    /**
     * Every reply first closes the wait dialog and any running pull spinner, then is handled by
     * its method code.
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
                    // A successful reply with no data list changes nothing. Both branches keep
                    // only statuses 1, 2 and 3, so a page may add fewer than pageSize rows.
                    if (dataList != null) {
                        if (isReflush) {
                            list.clear();
                            for (int i = 0; i < dataList.size(); i++) {
                                int status = dataList.get(i).getStatus();
                                if (status == 1 || status == 2 || status == 3) {
                                    list.add(dataList.get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < dataList.size(); i++) {
                                int status = dataList.get(i).getStatus();
                                if (status == 1 || status == 2 || status == 3) {
                                    list.add(dataList.get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Only a pull-up is undone, because a refresh already points at the first
                    // page.
                    if (!isReflush) pageIndex--;
                    msg = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(getActivity(), msg);
                }
                break;
            case HttpStaticApi.HTTP_COMPLETEORDER://完成订单
                bundle = ParserUtil.parserCompleteOrder(data);
                if (state) {
                    ToastUtil.makeShortText(getActivity(), "合作愉快");
                    list.remove(sureOrderBean);
                    if (adapter!=null)adapter.notifyDataSetChanged();
                } else {
                    msg = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(getActivity(), msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Only redraws the rows; returning false leaves the long press unconsumed.
        adapter.notifyDataSetChanged();
        return false;
    }
}
