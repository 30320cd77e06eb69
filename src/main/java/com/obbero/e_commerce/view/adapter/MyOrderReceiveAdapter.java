/*
 * Lists orders waiting to be received, one row per OrderBean. Each row shows the order id, the
 * creation time, one product view per order detail, a confirm-receipt button and a logistics
 * button. getView reuses the ViewHolder kept in a recycled row's tag, or inflates
 * item_order_receive and caches its views. It then rebuilds the goods container through
 * getGoodsView. Taps reach the constructor's MyListViewItemListener as itemClick(position, code):
 * code 1 for logistics and 2 for confirm receipt.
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

public class MyOrderReceiveAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OrderBean> list;
	/**
	 * One listener serves both buttons of every row; the code passed to itemClick tells them
	 * apart.
	 */
	private MyListViewItemListener callback;

	public MyOrderReceiveAdapter(Context context, List<OrderBean> list, MyListViewItemListener callback) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order_receive, null);
			holder.orderNumberTv = (TextView) convertView.findViewById(R.id.tv_order_number);
			holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.goods_layout);

			holder.tvConfirm = (TextView) convertView.findViewById(R.id.tv_confirm_receipt);
			holder.tvLogist = (TextView) convertView.findViewById(R.id.tv_logistics_information);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.orderNumberTv.setText(list.get(position).getOrderId());
		holder.tvDate.setText(list.get(position).getCreateTime());
		

		// Product views left over from the order a recycled row showed before are removed here.
		// Without this step, each reuse would pile more views onto the row.
		if (holder.goodsLayout.getChildCount() > 0) {
			holder.goodsLayout.removeAllViews();
		}
		// 添加商品图片
		if (list.get(position).getDetailList() != null) {
			for (int i = 0; i < list.get(position).getDetailList().size(); i++) {
				holder.goodsLayout.addView(getGoodsView(position, i));
			}
		}

		// Both buttons get a new listener on every bind, so the captured position follows the
		// order now shown. onClick tells the buttons apart by view id.
		holder.tvConfirm.setOnClickListener(new MyItemClickListener(position));

		holder.tvLogist.setOnClickListener(new MyItemClickListener(position));
		return convertView;
	}

	/** 获取商品图片的View */
	private View getGoodsView(int position, int i) {
		// Each call inflates a new item_goods view for detail i of the order at position. Both
		// indexes must be in range.
		View view = inflater.inflate(R.layout.item_goods, null);
		TextView goodBrandTv = (TextView) view.findViewById(R.id.tv_brand);
		TextView priceTv = (TextView) view.findViewById(R.id.tv_price);
		TextView countTv = (TextView) view.findViewById(R.id.tv_count);
		ImageView goodsIv = (ImageView) view.findViewById(R.id.iv_goods);
		ImageUtils.setImageBig(list.get(position).getDetailList().get(i).getProductImage(), goodsIv);
		goodBrandTv.setText(list.get(position).getDetailList().get(i).getProductName());
		priceTv.setText("¥" + list.get(position).getDetailList().get(i).getPrice());
		// The count is shown as × followed by the value, so a count of 3 reads ×3.
		countTv.setText("×" + list.get(position).getDetailList().get(i).getCount());
		return view;
	}

	class ViewHolder {
		TextView tvConfirm; // 确定收货
		TextView tvLogist; // 物流信息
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
			// In this adapter code 1 means logistics. In the completed-order and to-pay adapters,
			// code 1 means delete or cancel, so callers must read the code per adapter.
			switch (v.getId()) {
			case R.id.tv_logistics_information:
				callback.itemClick(position, 1);
				break;
			case R.id.tv_confirm_receipt:
				callback.itemClick(position, 2);
				break;
			default:
				break;
			}
		}
	}
}
