/*
 * Shows a category's products in a list, each row with a large image, the name, a yen price and a
 * row of coloured label chips built by LableUtils. Rows are recycled through a ViewHolder kept in
 * the view tag. Each bind rebuilds the label row from the product's current label list. The
 * adapter sets no click handlers.
 */
package com.obbero.e_commerce.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.ProductBean;
import com.obbero.e_commerce.utils.ImageUtils;
import com.obbero.e_commerce.utils.LableUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ProductBean> list;

    public CategoryProductAdapter(Context context, ArrayList<ProductBean> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the typed ProductBean, so callers need no cast.
     */
    @Override
    public ProductBean getItem(int position) {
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
            view = layoutInflater.inflate(R.layout.item_category_product, null);

            ViewHolder viewHolder = new ViewHolder();

            viewHolder.goodsImageIv = (ImageView) view.findViewById(R.id.goods_image_iv);
            viewHolder.goodsLayout = (RelativeLayout) view.findViewById(R.id.goods_layout);
            viewHolder.priceTv = (TextView) view.findViewById(R.id.price_tv);
            viewHolder.lablesLayout = (LinearLayout) view.findViewById(R.id.lables_layout);
            viewHolder.titleTv = (TextView) view.findViewById(R.id.title_tv);

            view.setTag(viewHolder);
        }

        // Each bind overwrites every field, so a recycled row shows nothing from the product it
        // held before.
        initializeViews(getItem(position), (ViewHolder) view.getTag());

        return view;
    }

    private void initializeViews(ProductBean productBean, ViewHolder holder) {

        ImageUtils.setImageBig(productBean.getImage(), holder.goodsImageIv);
        holder.titleTv.setText(productBean.getName());
        holder.priceTv.setText("¥" + productBean.getPrice());

        // A null or empty label list hides the container with GONE, so no space is left and no old
        // chips show.
        if (productBean.getLableList() != null && productBean.getLableList().size() > 0) {
            holder.lablesLayout.setVisibility(View.VISIBLE);
            // A recycled row still holds the chips of its previous product, so they are cleared
            // before adding.
            holder.lablesLayout.removeAllViews();

            // The loop index picks the colour: three labels come out red, green and blue, and a
            // fourth would also be blue.
            for (int i = 0; i < productBean.getLableList().size(); i++) {
                holder.lablesLayout.addView(LableUtils.getLableItemView(i, layoutInflater, productBean.getLableList().get(i)));
            }
        } else {
            holder.lablesLayout.setVisibility(View.GONE);
        }
    }

    protected class ViewHolder {
        private ImageView goodsImageIv;
        private RelativeLayout goodsLayout;
        private TextView priceTv;
        private LinearLayout lablesLayout;
        private TextView titleTv;
    }
}
