/*
 * Lists AreaBean names, using the item_category row layout and its title_tv as the area label. The
 * highlight comes from each bean's selected flag, read on every bind. Changing the selection
 * therefore means updating the flags in the shared list and notifying the adapter.
 */
package com.obbero.e_commerce.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Area names of the stores tab; the selected area is shown orange on white.
 */
public class StoreAreaAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<AreaBean> list;

    public StoreAreaAdapter(Context context, ArrayList<AreaBean> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AreaBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The holder is built and tagged only for a freshly inflated row, and recycled rows reuse
        // it.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_category, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.areaNameTv = (TextView) view.findViewById(R.id.title_tv);
            view.setTag(viewHolder);
        }
        initializeViews(getItem(position), (ViewHolder) view.getTag());
        return view;
    }

    private void initializeViews(AreaBean areaBean, ViewHolder holder) {
        holder.areaNameTv.setText(areaBean.getName());
        // Both branches set the colors so that a recycled row cannot keep the highlight of the
        // area it displayed before.
        if (areaBean.getSelected()) {
            holder.areaNameTv.setTextColor(context.getResources().getColor(R.color.main_theme_oranage));
            holder.areaNameTv.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.areaNameTv.setTextColor(context.getResources().getColor(R.color.text_black));
            holder.areaNameTv.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    protected class ViewHolder {
        private TextView areaNameTv;
    }
}
