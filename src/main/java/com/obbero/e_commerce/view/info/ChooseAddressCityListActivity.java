/*
 * Lists the cities of one province and writes the chosen province plus city into the open address
 * form. The list arrives as the "city_list" extra, sent together with "provice" by the province
 * list screen, which has already closed itself. A tap joins the two names, hands them to
 * NewAddressActivity.instance if one exists, then closes.
 */
package com.obbero.e_commerce.view.info;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.LocalCityBean;
import com.obbero.e_commerce.view.adapter.ChoolseAddressCityListAdapter;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.TitleBar;
import com.obbero.e_commerce.view.customview.TitleBar.TitleBarClickListener;

import java.util.ArrayList;

/**
 * 城市列表
 */
public class ChooseAddressCityListActivity extends BaseActivity implements TitleBarClickListener, OnItemClickListener{
	private TitleBar titleBar;
	private ListView lv_city;
	private ArrayList<LocalCityBean> list;
	private ChoolseAddressCityListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_address_city_list);
		initView();
		setData();
		setListener();
	}
	
	private void setListener() {
		titleBar.setTopBarClickListener(this);
		lv_city.setOnItemClickListener(this);
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		lv_city = (ListView) findViewById(R.id.lv_city);
	}
	
	private void setData(){
		// The adapter draws from this same list, so onItemClick can use the tapped position to
		// pick the city.
		list = (ArrayList<LocalCityBean>) getIntent().getSerializableExtra("city_list");
		adapter = new ChoolseAddressCityListAdapter(this, list);
		lv_city.setAdapter(adapter);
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
		String provice = getIntent().getStringExtra("provice");
		String city = list.get(position).getName();
		// The static instance is checked for null; when there is no form the choice is dropped and
		// the screen still closes.
		if(NewAddressActivity.instance != null){
			// The names are joined with no separator, so province "A" and city "B" become "AB".
			NewAddressActivity.instance.setUserCity(provice+city);
		}
		finish();
		
	}

}
