/*
 * Shows a list of ProductBean rows, each with the product image, its name, its price with a ¥
 * prefix, and one view per label. getView inflates item_home_product only when no recycled row is
 * passed in, and keeps the row's child views in a ViewHolder stored as the row's tag.
 * initializeViews then fills that holder from the product at the position. Rows are reused, so
 * initializeViews clears the label container first and a reused row never keeps labels from an
 * earlier product.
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
import com.obbero.e_commerce.bean.ProductBean;
import com.obbero.e_commerce.utils.ImageUtils;
import com.obbero.e_commerce.utils.LableUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * The caller's list is kept by reference, not copied, so getCount and getItem always read its
	 * current contents.
	 */
	private List<ProductBean> list;
	
	public HomeAdapter(Context context, ArrayList<ProductBean> list) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProductBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows the slot rather than the product when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.item_home_product, null);
			holder = new ViewHolder();
			
			holder.imageIv = (ImageView) view.findViewById(R.id.image_iv);
			holder.titleTv = (TextView) view.findViewById(R.id.title_tv);
			holder.lablesLayout = (LinearLayout) view.findViewById(R.id.lables_layout);
			holder.priceTv = (TextView) view.findViewById(R.id.price_tv);
			
            view.setTag(holder);
		}

		// The holder is read back from the tag on both the new-row and the recycled path, so it is
		// set before initializeViews runs.
		holder = (ViewHolder) view.getTag();
		initializeViews(getItem(i), holder);
		return view;
	}
	
    protected class ViewHolder {
		
		private ImageView imageIv;
		private TextView titleTv;
		private LinearLayout lablesLayout;
		private TextView priceTv;
		
	}
    
    private void initializeViews(ProductBean homeProductBean, ViewHolder holder) {
    	ImageUtils.setImageBig(homeProductBean.getImage(), holder.imageIv);
    	holder.titleTv.setText(homeProductBean.getName());
    	holder.priceTv.setText("¥" + homeProductBean.getPrice());
    	
    	// A recycled row still holds the label views of the product it showed before. For example,
    	// a row that showed 3 labels and is reused for a product with 1 would show 4 without this
    	// step.
    	holder.lablesLayout.removeAllViews();
    	// A null or empty label list leaves the container empty. Otherwise labels are added in
    	// list order, with each label's index passed along.
    	if (homeProductBean.getLableList() != null) {
			int lablesCount = homeProductBean.getLableList().size();
			if (lablesCount > 0) {
				for(int i = 0; i < lablesCount; i++ ) {
					holder.lablesLayout.addView(LableUtils.getLableItemView(i, layoutInflater, homeProductBean.getLableList().get(i)));
				}
			}
		}
    }
}
