package com.obbero.e_commerce.listener;

/**
 * Callback for list rows; type is 1 reduce, 2 add, 3 toggle selection, 4 long-press delete, 5
 * whole-row click, as CartAdapter sends them.
 */
public interface MyListViewItemListener {
	/**
	 * 类型1.减 2.加 3.点击选中状态 4.长按删除 5.整个条目点击
	 */
	public void itemClick(int position, int type);
}
