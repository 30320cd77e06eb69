/*
 * Hosts the app's four bottom tabs, keeping one content fragment visible in content_layout at a
 * time and recolouring the tab bar to match. Taps on the tab layouts go through onClick to toHome,
 * toStore, toCart or toMine. Each of these begins one transaction in the shared transaction field,
 * shows or adds its own fragment, hides the others through hideFragment, commits, then repaints
 * the bar with selectTab. current_tab holds the open tab index and stops a repeat tap from
 * rebuilding anything. Back opens an exit dialog whose confirm ends the process, and startup also
 * brings up the share and push libraries.
 */
package com.obbero.e_commerce.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.http.RequestListener;
import com.obbero.e_commerce.view.cart.FragmentCartTab;
import com.obbero.e_commerce.view.customview.MyDialog;
import com.obbero.e_commerce.view.home.FragmentHomeTab;
import com.obbero.e_commerce.view.info.FragmentMineTab;
import com.obbero.e_commerce.view.store.FragmentStoreTab;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

/**
 * 主页面容器
 */
public class HomePageActivity extends BaseFragmentActivity implements
		View.OnClickListener, RequestListener, MyDialog.ItemClickListener {

	private RelativeLayout tab1_layout;
	private RelativeLayout tab2_layout;
	private RelativeLayout tab3_layout;
	private RelativeLayout tab4_layout;

	private TextView tab1_tv;
	private TextView tab2_tv;
	private TextView tab3_tv;
	private TextView tab4_tv;

	private ImageView tab1_iv;
	private ImageView tab2_iv;
	private ImageView tab3_iv;
	private ImageView tab4_iv;

	private FragmentHomeTab homeFragment;
	private FragmentStoreTab storeFragment;
	private FragmentCartTab cartFragment;
	private FragmentMineTab mineFragment;

	/**
	 * Shared between each tab method and hideFragment: it must be begun before hideFragment runs,
	 * because hideFragment adds its hide steps to this same transaction.
	 */
	private FragmentTransaction transaction;
	/**
	 * Set to the last created instance in initView and cleared in onDestroy, so it does not keep a
	 * finished activity.
	 */
	public static HomePageActivity instance;

	/**
	 * -1 matches no tab, so the first toHome call from initView passes its guard; after that 0 is
	 * home, 1 store, 2 cart and 3 mine.
	 */
	public int current_tab = -1;

	/**
	 * Built on first use in showExitDialog and reused for every later back press.
	 */
	private MyDialog exit_dialog;

	/**
	 * Created with the activity, so its posts run on the thread that built the activity.
	 */
	public Handler handler = new Handler();
	private PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		initView();

		setListener();
	}

	private void initView() {
		instance = this;

		ShareSDK.initSDK(this);
		mPushAgent = PushAgent.getInstance(this);
		// 开启推送并设置注册的回调处理
		mPushAgent.setNotificationPlaySound(1);
		mPushAgent.onAppStart();
		// enable takes mRegisterCallback, which the push agent calls back once registration
		// completes.
		mPushAgent.enable(mRegisterCallback);

		tab1_layout = (RelativeLayout) findViewById(R.id.tab1_layout);
		tab2_layout = (RelativeLayout) findViewById(R.id.tab2_layout);
		tab3_layout = (RelativeLayout) findViewById(R.id.tab3_layout);
		tab4_layout = (RelativeLayout) findViewById(R.id.tab4_layout);

		tab1_tv = (TextView) findViewById(R.id.tab1_tv);
		tab2_tv = (TextView) findViewById(R.id.tab2_tv);
		tab3_tv = (TextView) findViewById(R.id.tab3_tv);
		tab4_tv = (TextView) findViewById(R.id.tab4_tv);

		tab1_iv = (ImageView) findViewById(R.id.tab1_iv);
		tab2_iv = (ImageView) findViewById(R.id.tab2_iv);
		tab3_iv = (ImageView) findViewById(R.id.tab3_iv);
		tab4_iv = (ImageView) findViewById(R.id.tab4_iv);

		// After a recreation the fragment manager has restored the tab fragments; they are taken
		// back by tag, so the tab methods show them instead of adding second ones.
		homeFragment = (FragmentHomeTab) getSupportFragmentManager().findFragmentByTag("home");
		storeFragment = (FragmentStoreTab) getSupportFragmentManager().findFragmentByTag("store");
		cartFragment = (FragmentCartTab) getSupportFragmentManager().findFragmentByTag("cart");
		mineFragment = (FragmentMineTab) getSupportFragmentManager().findFragmentByTag("mine");

		// Opens the first tab. After a recreation this shows the restored home fragment and hides
		// any other restored ones in the same transaction.
		toHome();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see the intent that brought the
		// running activity forward, not the one that first created it.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Finishes the activity one second later, through a Handler made on the calling thread.
	 */
	private void autoLogout() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}

	/**
	 * Called from onCreate and again on each switchTab; setting a listener again replaces the
	 * earlier one, so a tap is not handled twice.
	 */
	private void setListener() {
		tab1_layout.setOnClickListener(this);
		tab2_layout.setOnClickListener(this);
		tab3_layout.setOnClickListener(this);
		tab4_layout.setOnClickListener(this);

		mPushAgent.enable(mRegisterCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1_layout:
			toHome();
			break;

		case R.id.tab2_layout:
			toStore();
			break;

		case R.id.tab3_layout:
			toCart();
			break;

		case R.id.tab4_layout:
			toMine();
			break;

		default:
			break;
		}
	}

	public void toHome() {
		// A tap on the tab already open does nothing, so no empty transaction is committed and the
		// bar is not repainted.
		if (current_tab != 0) {
			current_tab = 0;
			transaction = getSupportFragmentManager().beginTransaction();
			if (homeFragment != null) {
				transaction.show(homeFragment);
			} else {
				homeFragment = new FragmentHomeTab();
				// The tag is what initView uses to find this fragment again after the activity is
				// recreated.
				transaction.add(R.id.content_layout, homeFragment, "home");
			}
			hideFragment(homeFragment);
			// commitAllowingStateLoss does not throw when called after the state was saved, but
			// such a switch can be lost if the activity is later restored.
			transaction.commitAllowingStateLoss();

			// current_tab is now 0, so selectTab paints home orange with its selected icon and the
			// other three grey.
			selectTab(current_tab);
		}
	}

	public void toStore() {
		if (current_tab != 1) {
			current_tab = 1;
			transaction = getSupportFragmentManager().beginTransaction();
			if (storeFragment != null) {
				transaction.show(storeFragment);
			} else {
				storeFragment = new FragmentStoreTab();
				transaction.add(R.id.content_layout, storeFragment, "store");
			}
			hideFragment(storeFragment);
			transaction.commitAllowingStateLoss();

			selectTab(current_tab);
		}
	}

	public void toCart() {
		if (current_tab != 2) {
			current_tab = 2;
			transaction = getSupportFragmentManager().beginTransaction();
			// As with home and store, the cart is created once and then only shown or hidden; it
			// rebuilds its list in its onResume, on each return from the screens that change the
			// cart.
			if (cartFragment != null) {
				transaction.show(cartFragment);
			} else {
				cartFragment = new FragmentCartTab();
				transaction.add(R.id.content_layout, cartFragment, "cart");
			}
			hideFragment(cartFragment);
			transaction.commitAllowingStateLoss();

			tab3_iv.setImageResource(R.mipmap.tab3_selected);
			tab3_tv.setTextColor(getResources().getColor(
					R.color.main_theme_oranage));

			selectTab(current_tab);
		}
	}

	public void toMine() {
		if (current_tab != 3) {
			current_tab = 3;
			transaction = getSupportFragmentManager().beginTransaction();
			// As with the cart, the mine fragment is created once and then only shown or hidden.
			if (mineFragment != null) {
				transaction.show(mineFragment);
			} else {
				mineFragment = new FragmentMineTab();
				transaction.add(R.id.content_layout, mineFragment, "mine");
			}
			hideFragment(mineFragment);
			transaction.commitAllowingStateLoss();

			tab4_iv.setImageResource(R.mipmap.tab4_selected);
			tab4_tv.setTextColor(getResources().getColor(
					R.color.main_theme_oranage));

			selectTab(current_tab);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: it never finishes the activity, it only shows the exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The listener is set again on each call, after show; the dialog's ok and cancel then come
	 * back to this activity's ok and cancel.
	 */
	public void showExitDialog() {
		if (exit_dialog == null) {
			exit_dialog = new MyDialog(this, "确定退出?", R.style.MyDialog);
		}
		exit_dialog.show();
		exit_dialog.setItemClickListener(this);
	}

	private void dimissDialog() {
		if (exit_dialog != null && exit_dialog.isShowing()) {
			exit_dialog.dismiss();
		}
	}

	/**
	 * Hides every created tab fragment except f; a fragment still null was never added and is
	 * skipped. Example: opening store while home and cart exist hides home and cart, and the
	 * caller has already shown store.
	 */
	private void hideFragment(Fragment f) {
		if (homeFragment != null && !homeFragment.equals(f)) {
			transaction.hide(homeFragment);
		}
		if (storeFragment != null && !storeFragment.equals(f)) {
			transaction.hide(storeFragment);
		}
		if (cartFragment != null && !cartFragment.equals(f)) {
			transaction.hide(cartFragment);
		}
		if (mineFragment != null && !mineFragment.equals(f)) {
			transaction.hide(mineFragment);
		}
	}

	/**
	 * Colours the chosen tab's text orange with its selected icon, and the other three grey with
	 * unselected icons; a value outside 0 to 3 changes nothing.
	 */
	private void selectTab(int tab) {
		switch (tab) {
		case 0:
			tab1_tv.setTextColor(getResources().getColor(
					R.color.main_theme_oranage));
			tab1_iv.setImageResource(R.mipmap.tab1_selected);

			tab2_tv.setTextColor(getResources().getColor(
					R.color.home_page_tab_text_gray));
			tab2_iv.setImageResource(R.mipmap.tab2_un_selected);

			tab3_tv.setTextColor(getResources().getColor(
					R.color.home_page_tab_text_gray));
			tab3_iv.setImageResource(R.mipmap.tab3_un_selected);

			tab4_tv.setTextColor(getResources().getColor(
					R.color.home_page_tab_text_gray));
			tab4_iv.setImageResource(R.mipmap.tab4_un_selected);
			break;

		case 1:
			tab2_tv.setTextColor(getResources().getColor(
					R.color.main_theme_oranage));
			tab2_iv.setImageResource(R.mipmap.tab2_selected);

			tab1_tv.setTextColor(getResources().getColor(
					R.color.home_page_tab_text_gray));
			tab1_iv.setImageResource(R.mipmap.tab1_un_selected);

			tab3_tv.setTextColor(getResources().getColor(
					R.color.home_page_tab_text_gray));
			tab3_iv.setImageResource(R.mipmap.tab3_un_selected);

			tab4_tv.setTextColor(getResources().getColor(
					R.color.home_page_tab_text_gray));
			tab4_iv.setImageResource(R.mipmap.tab4_un_selected);
			break;

		case 2:
			tab3_tv.setTextColor(getResources().getColor(
					R.color.main_theme_oranage));
			tab3_iv.setImageResource(R.mipmap.tab3_selected);

			tab4_tv.setTextColor(getResources().getColor(
					R.color.home_page_tab_text_gray));
			tab4_iv.setImageResource(R.mipmap.tab4_un_selected);

			tab1_tv.setTextColor(getResources().getColor(
					R.color.home_page_tab_text_gray));
			tab1_iv.setImageResource(R.mipmap.tab1_un_selected);

			tab2_tv.setTextColor(getResources().getColor(
					R.color.home_page_tab_text_gray));
			tab2_iv.setImageResource(R.mipmap.tab2_un_selected);
			break;

		case 3:
			tab4_tv.setTextColor(getResources().getColor(
					R.color.main_theme_oranage));
			tab4_iv.setImageResource(R.mipmap.tab4_selected);

			tab1_tv.setTextColor(getResources().getColor(
					R.color.home_page_tab_text_gray));
			tab1_iv.setImageResource(R.mipmap.tab1_un_selected);

			tab2_tv.setTextColor(getResources().getColor(
					R.color.home_page_tab_text_gray));
			tab2_iv.setImageResource(R.mipmap.tab2_un_selected);

			tab3_tv.setTextColor(getResources().getColor(
					R.color.home_page_tab_text_gray));
			tab3_iv.setImageResource(R.mipmap.tab3_un_selected);
			break;

		}
	}

	@Override
	public void result(String result, boolean success, int type) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only while it still points at this activity, so a newer
		// instance set in initView is kept.
		if (instance == this) {
			instance = null;
		}
	}

	public void switchFragment() {
		toHome();
	}

	/**
	 * 当前主页所在Tab
	 * 
	 * @param page
	 */
	public void switchTab(int page) {

		// Listeners are set again before the click is simulated, so performClick reaches onClick.
		setListener();

		// performClick follows the same path as a user tap, onClick then the tab method. A page
		// outside 0 to 3 does nothing, and the tab already open stays as it is.
		switch (page) {
		case 0:
			tab1_layout.performClick();
			break;

		case 1:
			tab2_layout.performClick();
			break;

		case 2:
			tab3_layout.performClick();
			break;

		case 3:
			tab4_layout.performClick();
			break;

		default:
			break;
		}
	}

	@Override
	public void ok() {
		// Confirming ends the whole process at once instead of finishing the activity, so onPause,
		// onStop and onDestroy are not called.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void cancel() {
		// cancel closes the dialog and, unlike dismiss, also fires any cancel listener set on it.
		exit_dialog.cancel();
	}

	/**
	 * Passed to the push agent's enable calls in initView and setListener; the work for
	 * onRegistered is posted to handler's thread.
	 */
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(String registrationId) {
			handler.post(new Runnable() {

				@Override
				public void run() {
				}
			});
		}
	};

	public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
		@Override
		public void onUnregistered(String registrationId) {
			handler.postDelayed(new Runnable() {
				public void run() {
				}
			}, 2000);
		}
	};
}
