/*
 * Declares a callback that receives the position of a clicked pager item.
 */
package com.obbero.e_commerce.listener;

/**
 * ViewPager条目点击监听
 */
public interface ViewPagerItemClickListener {
	public void onItemClick(int position);
}
