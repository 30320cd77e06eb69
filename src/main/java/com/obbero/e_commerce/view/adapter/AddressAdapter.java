/*
 * Binds a list of Address objects to item_address rows and turns taps on three parts of each row
 * into callback.itemClick(position, type) calls. getView inflates a row only when no recycled view
 * is offered and stores a ViewHolder as its tag. initializeViews then refills every field and
 * rebinds every listener for the current position. The list is held by reference, so the caller
 * changes it and calls notifyDataSetChanged to refresh, while getCount and getItem read it
 * directly.
 */
package com.obbero.e_commerce.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.Address;
import com.obbero.e_commerce.listener.MyListViewItemListener;

import java.util.List;

/**
 * Shipping addresses; status 1 is the default. Row actions go through MyListViewItemListener:
 * 1 set default, 2 delete, 3 choose (whole row).
 */
public class AddressAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<Address> list;
    private MyListViewItemListener callback;

    public AddressAdapter(Context context, List<Address> list, MyListViewItemListener callback) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Address getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view already carries the ViewHolder set below, so the findViewById lookups
        // run only once per inflated row.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_address, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.backLayout = (LinearLayout) view.findViewById(R.id.back_layout);
            viewHolder.nameTv = (TextView) view.findViewById(R.id.name_tv);
            viewHolder.phoneTv = (TextView) view.findViewById(R.id.phone_tv);
            viewHolder.addressTv = (TextView) view.findViewById(R.id.address_tv);
            viewHolder.defaultLayout = (LinearLayout) view.findViewById(R.id.default_layout);
            viewHolder.defaultIv = (ImageView) view.findViewById(R.id.default_iv);
            viewHolder.deleteTv = (TextView) view.findViewById(R.id.delete_tv);
            view.setTag(viewHolder);
        }
        initializeViews(position, getItem(position), (ViewHolder) view.getTag());
        return view;
    }

    private void initializeViews(int position, Address address, ViewHolder holder) {
        holder.nameTv.setText(address.getName());
        holder.phoneTv.setText(address.getPhone());
        // City, street and detail are joined with no separator, so the row shows them as one
        // unbroken string.
        holder.addressTv.setText(address.getUserCity() + address.getUserStreet() + address.getAddressDetail());
        // Any status other than 1 shows the unchecked icon. Both branches set the image because a
        // recycled row would otherwise keep the icon of the address it showed before.
        if (address.getStatus() == 1) {
            holder.defaultIv.setImageResource(R.mipmap.icon_checked);
        } else {
            holder.defaultIv.setImageResource(R.mipmap.icon_unchecked);
        }
        // Rebound on every call so a recycled row reports its current position.
        holder.defaultLayout.setOnClickListener(new MyClickListener(position, 1));
        holder.deleteTv.setOnClickListener(new MyClickListener(position, 2));
        holder.backLayout.setOnClickListener(new MyClickListener(position, 3));
    }

    /**
     * Holds a row's child views, found once when the row is inflated and reused on each rebind.
     */
    protected class ViewHolder {
        private LinearLayout backLayout;
        private TextView nameTv;
        private TextView phoneTv;
        private TextView addressTv;
        private LinearLayout defaultLayout;
        private ImageView defaultIv;
        private TextView deleteTv;
    }

    /**
     * Holds the position and action type fixed at bind time, and a tap forwards both to the
     * adapter's callback with no check of its own.
     */
    class MyClickListener implements View.OnClickListener {
        int position;
        int type;

        public MyClickListener(int position, int type) {
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            callback.itemClick(position, type);
        }
    }
}
