/*
 * Shows the shopping cart stored through DbUtil and keeps row selection, quantities and the total
 * price in step with that store. Each onResume reloads the rows into list, builds a new
 * CartAdapter and recomputes the total, so changes made on other screens appear on return. Row
 * actions arrive through itemClick with a tag from the adapter. Every change is written with
 * DbUtil.edit or deleteCart, then the adapter is refreshed and initMoney recomputes money.
 * Settlement passes the selected rows to the order screen, or opens login first when the user is
 * not logged in.
 */
package com.obbero.e_commerce.view.cart;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.CartBean;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.listener.MyListViewItemListener;
import com.obbero.e_commerce.utils.DbUtil;
import com.obbero.e_commerce.utils.MathUtil;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.view.adapter.CartAdapter;
import com.obbero.e_commerce.view.base.BaseFragment;
import com.obbero.e_commerce.view.customview.MyDialog;
import com.obbero.e_commerce.view.home.ActivityProductDetail;
import com.obbero.e_commerce.view.home.ActivitySureOrder;
import com.obbero.e_commerce.view.info.LoginActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 * 
 */
public class FragmentCartTab extends BaseFragment implements
		MyListViewItemListener, CompoundButton.OnCheckedChangeListener,
		View.OnClickListener, MyDialog.ItemClickListener {

	private CheckBox select_all_cb;
	private ListView cart_listview;
	private CartAdapter adapter;
	private List<CartBean> list;
	private View rootView;

	private TextView money_tv;
	private Button settlement_btn;
	private MyDialog delete_dialog;
	private String userId;
	private String token;
	private double money;
	/**
	 * Set by toSettlement to the rows handed to the order screen.
	 */
	private List<CartBean> selectedList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cart_tab, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;

		initView();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		Log.e("FragmentCartTab", "onResume");

		// setListener runs before setData, so the select-all listener is already set when setData
		// calls setChecked. CompoundButton calls that listener only when the checked state
		// actually changes.
		setListener();
		setData();

	}

	private void initView() {
		settlement_btn = (Button) rootView.findViewById(R.id.settlement_btn);
		select_all_cb = (CheckBox) rootView.findViewById(R.id.select_all_cb);

		cart_listview = (ListView) rootView.findViewById(R.id.cart_listview);
		money_tv = (TextView) rootView.findViewById(R.id.money_tv);
	}

	/**
	 * Replaces list with a fresh read of the cart and builds a new adapter on every call, so row
	 * objects from an earlier read are no longer the ones shown.
	 */
	private void setData() {
		list = DbUtil.selectAll(getActivity());
		adapter = new CartAdapter(getActivity(), list, this);
		cart_listview.setAdapter(adapter);
		
		select_all_cb.setChecked(isSelectAll());
		
		initMoney();
	}

	/**
	 * Sums price times count over the selected rows with MathUtil.add and mul, stores the sum in
	 * money and shows it after the ¥ sign. Example: selected rows 12.5 × 2 and 3 × 1, with one
	 * unselected row skipped, give 28.0, shown as ¥28.0. When no row is selected it shows ¥0.0.
	 */
	private double initMoney() {
		money = 0;

		for (int i = 0; i < list.size(); i++) {
			CartBean bean = list.get(i);
			if (bean.getSelected()) {
				double price = bean.getPrice();
				int count = bean.getCount();
				money = MathUtil.add(money, MathUtil.mul(price, count));
			}
		}
		money_tv.setText("¥" + money);
		
		return money;
	}

	private void setListener() {
		select_all_cb.setOnCheckedChangeListener(this);
		settlement_btn.setOnClickListener(this);
	}

	@Override
	public void itemClick(int position, int tag) {

		// Tags from the adapter: 1 decreases, 2 increases, 3 toggles selection, 4 asks to delete
		// and 5 opens the product detail; any other tag is ignored.
		switch (tag) {
		case 1:
			reduceNumber(position);
			break;

		case 2:
			addNumber(position);
			break;

		case 3:
			editCheckState(position);
			break;

		case 4:
			showDeleteDialog(position);
			break;

		case 5:
			Intent detailIntent = new Intent(getActivity(),
					ActivityProductDetail.class);

			detailIntent
					.putExtra(ParserUtil.PRODUCTID, list.get(position).getProductId());

			startActivity(detailIntent);
			break;

		default:
			break;
		}
	}

	private void reduceNumber(int position) {
		int number = list.get(position).getCount();
		// A count never drops below 1 here: at 1 nothing is stored and only the total is redrawn.
		// Removing a row goes through the delete dialog instead.
		if (number > 1) {
			int newNum = --number;
			CartBean bean = list.get(position);
			bean.setCount(newNum);
			DbUtil.edit(getActivity(), bean);
			adapter.notifyDataSetChanged();
		}

		initMoney();
	}

	private void addNumber(int position) {
		int number = list.get(position).getCount();
		// No upper bound is applied; the new count is written to the database before the list is
		// redrawn.
		int newNum = ++number;
		CartBean bean = list.get(position);
		bean.setCount(newNum);
		DbUtil.edit(getActivity(), bean);
		adapter.notifyDataSetChanged();

		initMoney();
	}

	private void editCheckState(int position) {
		CartBean bean = list.get(position);
		boolean isSelected = bean.getSelected();
		bean.setSelected(!isSelected);
		DbUtil.edit(getActivity(), bean);

		// If this toggle made every row selected, the box turns checked and onCheckedChanged runs
		// checkedAll(true), which finds nothing left to change. If it unselected a row, the box
		// unchecks and no row changes.
		select_all_cb.setChecked(isSelectAll());
		adapter.notifyDataSetChanged();

		initMoney();
	}

	public void showDeleteDialog(int position) {
		if (delete_dialog == null) {
			delete_dialog = new MyDialog(getActivity(), "确定删除商品?",
					R.style.MyDialog);
		}
		// The row index is kept on the shared dialog and read back in ok, so ok deletes the row
		// from the most recent prompt.
		delete_dialog.setPosition(position);
		delete_dialog.show();
		delete_dialog.setItemClickListener(this);
	}

	private void dimissDeleteDialog() {
		if (delete_dialog != null && delete_dialog.isShowing()) {
			delete_dialog.dismiss();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Only checking the box acts. Unchecking it, by hand or from editCheckState, leaves every
		// row's selection as it is, so this path never reaches the false branch of checkedAll.
		if (isChecked) {
			checkedAll(isChecked);
		}
	}

	/**
	 * Writes only the rows whose state differs, then refreshes the list and the total.
	 */
	private void checkedAll(boolean isChecked) {
		if (isChecked) {
			for (int i = 0; i < list.size(); i++) {
				CartBean bean = list.get(i);
				if (!bean.getSelected()) {
					bean.setSelected(true);
					DbUtil.edit(getActivity(), bean);
				}
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				CartBean bean = list.get(i);
				if (bean.getSelected()) {
					bean.setSelected(false);
					DbUtil.edit(getActivity(), bean);
				}
			}
		}

		adapter.notifyDataSetChanged();
		initMoney();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settlement_btn:
			toSettlement();
			break;

		default:
			break;
		}
	}

	@Override
	public void ok() {
		// Deletes the stored row first, then removes the same index from list, so the adapter,
		// list and database stay aligned.
		int position = delete_dialog.getPosition();
		DbUtil.deleteCart(getActivity(), list.get(position));
		list.remove(position);
		adapter.notifyDataSetChanged();

		initMoney();
	}

	@Override
	public void cancel() {
		dimissDeleteDialog();
	}
	
	/**
	 * Holds the same CartBean objects as list, in cart order; when nothing is selected the result
	 * is empty, never null.
	 */
	private ArrayList<CartBean> getSelectedProductList() {
		ArrayList<CartBean> selectedList = new ArrayList<CartBean>();
		for (int i = 0; i < list.size(); i++) {
			CartBean bean = list.get(i);
			if (bean.getSelected()) {
				selectedList.add(list.get(i));
			}
		}
		return selectedList;
	}
	
	private void toSettlement() {
		// Login is checked first. A logged-out user is sent to login, and onResume reloads the
		// cart on return.
		if (UserInfoUrils.getIsLogin(getActivity())) {
			selectedList = getSelectedProductList();

			if (selectedList == null || selectedList.size() == 0) {
				ToastUtil.makeShortText(getActivity(), "请选择要结算的商品");
				return;
			}

			Intent detailIntent = new Intent(getActivity(),
					ActivitySureOrder.class);
			detailIntent
					.putExtra("selectedList", (Serializable) selectedList);
			startActivity(detailIntent);
		} else {
			Intent loginIntent = new Intent(getActivity(),
					LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	/**
	 * True only for a non-empty list in which every row is selected. An empty or null list gives
	 * false, so the box stays unchecked on an empty cart.
	 */
	private boolean isSelectAll() {
		boolean selectAll = true;
		
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CartBean bean = list.get(i);
				if (!bean.getSelected()) {
					selectAll = false;
				}
			}
		} else {
			selectAll = false;
		}
		
		return selectAll;
	}

}
