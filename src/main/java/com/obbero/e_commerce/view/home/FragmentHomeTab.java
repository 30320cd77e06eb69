/*
 * Builds the home tab. Once the view exists, it finds the views, attaches the banner and product
 * adapters to the fragment's own lists, sets click handlers and starts loading. setData fires the
 * home-index and banner requests together. result handles each response by requestType: it refills
 * bannerList or productList in place and notifies the matching adapter, or rebuilds the category
 * row. Taps on products, banners and categories start a detail, web or category activity using ids
 * from the beans.
 */
package com.obbero.e_commerce.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.HomeCategoryBean;
import com.obbero.e_commerce.bean.IndexSetBean;
import com.obbero.e_commerce.bean.ProductBean;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.listener.ViewPagerItemClickListener;
import com.obbero.e_commerce.utils.ImageUtils;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.adapter.HomeAdapter;
import com.obbero.e_commerce.view.base.BaseFragment;

import java.util.ArrayList;

/**
 * 首页: banner (index-set type 1), category entries, recommended products and the unread message count.
 * A banner with operationType 1 opens the product businessId, with 2 its url.
 */
public class FragmentHomeTab extends BaseFragment implements View.OnClickListener,
        ViewPagerItemClickListener, AdapterView.OnItemClickListener {
    /**
     * Sent to findIndexSet as the index-set type.
     */
    private static final int BANNER_TYPE = 1;
    private View rootView;
    private RelativeLayout layoutSearch, layoutMessage;
    private TextView unreadTv;
    private ViewPager viewPager;
    private LinearLayout categoryLayout;
    private ListView productListView;
    /**
     * Read directly by BannerAdapter; result clears and refills this same list rather than
     * replacing it.
     */
    private ArrayList<IndexSetBean> bannerList = new ArrayList<IndexSetBean>();
    /**
     * Handed to HomeAdapter in initView and likewise refilled in place on each home-index
     * response.
     */
    private ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
    private HomeAdapter homeAdapter;
    private BannerAdapter bannerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_tab, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that initView can look up the child views.
        rootView = view;
        initView();
        setListener();
        // The first load shows the wait dialog.
        setData(true);
    }

    private void initView() {
        layoutSearch = (RelativeLayout) rootView.findViewById(R.id.layout_search);
        layoutMessage = (RelativeLayout) rootView.findViewById(R.id.layout_message);
        unreadTv = (TextView) rootView.findViewById(R.id.tv_unread);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        categoryLayout = (LinearLayout) rootView.findViewById(R.id.layout_category);
        productListView = (ListView) rootView.findViewById(R.id.lv_product);
        bannerAdapter = new BannerAdapter();
        viewPager.setAdapter(bannerAdapter);
        homeAdapter = new HomeAdapter(getActivity(), productList);
        productListView.setAdapter(homeAdapter);
    }

    private void setListener() {
        layoutSearch.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        productListView.setOnItemClickListener(this);
    }

    private void setData(boolean showWaitDialog) {
        // When offline, no request is sent and only a toast appears, so the current content stays
        // as it is.
        if (Utils.isNetworkConnected(getActivity())) {
            if (showWaitDialog) {
                showWaitDialog();
            }
            // Both requests share the one wait dialog, and result dismisses it on whichever
            // response arrives first, so it can close while another request is still pending.
            RequestMethod.homeIndex(this);
            RequestMethod.findIndexSet(this, BANNER_TYPE);
        } else {
            ToastUtil.makeShortText(getActivity(), "请检查网络！");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed each time the home page comes back, e.g. after reading the messages.
        if (UserInfoUrils.getIsLogin(getActivity()) && Utils.isNetworkConnected(getActivity())) {
            RequestMethod.getUnReadMessage(this, UserInfoUrils.getUserId(getActivity()),
                    UserInfoUrils.getToken(getActivity()));
        } else {
            // Hides the badge when logged out or offline, so a stale count is not left showing.
            unreadTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.layout_message:
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes productList directly, the same list the product adapter shows.
        openProduct(productList.get(position).getProductId());
    }

    /**
     * Banner tap.
     */
    @Override
    public void onItemClick(int position) {
        // An operationType other than 1 or 2 makes the tap do nothing.
        IndexSetBean bean = bannerList.get(position);
        if (bean.getOperationType() == 1) {
            openProduct(bean.getBusinessId());
        } else if (bean.getOperationType() == 2) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", bean.getUrl());
            intent.putExtra("titleText", bean.getTitle());
            startActivity(intent);
        }
    }

    /**
     * Used by both product rows and type-1 banners; the id travels under ParserUtil.PRODUCTID.
     */
    private void openProduct(String productId) {
        Intent intent = new Intent(getActivity(), ActivityProductDetail.class);
        intent.putExtra(ParserUtil.PRODUCTID, productId);
        startActivity(intent);
    }

    private void showCategories(ArrayList<HomeCategoryBean> categoryList) {
        // Existing entries are removed first so a repeated home-index response does not append
        // duplicates.
        categoryLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < categoryList.size(); i++) {
            // final lets each item's click handler capture its own bean.
            final HomeCategoryBean bean = categoryList.get(i);
            // Inflated with the parent but not attached, so its layout params come from
            // categoryLayout; addView attaches it once it is filled.
            View item = inflater.inflate(R.layout.item_home_category, categoryLayout, false);
            ImageUtils.setImageSmall(bean.getImage(), (ImageView) item.findViewById(R.id.iv_category));
            ((TextView) item.findViewById(R.id.tv_category_title)).setText(bean.getTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActivityCategory.class);
                    intent.putExtra(ParserUtil.TITLE, bean.getTitle());
                    intent.putExtra(ParserUtil.CATEGORYID, bean.getCategoryId());
                    startActivity(intent);
                }
            });
            categoryLayout.addView(item);
        }
    }

    @Override
    public void result(String data, boolean isSuccess, int requestType) {
        super.result(data, isSuccess, requestType);
        // Dismissed on every response, including unread-count ones that never showed it; the
        // isShowing check makes that harmless.
        dismissWaitDialog();
        Bundle bundle;
        switch (requestType) {
            case HttpStaticApi.HTTP_HOMEINDEX:
                // The body is parsed before isSuccess is checked so the failure branch can read
                // the server message from the same bundle.
                bundle = ParserUtil.parserHomeIndex(data);
                if (isSuccess) {
                    ArrayList<HomeCategoryBean> categoryList = (ArrayList<HomeCategoryBean>) bundle
                            .getSerializable(ParserUtil.CATEGORYLIST);
                    // A null list leaves the previous categories in place.
                    if (categoryList != null) {
                        showCategories(categoryList);
                    }
                    ArrayList<ProductBean> products = (ArrayList<ProductBean>) bundle
                            .getSerializable(ParserUtil.PRODUCTLIST);
                    // A null list keeps the old products shown; otherwise the contents are swapped
                    // in place and the adapter is notified.
                    if (products != null) {
                        productList.clear();
                        productList.addAll(products);
                        homeAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.makeShortText(getActivity(), bundle.getString(ParserUtil.MESSAGE));
                }
                break;
            case HttpStaticApi.HTTP_FINDINDEXSET:
                bundle = ParserUtil.parserGetIndexSet(data);
                if (isSuccess) {
                    ArrayList<IndexSetBean> banners = (ArrayList<IndexSetBean>) bundle
                            .getSerializable(ParserUtil.DATA);
                    // Banners get the same in-place refresh, and BannerAdapter's POSITION_NONE
                    // makes the pager rebuild every page.
                    if (banners != null) {
                        bannerList.clear();
                        bannerList.addAll(banners);
                        bannerAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.makeShortText(getActivity(), bundle.getString(ParserUtil.MESSAGE));
                }
                break;
            case HttpStaticApi.HTTP_GETUNREADMESSAGE:
                bundle = ParserUtil.parserGetUnReadMessage(data);
                if (isSuccess) {
                    // Example: 3 unread product messages and 2 unread system messages give 5 and
                    // show the badge, while 0 and 0 set the text to 0 but hide it.
                    int count = bundle.getInt(ParserUtil.PRODUCTUNREADCOUNT)
                            + bundle.getInt(ParserUtil.SYSTEMUNREADCOUNT);
                    unreadTv.setText(String.valueOf(count));
                    unreadTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtil.makeShortText(getActivity(), bundle.getString(ParserUtil.MESSAGE));
                }
                break;
            default:
                break;
        }
    }

    /**
     * One ImageView a banner; a tap reports its position to onItemClick(int).
     */
    class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reads bannerList live, so the page count follows each refill once
            // notifyDataSetChanged runs.
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a fresh ImageView that also serves as the page key, which is why
            // isViewFromObject compares identity.
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtils.setImageBig(bannerList.get(position).getImage(), imageView);
            // position is fixed per page, and because getItemPosition returns POSITION_NONE the
            // pages are rebuilt after a refill, so each captured index refers to the new list.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentHomeTab.this.onItemClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, since the object returned there is
            // that view.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Rebuilds the pages when the banner list is replaced.
            return POSITION_NONE;
        }
    }
}
