/*
 * Shows the signed-in user's favourite goods in a pull-to-refresh list and opens a product's
 * detail page on a tap. The list is loaded page by page: onResume and a pull-down reset pageIndex
 * to the first page and set isReflush so the reply replaces the rows, while a pull-up advances
 * pageIndex and clears isReflush so the reply is appended. setData sends the request only when a
 * user id, a token and a network are all present. result() is the one place the reply lands: it
 * ends the wait dialog and the pull spinner, then fills the shared list behind the adapter.
 */
package com.obbero.e_commerce.view.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.GoodsFavs;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestManager;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.PullToRefreshViewUtils;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.adapter.FavoriteAdapter;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.TitleBar;
import com.obbero.e_commerce.view.home.ActivityProductDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页面
 */
public class FavoriteActivity extends BaseActivity implements TitleBar.TitleBarClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private TitleBar titleBar;
    private PullToRefreshListView listView;
    private FavoriteAdapter adapter;
    /**
     * Handed to the adapter in initView(); result() only clears and refills this same instance and
     * then notifies the adapter.
     */
    private List<GoodsFavs> list;
    private String userId;
    private String token;
    /**
     * Page number of the latest request; starts at RequestManager.PAGE_INDEX and goes back there
     * on every full reload.
     */
    private int pageIndex = RequestManager.PAGE_INDEX;
    private int pageSize = RequestManager.PAGE_SIZE;
    private int current_position;
    /**
     * Mode of the request in flight: true means its page replaces the list, false means it is
     * appended. It also decides whether a failure steps pageIndex back.
     */
    private boolean isReflush = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the favorites are fetched again from page 1 and
        // replace the list.
        isReflush = true;
        pageIndex = RequestManager.PAGE_INDEX;
        // Passing true shows the wait dialog for this load, which a pull-down does not, since the
        // pull spinner is already visible then.
        setData(true);
    }

    /**
     * The parameter only decides whether the wait dialog shows; without a stored user id and token
     * nothing is requested and nothing is shown. Where nothing is requested the pull spinner is
     * stopped and a pull-up's page is given back.
     */
    private void setData(boolean isReflush) {
        userId = UserInfoUrils.getUserId(this);
        token = UserInfoUrils.getToken(this);
        // Both values are read again on every call, so a login or logout made on another screen
        // takes effect on the next load.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            if (Utils.isNetworkConnected(this)) {
                if(isReflush){
                    showWaitDialog();
                }
                RequestMethod.favoriteListings(this, userId, token, pageIndex, pageSize);
            } else {
                ToastUtil.makeShortText(this, "请检查网络！");
                listView.onRefreshComplete();
                // Reads the field, not the parameter of the same name: the parameter only controls
                // the dialog, while the field says whether a pull-up advanced pageIndex.
                if (!this.isReflush) pageIndex--;
            }
        } else {
            listView.onRefreshComplete();
            if (!this.isReflush) pageIndex--;
        }
    }

    @Override
    public void result(String result, boolean isSuccess, int where) {
        super.result(result, isSuccess, where);
        dismissWaitDialog();
        // Ends the pull animation for every reply, including replies with other request codes.
        if(listView!=null&&listView.isRefreshing()){
            listView.onRefreshComplete();
        }
        switch (where) {
            case HttpStaticApi.HTTP_FAVORITELISTINGS:
                // Parsed before the success check because both branches read the bundle: the list
                // on success, the message on failure.
                Bundle bundle = ParserUtil.parserFavoriteList(result);
                if (isSuccess) {
                    ArrayList<GoodsFavs> data = (ArrayList<GoodsFavs>) bundle.getSerializable(ParserUtil.DATA);
                    // A null list leaves the rows as they are, while an empty list on a reload
                    // clears every row.
                    if(data!=null){
                        if (isReflush) {
                            list.clear();
                            list.addAll(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Example: with 20 rows shown and a page of 20 arriving, the list
                            // grows to 40 rows.
                            list.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A failed pull-up gives its page back, so the next pull-up asks for it again.
                    if (!isReflush) pageIndex--;
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(this, message);
                }
                break;
            default:
                break;
        }

    }

    private void setListener() {
        titleBar.setTopBarClickListener(this);
        listView.setOnItemClickListener(this);
        // The long-click listener goes on the inner ListView from getRefreshableView(), while item
        // clicks and refresh events go through the pull-to-refresh wrapper.
        listView.getRefreshableView().setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        list = new ArrayList<GoodsFavs>();
        adapter = new FavoriteAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isReflush = true;
        pageIndex = RequestManager.PAGE_INDEX;
        PullToRefreshViewUtils.setDataTime(this,listView);
        // Passes false so no wait dialog covers the pull spinner; isReflush is already true, so
        // the reply replaces the list.
        setData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isReflush = false;
        // Increments before the request, so with pageSize 20 the second pull-up asks for page 3,
        // covering items 41 to 60; setData and result() step back when the page does not arrive.
        pageIndex++;
        PullToRefreshViewUtils.setDataTime(this,listView);
        setData(false);
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the adapter item at this position; the list holds only favourites with their product.
        GoodsFavs goodsFavs = (GoodsFavs) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, ActivityProductDetail.class);
        intent.putExtra(ParserUtil.PRODUCTID, goodsFavs.getProductInfoBean().getProductId());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only redraws the rows; returning false reports the long press as not handled.
        adapter.notifyDataSetChanged();
        return false;
    }
}
