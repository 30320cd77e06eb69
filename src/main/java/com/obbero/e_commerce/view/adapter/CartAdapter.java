/*
 * Fills a cart ListView from a list of CartBean rows and reports each user action to one
 * MyListViewItemListener as a position plus an action code. Each row shows the image, name, spec,
 * yen price, a quantity control and a checked or unchecked icon taken from the bean's selected
 * flag. The adapter never changes the list itself. The callback decides what minus, plus, select,
 * long press and row click do, and the owner must update the list and call notifyDataSetChanged to
 * redraw. Codes are 1 for minus, 2 for plus, 3 for the check icon, 4 for a long press and 5 for a
 * row click.
 */
package com.obbero.e_commerce.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.CartBean;
import com.obbero.e_commerce.listener.MyListViewItemListener;
import com.obbero.e_commerce.utils.ImageUtils;
import com.obbero.e_commerce.view.customview.CartNumberView;

import java.util.List;

public class CartAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, so changes the owner makes to this list appear on the next refresh.
     */
    private List<CartBean> list;
    private MyListViewItemListener callback;

    public CartAdapter(Context context, List<CartBean> list, MyListViewItemListener callback) {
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
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The holder is built only when a row is inflated; a recycled view already carries its
        // holder in the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_cart, null);

            ViewHolder viewHolder = new ViewHolder();

            viewHolder.checkedIv = (ImageView) view.findViewById(R.id.checked_iv);
            viewHolder.picIv = (ImageView) view.findViewById(R.id.pic_iv);
            viewHolder.titleTv = (TextView) view.findViewById(R.id.title_tv);
            viewHolder.specsNameTv = (TextView) view.findViewById(R.id.specs_name_tv);
            viewHolder.priceTv = (TextView) view.findViewById(R.id.price_tv);
            viewHolder.cartNumberView = (CartNumberView) view.findViewById(R.id.cart_number_view);
            viewHolder.back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);

            view.setTag(viewHolder);
        }

        // Every field and listener is rebound because a recycled row may last have shown another
        // position.
        initializeViews(position, list.get(position), (ViewHolder) view.getTag());

        return view;
    }

    private void initializeViews(int position, CartBean cartBean, ViewHolder holder) {

        ImageUtils.setImageSmall(cartBean.getProductImage(), holder.picIv);
        holder.titleTv.setText(cartBean.getProductName());
        holder.specsNameTv.setText(cartBean.getSpecsName());
        // The price is shown after a yen sign, in the price value's default string form.
        holder.priceTv.setText("¥" + cartBean.getPrice());
        holder.cartNumberView.setNumber(cartBean.getCount());

        if (list.get(position).getSelected()) {
            holder.checkedIv.setImageResource(R.mipmap.icon_checked);
        } else {
            holder.checkedIv.setImageResource(R.mipmap.icon_unchecked);
        }

        // New listeners capturing the current position replace those left from the row's previous
        // position, so callbacks report the right index.
        holder.cartNumberView.setCartNumberClickListener(new CartNumberClick(position));
        holder.checkedIv.setOnClickListener(new MyClickListener(position));
        holder.back_layout.setOnLongClickListener(new MyLongClickListener(position));
        holder.back_layout.setOnClickListener(new MyClickListener(position));
    }

    protected class ViewHolder {
        private ImageView checkedIv;
        private ImageView picIv;
        private TextView titleTv;
        private TextView specsNameTv;
        private TextView priceTv;
        private CartNumberView cartNumberView;
        private RelativeLayout back_layout;
    }

    /**
     * Maps the quantity control's minus to code 1 and plus to code 2.
     */
    class CartNumberClick implements CartNumberView.CartNumberClickListener {
        int position;

        public CartNumberClick(int position) {
            this.position = position;
        }

        @Override
        public void reduceClick() {
            callback.itemClick(position, 1);
        }

        @Override
        public void addClick() {
            callback.itemClick(position, 2);
        }
    }

    /**
     * One class serves both the check icon and the whole row and tells them apart by view id: the
     * icon sends 3 and the row sends 5.
     */
    class MyClickListener implements View.OnClickListener {
        int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.checked_iv:
                    callback.itemClick(position, 3);
                    break;
                case R.id.back_layout:
                    callback.itemClick(position, 5);
                    break;
            }
        }
    }

    class MyLongClickListener implements View.OnLongClickListener {
        int position;

        public MyLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {
            // A long press on the row sends code 4.
            switch (view.getId()) {
                case R.id.back_layout:
                    callback.itemClick(position, 4);
                    break;
            }
            // Returns true, so the long press is consumed and the row's click does not also fire
            // on release.
            return true;
        }
    }
}
