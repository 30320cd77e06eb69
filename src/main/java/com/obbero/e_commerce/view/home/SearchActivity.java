/*
 * Searches products by a typed keyword and lists the matches, opening a product's detail screen
 * when a row is tapped. onCreate finds the views, wires the listeners and then builds one empty
 * list that the adapter shares, so later replies only change that list's contents. Tapping the
 * search area sends the keyword through RequestMethod, and the reply arrives later in result(),
 * which replaces the rows or shows the server's message. The back area closes the screen.
 */
package com.obbero.e_commerce.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.ProductBean;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.adapter.CategoryProductAdapter;
import com.obbero.e_commerce.view.base.BaseActivity;

import java.util.ArrayList;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener {

    private RelativeLayout layoutBack;
    private RelativeLayout layoutSearch;
    private EditText etSearch;
    private ListView lvGoods;

    private CategoryProductAdapter adapter;
    /**
     * The adapter created in setData holds this same list instance; result() only changes its
     * contents and notifies the adapter, and the reference is never replaced after setData.
     */
    private ArrayList<ProductBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initView must run first, because setListener and setData both call methods on the views
        // it looks up and would throw a NullPointerException on null fields.
        initView();
        setListener();
        setData();
    }

    private void setData() {
        list = new ArrayList<ProductBean>();
        adapter = new CategoryProductAdapter(this, list);
        lvGoods.setAdapter(adapter);
    }

    /**
     * 搜索
     */
    private void searchProductList(boolean isShowWaitDialog, String searchKey) {
        // Without a network or with an empty keyword nothing is sent, so no wait dialog opens and
        // result() is not reached; only a toast tells the user. TextUtils.isEmpty counts both null
        // and "" as empty, but a keyword of only spaces still passes.
        if (Utils.isNetworkConnected(this)) {
            if (!TextUtils.isEmpty(searchKey)) {
                if (isShowWaitDialog) {
                    showWaitDialog();
                }
                RequestMethod.searchProductList(this, searchKey);
            } else {
                ToastUtil.makeShortText(this, "请输入搜索关键字");
            }
        } else {
            ToastUtil.makeShortText(this, "请检查网络！");
        }
    }

    private void setListener() {
        layoutSearch.setOnClickListener(this);
        layoutBack.setOnClickListener(this);
        lvGoods.setOnItemClickListener(this);
    }

    private void initView() {
        layoutBack = (RelativeLayout) findViewById(R.id.layout_back);
        layoutSearch = (RelativeLayout) findViewById(R.id.layout_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        lvGoods = (ListView) findViewById(R.id.lv_goods);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_back:
            finish();
            break;
        case R.id.layout_search:
            String searchKey = etSearch.getText().toString();
            searchProductList(true, searchKey);
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(this, ActivityProductDetail.class);
        // position indexes the same list the adapter draws its rows from, so the tapped row and
        // the product id sent to the detail screen belong together.
        intent.putExtra(ParserUtil.PRODUCTID, list.get(position).getProductId());
        startActivity(intent);
    }

    /**
     * Every request result comes here; only HTTP_SEARCHPRODUCTLIST is handled, and the wait dialog
     * is dismissed for any type.
     */
    @Override
    public void result(String data, boolean isSuccess, int requestType) {
        super.result(data, isSuccess, requestType);
        dismissWaitDialog();
        switch (requestType) {
        case HttpStaticApi.HTTP_SEARCHPRODUCTLIST:
            // The reply is parsed before isSuccess is checked because both branches read this
            // Bundle: the product list on success, the MESSAGE text on failure.
            Bundle result = ParserUtil.parserGetSearchProductList(data);
            if (isSuccess) {
                ArrayList<ProductBean> productList = (ArrayList<ProductBean>) result
                        .getSerializable(ParserUtil.DATA);
                // Old rows are cleared before the new list is checked, so a search with no matches
                // empties the screen instead of leaving earlier results; for example 5 old rows
                // and an empty reply leave 0 rows plus the toast.
                list.clear();
                if (productList != null && productList.size() > 0) {
                    list.addAll(productList);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeShortText(this, "没有搜索到相应的商品");
                    adapter.notifyDataSetChanged();
                }
            } else {
                // On failure the list is left untouched, so the rows of the previous search stay
                // on screen.
                String message = result.getString(ParserUtil.MESSAGE);
                ToastUtil.makeShortText(this, message);
            }
            break;
        }
    }
}
