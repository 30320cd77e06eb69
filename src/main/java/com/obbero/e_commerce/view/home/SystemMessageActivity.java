/*
 * Shows the user's system messages in a pull-to-refresh list that loads one page per request.
 * onCreate builds the list and adapter, then requests the first page with a wait dialog before
 * wiring the listeners. Pulling down resets to the first page and replaces the rows; pulling up
 * advances pageIndex and appends the next page. The isReflush flag, set by the two pull handlers,
 * tells setData and result() whether a reply replaces or extends the rows, and pageIndex is
 * stepped back when a pull-up page does not arrive.
 */
package com.obbero.e_commerce.view.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.MessageBean;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestManager;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.PullToRefreshViewUtils;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.adapter.GoodsPushAdapter;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.TitleBar;
import com.obbero.e_commerce.view.customview.TitleBar.TitleBarClickListener;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity implements
        TitleBarClickListener, OnItemLongClickListener,
        OnRefreshListener2<ListView> {

    private PullToRefreshListView listView;
    private ArrayList<MessageBean> list;
    private GoodsPushAdapter adapter;
    private TitleBar titleBar;
    /**
     * type is only set here, so every request sends 0.
     */
    private int type = 0;
    private String userId;
    private String token;
    /**
     * The page the next request asks for; it starts at RequestManager.PAGE_INDEX, while pageSize
     * keeps its starting value for every request.
     */
    private int pageIndex = RequestManager.PAGE_INDEX;
    private int pageSize = RequestManager.PAGE_SIZE;
    /**
     * True for a full reload, false for a pull-up page; the first load counts as a reload because
     * the field starts true.
     */
    private boolean isReflush = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        initView();
        // setData runs before setListener, so the first request is already sent when the listeners
        // are attached; its reply still reaches result().
        setData(true);
        setListener();
    }

    private void setListener() {
        titleBar.setTopBarClickListener(this);
        // The long-click listener is set on the inner ListView returned by getRefreshableView,
        // where the rows themselves live.
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        list = new ArrayList<MessageBean>();
        adapter = new GoodsPushAdapter(this, list);
        listView.setAdapter(adapter);
    }

    private void setData(boolean isShowWaitDialog) {
        // The user id and token are read again on every request, so each page uses the login
        // stored at that moment.
        userId = UserInfoUrils.getUserId(this);
        token = UserInfoUrils.getToken(this);
        if (Utils.isNetworkConnected(this)) {
            if (isShowWaitDialog) {
                showWaitDialog();
            }
            // pageIndex and pageSize are passed, so a pull-up asks for the next page.
            RequestMethod.systemMessageListings(this, userId, token, type, pageIndex, pageSize);
        } else {
            ToastUtil.makeShortText(this, "请检查网络！");
            // Without a network a pull-up undoes its own step, for example 2 back to 1, so the
            // next pull-up asks for page 2 again.
            if (!isReflush) pageIndex--;
            // Nothing is sent, so no result comes to stop a pull's spinner; it is stopped here.
            listView.onRefreshComplete();
        }
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Returning false reports the long press as not handled.
        return false;
    }

    @Override
    public void result(String data, boolean isSuccess, int requestType) {
        super.result(data, isSuccess, requestType);
        dismissWaitDialog();
        // Stops the spinner of the pull that started this request; the checks skip the call when
        // no pull is in progress, as after the first load.
        if (listView != null && listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        Bundle result;
        switch (requestType) {
        case HttpStaticApi.HTTP_SYSTEMMESSAGELISTINGS:
            // Parsed before isSuccess is checked because the failure branch also reads MESSAGE
            // from this Bundle.
            result = ParserUtil.sysMessageListing(data);
            if (isSuccess) {
                ArrayList<MessageBean> messageList = (ArrayList<MessageBean>) result
                        .getSerializable(ParserUtil.DATA);
                // A refresh clears and replaces the list, a pull-up appends the returned page to
                // the earlier rows; a null list leaves the current rows unchanged.
                if (messageList != null) {
                    if (isReflush) {
                        list.clear();
                        list.addAll(messageList);
                        adapter.notifyDataSetChanged();
                    } else {
                        list.addAll(messageList);
                        adapter.notifyDataSetChanged();
                    }

                }
            } else {
                // A failed pull-up gives its page back, so the next pull-up asks for it again.
                if (!isReflush) pageIndex--;
                String message = result.getString(ParserUtil.MESSAGE);
                ToastUtil.makeShortText(this, message);
            }
            break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isReflush = true;
        // A pull-down always starts again from the first page, whatever page the pull-ups had
        // reached.
        pageIndex = RequestManager.PAGE_INDEX;
        PullToRefreshViewUtils.setDataTime(this, listView);
        setData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isReflush = false;
        // A pull-up moves to the next page, for example from 1 to 2; setData and result() step
        // back when the page does not arrive.
        pageIndex += 1;
        PullToRefreshViewUtils.setDataTime(this, listView);
        setData(false);
    }
}
