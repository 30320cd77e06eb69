/*
 * Fills item_store_store rows with each StoreBean's name, address and distance. getView inflates a
 * row and caches its three TextViews in a ViewHolder only when there is no recycled row.
 * initializeViews then writes all three fields for the current position, so no value from a
 * previous store survives recycling. The list is held by reference and read live by getCount and
 * getItem.
 */
package com.obbero.e_commerce.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.StoreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores of one area with name, address and distance.
 */
public class StoreStoreAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<StoreBean> list;

    public StoreStoreAdapter(Context context, ArrayList<StoreBean> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StoreBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_store_store, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.storeNameTv = (TextView) view.findViewById(R.id.store_name_tv);
            viewHolder.storeAddressTv = (TextView) view.findViewById(R.id.store_address_tv);
            viewHolder.storeDistanceTv = (TextView) view.findViewById(R.id.store_distance_tv);
            view.setTag(viewHolder);
        }
        initializeViews(getItem(position), (ViewHolder) view.getTag());
        return view;
    }

    private void initializeViews(StoreBean storeBean, ViewHolder holder) {
        holder.storeNameTv.setText(storeBean.getName());
        holder.storeAddressTv.setText(storeBean.getAddress());
        // The distance goes to setText exactly as the bean returns it; no unit or formatting is
        // added here.
        holder.storeDistanceTv.setText(storeBean.getDistance());
    }

    protected class ViewHolder {
        private TextView storeNameTv;
        private TextView storeAddressTv;
        private TextView storeDistanceTv;
    }
}
