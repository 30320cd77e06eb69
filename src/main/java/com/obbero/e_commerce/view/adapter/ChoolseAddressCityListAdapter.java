/*
 * Shows the name of each LocalCityBean in an item_choose_address row, the same row layout the
 * province list uses. The list is held by reference, and getItem returns the bean itself, so a
 * click handler can read the chosen city straight from the adapter.
 */
package com.obbero.e_commerce.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.LocalCityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * City names of the chosen province.
 */
public class ChoolseAddressCityListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<LocalCityBean> list;

    public ChoolseAddressCityListAdapter(Context context, ArrayList<LocalCityBean> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LocalCityBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The ViewHolder is created and tagged only when a row is inflated; recycled rows reuse it
        // and only the text is reset.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_choose_address, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) view.findViewById(R.id.name_tv);
            view.setTag(viewHolder);
        }
        ((ViewHolder) view.getTag()).nameTv.setText(getItem(position).getName());
        return view;
    }

    protected class ViewHolder {
        private TextView nameTv;
    }
}
