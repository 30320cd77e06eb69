/*
 * Lists provinces loaded by Utils.getLocalProviceData and starts the city list for the one tapped.
 * A tap passes that province's cities and name as the "city_list" and "provice" extras, which
 * ChooseAddressCityListActivity reads, and then finishes this screen.
 */
package com.obbero.e_commerce.view.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.LocalProviceBean;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.adapter.ChoolseAddressProviceListAdapter;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.TitleBar;
import com.obbero.e_commerce.view.customview.TitleBar.TitleBarClickListener;

import java.util.ArrayList;

/**
 * 省列表
 */
public class ChooseAddressProviceListActivity extends BaseActivity implements
		TitleBarClickListener, OnItemClickListener {

	private TitleBar titleBar;
	private ListView lv_address;
	private ArrayList<LocalProviceBean> list;
	private ChoolseAddressProviceListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_address);
		initView();
		setData();
		setListener();
	}

	private void setListener() {
		titleBar.setTopBarClickListener(this);
		lv_address.setOnItemClickListener(this);
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		lv_address = (ListView) findViewById(R.id.lv_address);
	}

	private void setData() {
		// The list is kept in a field because onItemClick reads the tapped province from it by
		// position.
		list = Utils.getLocalProviceData(this);
		adapter = new ChoolseAddressProviceListAdapter(this, list);
		lv_address.setAdapter(adapter);
	}

	@Override
	public void leftClick() {
		finish();
	}

	@Override
	public void rightClick() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ChooseAddressCityListActivity.class);
		// The city screen reads this extra with getSerializableExtra and casts it to
		// ArrayList<LocalCityBean>, so the value put here must have that type.
		intent.putExtra("city_list", list.get(position).getCity_list());
		intent.putExtra("provice", list.get(position).getName());
		startActivity(intent);
		// Finishing right after starting the city screen keeps this list off the back stack; the
		// city screen also finishes after a choice, so back then returns past both.
		finish();
	}
}
