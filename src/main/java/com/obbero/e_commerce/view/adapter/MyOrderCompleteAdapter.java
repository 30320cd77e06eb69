/*
 * Lists completed orders, one row per OrderBean. Each row shows the order id, the creation time,
 * one product view per order detail, and a delete button. getView either takes the ViewHolder from
 * a recycled row's tag or inflates item_order_complete and caches its views. It then rebuilds the
 * goods container from the order's detail list through getGoodsView. A tap on delete reaches the
 * constructor's MyListViewItemListener as itemClick(position, 1), using the position captured when
 * the row was last bound.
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
import com.obbero.e_commerce.bean.OrderBean;
import com.obbero.e_commerce.listener.MyListViewItemListener;
import com.obbero.e_commerce.utils.ImageUtils;

import java.util.List;

public class MyOrderCompleteAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OrderBean> list;
	/**
	 * Every row reports button taps to this listener. The second argument of itemClick tells which
	 * button was tapped.
	 */
	private MyListViewItemListener callback;

	public MyOrderCompleteAdapter(Context context, List<OrderBean> list, MyListViewItemListener callback) {
		inflater = LayoutInflater.from(context);
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order_complete, null);
			holder.orderNumberTv = (TextView) convertView.findViewById(R.id.tv_order_number);
			holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.goods_layout);

			holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.orderNumberTv.setText(list.get(position).getOrderId());
		holder.tvDate.setText(list.get(position).getCreateTime());
		

		// A recycled row keeps the product views of the order it showed before, so they are
		// removed before this order's details are added. A null detail list leaves the container
		// empty.
		if (holder.goodsLayout.getChildCount() > 0) {
			holder.goodsLayout.removeAllViews();
		}
		// 添加商品图片
		if (list.get(position).getDetailList() != null) {
			for (int i = 0; i < list.get(position).getDetailList().size(); i++) {
				holder.goodsLayout.addView(getGoodsView(position, i));
			}
		}

		// A new listener is set on every bind so that its captured position matches the order
		// shown now, not the one the recycled row showed earlier.
		holder.tvDelete.setOnClickListener(new MyItemClickListener(position));
		return convertView;
	}

	/** 获取商品图片的View */
	private View getGoodsView(int position, int i) {
		// A fresh item_goods view is inflated for each detail, with no reuse. position picks the
		// order and i picks the detail in it, and both must be in range.
		View view = inflater.inflate(R.layout.item_goods, null);
		TextView goodBrandTv = (TextView) view.findViewById(R.id.tv_brand);
		TextView priceTv = (TextView) view.findViewById(R.id.tv_price);
		TextView countTv = (TextView) view.findViewById(R.id.tv_count);
		ImageView goodsIv = (ImageView) view.findViewById(R.id.iv_goods);
		ImageUtils.setImageBig(list.get(position).getDetailList().get(i).getProductImage(), goodsIv);
		goodBrandTv.setText(list.get(position).getDetailList().get(i).getProductName());
		// Values are joined as given. For example, a price of 9.9 shows as ¥9.9 and a count of 2
		// shows as ×2.
		priceTv.setText("¥" + list.get(position).getDetailList().get(i).getPrice());
		countTv.setText("×" + list.get(position).getDetailList().get(i).getCount());
		return view;
	}

	class ViewHolder {
		TextView tvDelete; // 删除
		TextView tvDate; // 日期
		TextView orderNumberTv;
		LinearLayout goodsLayout;
	}

	/**
	 * 监听器
	 */
	class MyItemClickListener implements View.OnClickListener {
		int position;

		MyItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only the delete view is matched; a click from any other view does nothing.
			switch (v.getId()) {

			case R.id.tv_delete:
				callback.itemClick(position, 1);
				break;

			default:
				break;
			}
		}
	}
}
