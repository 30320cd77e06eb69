/*
 * Two-pane category screen: a parent category id from the launching intent loads a list of
 * sub-categories, and the selected sub-category loads its products. onCreate sends the category
 * request; the reply arrives in result, which fills the left list, marks the first entry selected
 * and chains a product request for it. Each product reply replaces the right list's adapter.
 * Tapping a category moves the selection and reloads products, and tapping a product opens the
 * detail screen with that product's id.
 */
package com.obbero.e_commerce.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.CategoryBean;
import com.obbero.e_commerce.bean.ProductBean;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.adapter.CategoryAdapter;
import com.obbero.e_commerce.view.adapter.CategoryProductAdapter;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.TitleBar;

import java.util.ArrayList;

public class ActivityCategory extends BaseActivity {
    private TitleBar titleBar;
    private ListView classificationListView;
    private ListView goodsListView;
    private CategoryAdapter classificationAdapter;
    private ArrayList<CategoryBean> classificationList;
    private CategoryProductAdapter classificationGoodsAdapter;
    private ArrayList<ProductBean> classificationGoodsList;
    /**
     * Read from the intent on every getCategoryList call; if it is absent or empty, no request is
     * sent.
     */
    private String parentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);
        initView();
        setData();
        setListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        classificationListView = (ListView) findViewById(R.id.classification_listview);
        goodsListView = (ListView) findViewById(R.id.goods_listview);
        if (getIntent().hasExtra(ParserUtil.TITLE)) {
            String title = getIntent().getStringExtra(ParserUtil.TITLE);
            titleBar.setTitle_text(title);
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        classificationListView
                .setOnItemClickListener(new CategoryListViewItemClickListener());
        goodsListView
                .setOnItemClickListener(new ProductListViewItemClickListener());
        titleBar.setTopBarClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void setData() {
        getCategoryList(true);
    }

    /**
     * 分类Id获取分类信息
     */
    private void getCategoryList(boolean showDialog) {
        if (Utils.isNetworkConnected(this)) {
            // An intent without this extra leaves parentId null, so the empty check below skips
            // the request and shows no dialog.
            if (getIntent().hasExtra(ParserUtil.CATEGORYID)) {
                parentId = getIntent().getStringExtra(ParserUtil.CATEGORYID);
            }
            if (!TextUtils.isEmpty(parentId)) {
                if (showDialog) {
                    showWaitDialog();
                }
                RequestMethod.categoryListings(this, parentId);
            }
        } else {
            // Without a connection the user only gets a toast; nothing is retried.
            ToastUtil.makeShortText(this, "请检查网络！");
        }
    }

    private void getProductList(boolean showDialog, String categoryId) {
        if (Utils.isNetworkConnected(this)) {
            // An empty category id silently sends nothing, and the product list keeps its old
            // contents.
            if (!TextUtils.isEmpty(categoryId)) {
                if (showDialog) {
                    showWaitDialog();
                }
                RequestMethod.getProductList(this, categoryId);
            }
        } else {
            ToastUtil.makeShortText(this, "请检查网络！");
        }
    }

    @Override
    public void result(String json, boolean success, int requestCode) {
        super.result(json, success, requestCode);
        // Dismissed for every reply, including chained product requests that never showed a
        // dialog.
        dismissWaitDialog();
        Bundle bundle = null;
        switch (requestCode) {
            case HttpStaticApi.HTTP_CATEGORYLISTINGS:
                // Parsed before the success check because the failure message is also read from
                // this bundle.
                bundle = ParserUtil.parserGetCategoryList(json);
                if (success) {
                    classificationList = (ArrayList<CategoryBean>) bundle
                            .getSerializable(ParserUtil.DATA);
                    classificationAdapter = new CategoryAdapter(this,
                            classificationList);
                    classificationListView.setAdapter(classificationAdapter);
                    // A null or empty category list still sets an adapter, but no product request
                    // follows.
                    if (classificationList != null
                            && classificationList.size() > 0) {
                        classificationList.get(0).setSelected(true);
                        classificationAdapter.notifyDataSetChanged();
                        // Passing false keeps the chained product load from opening a second wait
                        // dialog.
                        getProductList(false,classificationList.get(0).getCategoryId());
                    }
                } else {
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(this, message);
                }
                break;
            case HttpStaticApi.HTTP_GETPRODUCTLIST:
                bundle = ParserUtil.parserGetProductList(json);
                if (success) {
                    classificationGoodsList = (ArrayList<ProductBean>) bundle
                            .getSerializable(ParserUtil.DATA);
                    // A new adapter is built for each reply rather than updating the old one, so
                    // the list resets to the new data.
                    classificationGoodsAdapter = new CategoryProductAdapter(this,
                            classificationGoodsList);
                    goodsListView.setAdapter(classificationGoodsAdapter);
                } else {
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(this, message);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 类别ListView item点击监听
     */
    class CategoryListViewItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Keeps exactly one category selected. For example, tapping position 2 of 4 marks
            // index 2 true and indexes 0, 1 and 3 false.
            for (int i = 0; i < classificationList.size(); i++) {
                if (i == position) {
                    classificationList.get(i).setSelected(true);
                } else {
                    classificationList.get(i).setSelected(false);
                }
            }
            classificationAdapter.notifyDataSetChanged();
            getProductList(false,classificationList.get(position).getCategoryId());
        }
    }

    /**
     *  商品ListView item点击监听
     */
    class ProductListViewItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent=new Intent(ActivityCategory.this,ActivityProductDetail.class);
            // The click position indexes the product list directly, so list rows must map
            // one-to-one onto classificationGoodsList.
            intent.putExtra(ParserUtil.PRODUCTID,classificationGoodsList.get(position).getProductId());
            startActivity(intent);
        }
    }

}
