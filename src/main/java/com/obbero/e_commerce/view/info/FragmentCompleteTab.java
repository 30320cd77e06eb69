/*
 * Lists the user's completed orders in a pull-to-refresh list and lets the user delete one after
 * confirming in a dialog. Paging works like the other lists: a pull-down resets pageIndex and sets
 * isReflush so the reply replaces the rows, and a pull-up advances pageIndex so the reply is
 * appended. setData sends the listing request only when a user id, a token and a network are
 * present. result() handles two replies: the listing, where it keeps only orders whose status is
 * 4, and the delete, where it removes the order remembered in deleteOrderBean.
 */
package com.obbero.e_commerce.view.info;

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
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestManager;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.listener.MyListViewItemListener;
import com.obbero.e_commerce.utils.PullToRefreshViewUtils;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.adapter.MyOrderCompleteAdapter;
import com.obbero.e_commerce.view.base.BaseFragment;
import com.obbero.e_commerce.view.customview.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成 订单界面
 */
public class FragmentCompleteTab extends BaseFragment implements MyListViewItemListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private View view;
    private PullToRefreshListView listView;
    private MyOrderCompleteAdapter adapter;
    private List<OrderBean> list;
    /**
     * Order status sent with the listing request; result() compares against the literal 4 rather
     * than this field.
     */
    private int status = 4;
    private String userId;
    private String token;
    private int pageIndex = RequestManager.PAGE_INDEX;
    private int pageSize = RequestManager.PAGE_SIZE;
    private MyDialog deleteDialog;
    private boolean isReflush = true;
    private OrderBean deleteOrderBean;// 待服务器确认删除的订单


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and loaded once per fragment instance. When the fragment's view is
        // created again, the cached view is detached from its old parent so it can be returned
        // again, and no new load starts.
        if (view == null) {
            getArguments();
            view = inflater.inflate(R.layout.frament_listview, container, false);
            initView();
            // This first load shows the wait dialog; after it, only pulls load data.
            setData(true);
            setListener();
        } else {
            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(view);
            }
        }
        return view;
    }

    private void setListener() {
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        list = new ArrayList<OrderBean>();
        adapter = new MyOrderCompleteAdapter(getActivity(), list, this);
        listView.setAdapter(adapter);
    }


    /**
     * IsReflush, with a capital I, only controls the wait dialog; the page rollback below reads
     * the field isReflush, which says whether a pull-up advanced pageIndex.
     */
    private void setData(boolean IsReflush) {
        userId = UserInfoUrils.getUserId(getActivity());
        token = UserInfoUrils.getToken(getActivity());
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            if (Utils.isNetworkConnected(getActivity())) {
                if (IsReflush) {
                    showWaitDialog();
                }
                RequestMethod.orderListings(this, userId, token, status, pageIndex, pageSize);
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

    @Override
    public void itemClick(int position, int type) {
        // The order id is read before the type check, so position must be a valid index into list
        // for any type; only type 1, delete, is acted on.
        String orderId=list.get(position).getOrderId();
        switch (type) {
            case 1:
                showDeleteDialog(orderId,position);
                break;
        }
    }

    public void showDeleteDialog(final String orderId, final int position) {
        // The dialog is created once and reused; each call sets a new listener, so ok() uses the
        // orderId and position of the latest tap.
        if (deleteDialog == null) {
            deleteDialog = new MyDialog(getActivity(), "确定要删除此订单吗?", R.style.MyDialog);
        }
        deleteDialog.show();
        deleteDialog.setItemClickListener(new MyDialog.ItemClickListener() {
            @Override
            public void ok() {
                if (Utils.isNetworkConnected(getActivity())) {
                    // The row is removed and reported as deleted by result() once the server has
                    // deleted the order.
                    RequestMethod.deleteOrder(FragmentCompleteTab.this, userId, token, orderId);
                    // Only one pending delete is remembered, so a second confirm before the first
                    // reply replaces it.
                    deleteOrderBean = list.get(position);
                } else {
                    ToastUtil.makeShortText(getActivity(), "请检查网络！");
                }
            }

            @Override
            public void cancel() {
                deleteDialog.cancel();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isReflush = true;
        pageIndex = RequestManager.PAGE_INDEX;
        PullToRefreshViewUtils.setDataTime(getActivity(), listView);
        // Passes true, so the wait dialog shows on top of the pull spinner.
        setData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isReflush = false;
        // Incremented before the request; setData() or result() steps it back when the page does
        // not arrive, so the next pull-up asks for it again.
        pageIndex++;
        PullToRefreshViewUtils.setDataTime(getActivity(), listView);
        setData(false);
    }

    @Override
    public void result(String result, boolean isSuccess, int where) {
        super.result(result, isSuccess, where);
        dismissWaitDialog();
        // Ends the pull animation for both request codes, delete replies included.
        if (listView != null && listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        Bundle bundle;
        switch (where) {
            case HttpStaticApi.HTTP_ORDERLISTINGS:
                bundle = ParserUtil.parserOrderList(result);
                if (isSuccess) {
                    ArrayList<OrderBean> data = (ArrayList<OrderBean>) bundle.getSerializable(ParserUtil.DATA);
                    if (data != null) {
                        if (isReflush) {
                            list.clear();
                            // Orders whose status is not 4 are dropped, so a page can add fewer
                            // rows than pageSize: a page of 20 with 3 other statuses adds 17 rows.
                            for (int i = 0; i < data.size(); i++) {
                                int orderStatus=data.get(i).getStatus();
                                if(orderStatus==4){
                                    list.add(data.get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < data.size(); i++) {
                                int orderStatus=data.get(i).getStatus();
                                if(orderStatus==4){
                                    list.add(data.get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    // Gives back the page a failed pull-up claimed, so the next pull-up requests
                    // it again.
                    if (!isReflush) pageIndex--;
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(getActivity(), message);
                }
                break;
            case HttpStaticApi.HTTP_DELETEORDER:
                // A success removes the deleted order's row; errors are shown.
                bundle = ParserUtil.parserCompleteOrder(result);
                if (isSuccess) {
                    ToastUtil.makeShortText(getActivity(), "删除成功");
                    // Removed by the row itself, so rows that shifted since the click do not matter.
                    list.remove(deleteOrderBean);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(getActivity(), message);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only redraws the rows; returning false reports the long press as not handled.
        adapter.notifyDataSetChanged();
        return false;
    }
}
