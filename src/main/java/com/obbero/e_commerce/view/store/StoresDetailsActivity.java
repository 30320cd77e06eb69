/*
 * Shows one store's details, taken from the StoreBean that the caller puts under the "storeBean"
 * extra, and can place a call to its number. onCreate binds the views, sets the listeners and then
 * fills the text, so setData always runs after the views it writes to exist. Tapping the contact
 * view builds a tel: URI from the shown phone text and starts ACTION_CALL. The title bar's left
 * button closes the screen.
 */
package com.obbero.e_commerce.view.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.StoreBean;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.TitleBar;

public class StoresDetailsActivity extends BaseActivity implements View.OnClickListener ,TitleBar.TitleBarClickListener {

    private TextView tvPickupName;
    private TextView tvWeek;
    private TextView tvPickupAddress;
    private TextView tvDistance;
    private TextView tvPhone;
    private TextView tvStoreInfo;
    private TextView tvContact;
    private TitleBar titleBar;
    private StoreBean storeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_details);
        initView();
        setListener();
        setData();
    }

    private void setListener() {
        tvContact.setOnClickListener(this);
        titleBar.setTopBarClickListener(this);
    }

    private void initView() {
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        tvPickupName = (TextView)findViewById(R.id.tv_pickup_name);
        tvWeek = (TextView)findViewById(R.id.tv_week);
        tvPickupAddress = (TextView)findViewById(R.id.tv_pickup_address);
        tvDistance = (TextView)findViewById(R.id.tv_distance_count);
        tvPhone = (TextView)findViewById(R.id.tv_phone_number);
        tvContact = (TextView)findViewById(R.id.tv_contact_store);
        tvStoreInfo = (TextView)findViewById(R.id.tv_content);
    }

    private void setData() {
        // The StoreBean is read from the "storeBean" extra that FragmentStoreTab passes for a
        // marker's info window or a store row.
        storeBean = (StoreBean)getIntent().getSerializableExtra("storeBean");
        tvPickupName.setText(storeBean.getName());
        tvWeek.setText(storeBean.getStoreTime());
        tvPickupAddress.setText(storeBean.getAddress());
        tvDistance.setText(storeBean.getDistance());
        tvPhone.setText(storeBean.getTelphone());
        tvStoreInfo.setText(storeBean.getDescription());
    }

    @Override
    public void onClick(View v) {
        // The number is taken from tvPhone's displayed text, so a phone of "12345" gives
        // "tel:12345". ACTION_CALL dials directly, and an exception from starting it, such as one
        // from a denied call permission, is caught and printed.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvPhone.getText()));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void rightClick() {

    }
}
