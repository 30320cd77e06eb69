/*
 * Lists the user's favourite goods, each row showing the name, yen price and small image taken
 * from the GoodsFavs entry's product info. Rows are recycled through a ViewHolder kept in the view
 * tag and rebound on every call.
 */
package com.obbero.e_commerce.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.GoodsFavs;
import com.obbero.e_commerce.utils.ImageUtils;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, so the owner's changes show after notifyDataSetChanged.
     */
    private List<GoodsFavs> list;

    public FavoriteAdapter(Context context, List<GoodsFavs> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_favorite, null);

            ViewHolder viewHolder = new ViewHolder();

            viewHolder.ivPhoto = (ImageView)view.findViewById(R.id.iv_goods);
            viewHolder.tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            viewHolder.tvPrice = (TextView) view.findViewById(R.id.tv_price);

            view.setTag(viewHolder);
        }

        // Recycled rows are fully rebound, so no field keeps the previous entry's data.
        initializeViews(list.get(position), (ViewHolder) view.getTag());

        return view;
    }

    /**
     * Each entry must carry product info; name, price and image are all read from it.
     */
    private void initializeViews(GoodsFavs goodsFavs, ViewHolder holder) {

        holder.tvGoodsName.setText(goodsFavs.getProductInfoBean().getName());
        holder.tvPrice.setText("¥"+ goodsFavs.getProductInfoBean().getPrice());
        ImageUtils.setImageSmall(goodsFavs.getProductInfoBean().getImage(), holder.ivPhoto);
    }

    protected class ViewHolder {
        private ImageView ivPhoto;
        private TextView tvGoodsName;
        private TextView tvPrice;
    }
}
