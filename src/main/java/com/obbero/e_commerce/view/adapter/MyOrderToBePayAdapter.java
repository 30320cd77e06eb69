/*
 * Lists orders waiting for payment, one row per OrderBean. Each row shows the order id, the
 * creation time, one product view per order detail with its spec name, a cancel button and a pay
 * button. getView reuses the ViewHolder kept in a recycled row's tag, or inflates item_order_pay
 * and caches its views. It then clears the goods container and refills it through getGoodsView.
 * Taps reach the constructor's MyListViewItemListener as itemClick(position, code): code 1 for
 * cancel order and 2 for pay.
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
import com.obbero.e_commerce.bean.OrderDetailBean;
import com.obbero.e_commerce.listener.MyListViewItemListener;
import com.obbero.e_commerce.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderToBePayAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OrderBean> list;
	/**
	 * One listener serves both buttons of every row; the code passed to itemClick says which
	 * button was tapped.
	 */
	private MyListViewItemListener callback;

	public MyOrderToBePayAdapter(Context context, List<OrderBean> list, MyListViewItemListener callback) {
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
	View view;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order_pay, null);
			holder.orderNumberTv = (TextView) convertView.findViewById(R.id.order_number_tv);
			holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.goods_layout);
			
			holder.tv_cancel_order = (TextView) convertView.findViewById(R.id.tv_cancel_order);
			holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.orderNumberTv.setText(list.get(position).getOrderId());
		holder.tv_date.setText(list.get(position).getCreateTime());
		
		// Views left over from the order a recycled row showed before are removed here, so only
		// this order's products are shown.
		if (holder.goodsLayout.getChildCount() > 0) {
			holder.goodsLayout.removeAllViews();
		}
		// 添加商品图片
		ArrayList<OrderDetailBean> orderDetailList = list.get(position).getDetailList();
		if (orderDetailList != null) {
			for (int i = 0; i < orderDetailList.size(); i++) {
				holder.goodsLayout.addView(getGoodsView(position, i));
			}
		}
	

		// A new listener is set for each button on every bind, so that the captured position
		// follows the order shown now on a recycled row.
		holder.tv_cancel_order.setOnClickListener(new MyItemClickListener(position));
		holder.tv_pay.setOnClickListener(new MyItemClickListener(position));
		return convertView;
	}

	/** 获取商品图片的View */
	private View getGoodsView(int position, int i) {
		// Uses item_sure_order rather than item_goods and fills a spec name as well as image,
		// title, price and count. A new view is built per detail.
		View	view = inflater.inflate(R.layout.item_sure_order, null);
		TextView goodBrandTv = (TextView) view.findViewById(R.id.good_title_tv);
		TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
		TextView countTv = (TextView) view.findViewById(R.id.count_tv);
		TextView specsTv = (TextView) view.findViewById(R.id.specs_tv);
		ImageView goodsIv = (ImageView) view.findViewById(R.id.good_image_iv);
		// The price and count are joined after the ¥ and × signs; a price of 20 and a count of 1
		// show as ¥20 and ×1.
		priceTv.setText("¥" + list.get(position).getDetailList().get(i).getPrice());
		countTv.setText("×" + list.get(position).getDetailList().get(i).getCount());
		goodBrandTv.setText(list.get(position).getDetailList().get(i).getProductName());
		specsTv.setText(list.get(position).getDetailList().get(i).getSpecsName());
		ImageUtils.setImageBig(list.get(position).getDetailList().get(i).getProductImage(), goodsIv);
		return view;
	}

	class ViewHolder {

		TextView tv_cancel_order;
		TextView tv_pay;
		TextView tv_date;
		TextView orderNumberTv;
		LinearLayout goodsLayout;
		ImageView goodsIv;
		TextView countTv,goodBrandTv,priceTv,specsTv;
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
			// In this adapter code 1 means cancel and code 2 means pay. A click from any other
			// view is ignored.
			switch (v.getId()) {
			case R.id.tv_cancel_order:
				callback.itemClick(position, 1);
				break;

			case R.id.tv_pay:
				callback.itemClick(position, 2);
				break;

			default:
				break;
			}
		}
	}
}
