/*
 * Shows the user's orders in three tabs: pay, receive and complete. Each tab is a fragment in the
 * same frame layout, and one is shown while the others are hidden. A radio-button click calls
 * toPay, toReceive or toComplete. That method begins a transaction, shows the chosen fragment or
 * adds it, lets hideFragment add hides for the others, and commits. The same click slides the
 * indicator line to the clicked button's left edge.
 */
package com.obbero.e_commerce.view.info;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.view.base.BaseFragmentActivity;
import com.obbero.e_commerce.view.customview.TitleBar;

public class MyOrderActivity extends BaseFragmentActivity implements
		TitleBar.TitleBarClickListener, View.OnClickListener {
	private TitleBar titleBar;
	private RadioButton radiobtnPay;
	private RadioButton radiobtnReceive;
	private RadioButton radiobtnComplete;
	private ImageView mImageView;
	private float mCurrentCheckedRadioLeft;
	private ObjectAnimator animator;


	private FragmentPayTab payFragment;
	private FragmentReceiveTab receiveFragment;
	private FragmentCompleteTab completeFragment;
	/**
	 * Shared by the to* methods and hideFragment. It is valid only between beginTransaction and
	 * commit in one call, so hideFragment must run inside that window.
	 */
	private FragmentTransaction transaction;
	private AnimationSet set;

	private int current_tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initView();
		setListener();
		// The pay tab opens first, but the indicator line is not moved here; it only animates when
		// a tab is clicked. A recreated screen gets its tabs back from the fragment manager, all
		// shown, and shows again only the tab it showed.
		if (savedInstanceState == null) {
			toPay();
		} else {
			// The tags match those given in the to* methods. A tab that was never opened comes
			// back null, and its to* method then creates it.
			payFragment = (FragmentPayTab) getSupportFragmentManager().findFragmentByTag("pay");
			receiveFragment = (FragmentReceiveTab) getSupportFragmentManager().findFragmentByTag("receive");
			completeFragment = (FragmentCompleteTab) getSupportFragmentManager().findFragmentByTag("complete");
			// getInt returns 0 when the key is missing, which falls through to the pay tab.
			switch (savedInstanceState.getInt("current_tab")) {
			case 1:
				toReceive();
				break;
			case 2:
				toComplete();
				break;
			default:
				toPay();
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("current_tab", current_tab);
	}

	private void setListener() {
		titleBar.setTopBarClickListener(this);
		radiobtnPay.setOnClickListener(this);
		radiobtnReceive.setOnClickListener(this);
		radiobtnComplete.setOnClickListener(this);
	}

	private void initView() {
		 titleBar = (TitleBar) findViewById(R.id.title_bar);
		 radiobtnComplete = (RadioButton) findViewById(R.id.radiobtn_complete);
		 radiobtnReceive = (RadioButton) findViewById(R.id.radiobtn_receive);
		 radiobtnPay = (RadioButton) findViewById(R.id.radiobtn_pay);
		 mImageView = (ImageView) findViewById(R.id.line);
	}

	@Override
	public void leftClick() {
		finish();
	}

	@Override
	public void rightClick() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radiobtn_pay:
			toPay();
			// The button's left edge within its parent is used as the line's translation offset.
			// For example, a button whose left is 360 px slides the line to 360 px from its
			// laid-out position over 300 ms.
			animator = ObjectAnimator.ofFloat(mImageView, "translationX", radiobtnPay.getLeft());
			animator.setDuration(300);
			animator.start();
			break;

		case R.id.radiobtn_receive:
			toReceive();
			animator = ObjectAnimator.ofFloat(mImageView, "translationX", radiobtnReceive.getLeft());
			animator.setDuration(300);
			animator.start();
			break;
		case R.id.radiobtn_complete:
			toComplete();
			animator = ObjectAnimator.ofFloat(mImageView, "translationX", radiobtnComplete.getLeft());
			animator.setDuration(300);
			animator.start();
			break;
		default:
			break;
		}
	}

	/**
	 * current_tab is set to 0 for pay, 1 for receive and 2 for complete; it is saved with the
	 * screen's state so that a recreated screen shows the same tab.
	 */
	public void toPay() {
		current_tab = 0;
		// A new transaction is begun on every call and kept in the field, so hideFragment can add
		// to it.
		transaction = getSupportFragmentManager().beginTransaction();
		if (payFragment != null) {
			transaction.show(payFragment);
		} else {
			payFragment = new FragmentPayTab();
			// The tag is what onCreate uses to find this fragment again after the screen is
			// recreated.
			transaction.add(R.id.listview_framelayout, payFragment, "pay");
		}
		// Called after the show or add, so the chosen fragment is passed in and excluded from
		// hiding.
		hideFragment(payFragment);
		// Unlike commit(), commitAllowingStateLoss does not throw if state was already saved. In
		// that case the tab change may be lost on recreation.
		transaction.commitAllowingStateLoss();
	}

	public void toReceive() {
		current_tab = 1;
		transaction = getSupportFragmentManager().beginTransaction();
		if (receiveFragment != null) {
			transaction.show(receiveFragment);
		} else {
			receiveFragment = new FragmentReceiveTab();
			transaction.add(R.id.listview_framelayout, receiveFragment, "receive");
		}
		hideFragment(receiveFragment);
		transaction.commitAllowingStateLoss();
	}

	public void toComplete() {
		current_tab = 2;
		transaction = getSupportFragmentManager().beginTransaction();
		if (completeFragment != null) {
			transaction.show(completeFragment);
		} else {
			completeFragment = new FragmentCompleteTab();
			transaction.add(R.id.listview_framelayout, completeFragment, "complete");
		}
		hideFragment(completeFragment);
		transaction.commitAllowingStateLoss();
	}

	private void hideFragment(Fragment fragment) {
		// Tabs that were never created are null and skipped. The fragment passed in is left
		// visible by the equals check.
		if (payFragment != null && !payFragment.equals(fragment)) {
			transaction.hide(payFragment);
		}
		if (receiveFragment != null && !receiveFragment.equals(fragment)) {
			transaction.hide(receiveFragment);
		}
		if (completeFragment != null && !completeFragment.equals(fragment)) {
			transaction.hide(completeFragment);
		}
	}

}
