package com.obbero.e_commerce.view.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.Address;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestManager;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.listener.MyListViewItemListener;
import com.obbero.e_commerce.utils.PullToRefreshViewUtils;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.adapter.AddressAdapter;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.MyDialog;
import com.obbero.e_commerce.view.customview.TitleBar;

import java.util.ArrayList;

/**
 * Screen listing the user's shipping addresses, paged 20 per request; it can set a default, delete
 * an entry, or hand one back to the caller as the activity result.
 */
public class ShipAddressActivity extends BaseActivity implements TitleBar.TitleBarClickListener,
        MyListViewItemListener, MyDialog.ItemClickListener,
        AdapterView.OnItemLongClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

    private TitleBar titleBar;
    private PullToRefreshListView listView;
    private ArrayList<Address> list;
    private AddressAdapter adapter;
    private MyDialog dialog;
    private int position;
    private String addressId;
    private int pageIndex = RequestManager.PAGE_INDEX;
    private int pageSize = RequestManager.PAGE_SIZE;
    /**
     * True means the next list response replaces the list (first page or pull-down); false means
     * it is appended (pull-up paging).
     */
    private boolean isReflush = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_address);
        initView();
        setListener();
        setData(true);
    }

    private String userId;
    private String token;

    /**
     * userId and token are read here and reused by setDefaultAddress and deleteAddress, so those
     * only send requests after this has run with a logged-in user. If either is empty, nothing is
     * requested and no message is shown. Where nothing is requested the pull spinner is stopped and
     * a pull-up's page is given back.
     */
    private void setData(boolean isDialog) {
        userId = UserInfoUrils.getUserId(this);
        token = UserInfoUrils.getToken(this);

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            if (Utils.isNetworkConnected(this)) {
                if (isDialog)
                    showWaitDialog();
                RequestMethod.addressListings(this, userId, token, pageIndex, pageSize);
            } else {
                ToastUtil.makeShortText(this, "请检查网络！");
                listView.onRefreshComplete();
                if (!isReflush) pageIndex--;
            }
        } else {
            listView.onRefreshComplete();
            if (!isReflush) pageIndex--;
        }
    }

    private void setListener() {
        titleBar.setTopBarClickListener(this);
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        list = new ArrayList<>();
        adapter = new AddressAdapter(this, list, this);
        listView.setAdapter(adapter);

    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void rightClick() {
        Intent intent = new Intent(this, NewAddressActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * type 1 makes the row the default, type 2 asks to delete it, and type 3 returns the Address
     * to the caller with RESULT_OK. position and addressId are stored first because the dialog
     * callback ok() uses them later.
     */
    @Override
    public void itemClick(int position, int type) {
        addressId = list.get(position).getAddressId();
        this.position = position;
        switch (type) {
            case 1:
                setDefaultAddress(true);
                break;
            case 2:
                showLogoutDialog();
                break;
            case 3:
                Intent intent = new Intent();
                intent.putExtra("address", list.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * The list is switched to the new default by result() once the server has set it, so at most
     * one entry ever has status 1. The wait dialog keeps another click from changing position
     * before the reply.
     */
    private void setDefaultAddress(boolean isDialog) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            if (Utils.isNetworkConnected(this)) {
                if (isDialog)
                    showWaitDialog();
                RequestMethod.setDefaultAddress(this, userId, token, addressId);
            } else {
                ToastUtil.makeShortText(this, "请检查网络！");
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showLogoutDialog() {
        // The dialog is built once and reused; the listener is set again on each show.
        if (dialog == null) {
            dialog = new MyDialog(this, "确定删除此配送地址吗?", R.style.MyDialog);
        }
        dialog.show();
        dialog.setItemClickListener(this);
    }

    /**
     * The row at the position saved in itemClick is removed by result() once the server has
     * deleted the entry named by addressId, saved at the same moment.
     */
    @Override
    public void ok() {
        deleteAddress(true);
    }

    private void deleteAddress(boolean isDialog) {

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            if (Utils.isNetworkConnected(this)) {
                if (isDialog)
                    showWaitDialog();
                RequestMethod.deleteAddress(this, userId, token, addressId);
            } else {
                ToastUtil.makeShortText(this, "请检查网络！");
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void cancel() {
        dialog.cancel();
    }

    /**
     * Pull-down resets to page 1 and sets the flag so the response replaces the list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isReflush = true;
        pageIndex = RequestManager.PAGE_INDEX;
        PullToRefreshViewUtils.setDataTime(this,listView);
        setData(false);
    }

    /**
     * Pull-up asks for the next page and sets the flag so the response is appended. pageIndex is
     * incremented before the request, so 1 becomes 2 on the first pull-up; setData and result()
     * step it back when the page does not arrive.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isReflush = false;
        pageIndex++;
        PullToRefreshViewUtils.setDataTime(this,listView);
        setData(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 0 is the NewAddressActivity started from rightClick; the new Address is
        // appended to the local list without reloading from the server.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    Address address = (Address) data.getSerializableExtra("address");
                    list.add(address);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * The wait dialog and any refresh spinner are closed before the method is checked, so they
     * close for every response. HTTP_ADDRESSLISTINGS is the address list loaded by setData;
     * HTTP_DELETEADDRESS and HTTP_SETDEFAULTADDRESS are a delete and a new default, applied to the
     * list only when the server reports success.
     */
    @Override
    public void result(String data, boolean state, int method) {
        super.result(data, state, method);
        dismissWaitDialog();
        if(listView!=null&&listView.isRefreshing()){
            listView.onRefreshComplete();
        }
        Bundle bundle;
        switch (method) {
            case HttpStaticApi.HTTP_ADDRESSLISTINGS:
                bundle = ParserUtil.parserAddressList(data);
                if (state) {
                    ArrayList<Address> dataList = (ArrayList<Address>) bundle.getSerializable(ParserUtil.DATA);
                    // A null data list leaves the current rows as they are, even on a refresh.
                    if (dataList != null) {
                        if(isReflush){
                            list.clear();
                            list.addAll(dataList);
                            adapter.notifyDataSetChanged();
                        }else{
                            list.addAll(dataList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (!isReflush) pageIndex--;
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(this, message);
                }
                break;
            case HttpStaticApi.HTTP_DELETEADDRESS:
                if (state) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
                break;
            case HttpStaticApi.HTTP_SETDEFAULTADDRESS:
                if (state) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setStatus(0);
                    }
                    list.get(position).setStatus(1);
                    adapter.notifyDataSetChanged();
                }
                break;

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.notifyDataSetChanged();
        return false;
    }
}
