/*
 * Shows one product: the product id comes from the launching intent, a detail request is sent, and
 * result fills the image, name, labels, prices and HTML description once the HTTP_PRODUCTDETAIL
 * reply parses to a non-null ProductBean. The add-to-cart, buy and favorite buttons get their
 * click listeners only at that point, so those paths can rely on productBean having been set. Both
 * cart and buy open a fresh spec dialog, which calls back into buyOrAddCart with the chosen type
 * and price. Add-to-cart saves a CartBean through DbUtil, while buy passes it to the order screen.
 * Scrolling fades the title bar in, and a reused share dialog offers QQ and WeChat sharing.
 */
package com.obbero.e_commerce.view.home;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.CartBean;
import com.obbero.e_commerce.bean.ProductBean;
import com.obbero.e_commerce.bean.SpecsBean;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.DbUtil;
import com.obbero.e_commerce.utils.ImageUtils;
import com.obbero.e_commerce.utils.LableUtils;
import com.obbero.e_commerce.utils.ShareSDKUtils;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.DialogShare;
import com.obbero.e_commerce.view.customview.MyScrollViewListener;
import com.obbero.e_commerce.view.customview.SelectProductSpecsDialog;
import com.obbero.e_commerce.view.customview.WebviewScrollview;
import com.obbero.e_commerce.view.info.LoginActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情
 * 
 */
public class ActivityProductDetail extends BaseActivity implements View.OnClickListener, SelectProductSpecsDialog.SelectProductSpecsDialogItemClickListener, DialogShare.ShareDialogItemClickListener,MyScrollViewListener{
	/**
	 * Starts fully transparent in initView; onMyScrollChanged then sets its opacity from the
	 * vertical scroll offset.
	 */
	private RelativeLayout  titleLayout;
	private WebviewScrollview scrollview;
	private ImageView productImageIv,leftIv,shareIv,collectIv;
	private TextView productNameTv,priceTv,oldPriceTv,productDetail;
	private RelativeLayout add_cart_layout,buy_layout;
	private WebView webview;
	/**
	 * Absolute path of the app icon written to a file in initView; qq() passes this path because
	 * QQ share params take an image path, while the WeChat methods pass a decoded bitmap.
	 */
	private String qqsharepng = "";
	/**
	 * Rebuilt on every cart or buy tap; addToCart and buy read the chosen spec and count back from
	 * it.
	 */
	private SelectProductSpecsDialog selectProductAttributeDialog;
	private ArrayList<SpecsBean> specsList;
	/**
	 * Stays null until a successful detail reply; the favorite replies update its favorite flag in
	 * place.
	 */
	private ProductBean productBean;
	private LinearLayout lablesLayout;
	private String productId,token,userId;
	/**
	 * 1 means add to cart and 2 means buy now; the dialog receives it and hands it back through
	 * buyOrAddCart.
	 */
	private int type;
	private WebSettings settings;
	private DialogShare dialogShare;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before setData, because the detail reply writes into the views and the
		// WebView configured there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		initView();
		setData();
		setListener();
	}

	/**
	 * 初始化控件
	 * */
	private void initView() {
		/**标题栏*/
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		// On API 21 and above the whole bar's opacity is set as a 0 to 1 float; below that, only
		// the background drawable's 0 to 255 alpha changes, so child views such as the back and
		// share icons stay visible.
		if(Build.VERSION.SDK_INT >= 21){
			titleLayout.setAlpha(0);
		}else{
			titleLayout.getBackground().setAlpha(0);
		}
		/**scrollview*/
		scrollview = (WebviewScrollview) findViewById(R.id.scrollView12);
		/**图片*/
		productImageIv = (ImageView) findViewById(R.id.product_image_iv);
		/**返回*/
		leftIv = (ImageView) findViewById(R.id.left_iv);
		/**分享*/
		shareIv = (ImageView) findViewById(R.id.share_iv);
		/**收藏*/
		collectIv = (ImageView) findViewById(R.id.collect_iv);
		/**产品名字*/
		productNameTv = (TextView) findViewById(R.id.product_name_tv);
		/**标签*/
		lablesLayout = (LinearLayout) findViewById(R.id.lables_layout);
		/**价格*/
		priceTv = (TextView) findViewById(R.id.price_tv);
		/**原价*/
		oldPriceTv = (TextView) findViewById(R.id.old_price_tv);
		/**produtc_detail*/
		productDetail = (TextView) findViewById(R.id.product_detail);
		/**加入购物车*/
		add_cart_layout = (RelativeLayout) findViewById(R.id.add_cart_layout);
		/**现在购买*/
		buy_layout = (RelativeLayout) findViewById(R.id.buy_layout);
		/**产品图片详情*/
		webview = (WebView) findViewById(R.id.webview);
	
		settings = webview.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		// JavaScript is enabled because the description HTML is rendered in this WebView by
		// result.
		settings.setJavaScriptEnabled(true);
		//是否启用页面缩放控制
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//默认文字大小
		settings.setDefaultFixedFontSize(16);
		// 将图片调整到适合webview的大小
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// 设置默认字体大小.你可以根据要求自行设定
		settings.setDefaultFontSize(16);
		// 设置WebView的显示模式
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		//重写WebViewClient
		webview.setWebViewClient(new MyWebClient());
		
		/***设置qq分享图片*/
		File file = ImageUtils.saveBitmap(this, BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
		// The icon is decoded and saved again on each creation of the activity, and only its path
		// is kept.
		qqsharepng = file.getAbsolutePath();
	}

	/**
	 * 设置控件监听事件
	 * */
	private void setListener() {
		/**返回*/
		leftIv.setOnClickListener(this);
		/**分享*/
		shareIv.setOnClickListener(this);
		// Drives the title bar fade in onMyScrollChanged.
		scrollview.setScrollViewListener(this);
	}

	/**
	 * 设置控件数据
	 * */
	private void setData() {
		getProductDetail(true);
	}
	/**
	 * With no network it only shows a toast. An empty product id sends nothing and shows no wait
	 * dialog. A null user id becomes an empty string, so logged-out users still get the detail,
	 * and result handles the reply under HTTP_PRODUCTDETAIL.
	 */
	private void getProductDetail(boolean showWaitDialog) {
		if(Utils.isNetworkConnected(this)){
			if(getIntent().hasExtra(ParserUtil.PRODUCTID)){
				productId = getIntent().getStringExtra(ParserUtil.PRODUCTID);
			}
			userId = UserInfoUrils.getUserId(this);
			if(userId==null){
				userId = "";
			}
			if(!TextUtils.isEmpty(productId)){
				if(showWaitDialog){
					showWaitDialog();
				}
				RequestMethod.getProductDetail(this, productId, userId);
			}
		}else{
			ToastUtil.makeShortText(this, "请检查网络！");
		}

	}
	/**
	 * Logged-out users are sent to LoginActivity instead. The product id is read from the intent
	 * again rather than taken from productBean.
	 */
	private void favoriteProduct(boolean showWaitDialog){
		if(UserInfoUrils.getIsLogin(this)){
			if(Utils.isNetworkConnected(this)){
				if(getIntent().hasExtra(ParserUtil.PRODUCTID)){
					productId = getIntent().getStringExtra(ParserUtil.PRODUCTID);
				}
				userId = UserInfoUrils.getUserId(this);
				token = UserInfoUrils.getToken(this);
				// If the product id, user id or token is empty, nothing is sent and no message is
				// shown.
				if(TextUtils.isEmpty(productId)||TextUtils.isEmpty(userId)||TextUtils.isEmpty(token)){
				
				}else{
					if(showWaitDialog){
						showWaitDialog();
					}
					RequestMethod.productFavorites(this, productId, userId, token);
					// This toast appears as soon as the request is sent, before the server
					// answers. The icon changes only on the HTTP_PRODUCTFAVORITES reply.
					ToastUtil.makeShortText(this, "收藏成功");
				}
			}else{
				ToastUtil.makeShortText(this, "请检查网络！");
			}
		}else{
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}

	}
	/**
	 * Mirrors favoriteProduct, but sends the cancel request, whose reply resets the flag to 0.
	 */
	private void cancelFavoriteProduct(boolean showWaitDialog){
		if(UserInfoUrils.getIsLogin(this)){
			if(Utils.isNetworkConnected(this)){
				if(getIntent().hasExtra(ParserUtil.PRODUCTID)){
					productId = getIntent().getStringExtra(ParserUtil.PRODUCTID);
				}
				userId = UserInfoUrils.getUserId(this);
				token = UserInfoUrils.getToken(this);
				if(TextUtils.isEmpty(productId)||TextUtils.isEmpty(userId)||TextUtils.isEmpty(token)){

				}else{
					if(showWaitDialog){
						showWaitDialog();
					}
					RequestMethod.productCancelFavorites(this, productId, userId, token);
					// This shows before the server answers. The icon is reset only on the
					// HTTP_PRODUCTCANCELFAVORITES reply.
					ToastUtil.makeShortText(this, "已取消收藏");
				}
			}else{
				ToastUtil.makeShortText(this, "请检查网络！");
			}
		}else{
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}

	}
	@Override
	public void onClick(View v) {
		// The cart, buy and collect buttons only receive this listener after a product has been
		// parsed; back and share are wired from the start in setListener.
		switch (v.getId()) {
		case R.id.add_cart_layout:
			type  =1;
			showBuyOrAddToCartDialog(type);
			break;
		case R.id.buy_layout:
			type = 2;
			showBuyOrAddToCartDialog(type);
			break;
		case R.id.left_iv:
			this.finish();
			break;
		case R.id.share_iv:
			showShareDialog();
			break;
		case R.id.collect_iv:
			if(productBean!=null){
				// Only a flag of exactly 0 counts as not favorited; any other value leads to a
				// cancel request.
				if(productBean.getIsFavorite()==0){//未收藏去收藏
					favoriteProduct(true);
				}else{//取消收藏
					cancelFavoriteProduct(true);
				}
			}
			break;
		}
	}
	/**加入购物车和购买时候选择规格界面*/
	private void showBuyOrAddToCartDialog(int type) {
		SpecsBean specsBean = null;
		if(productBean!=null&&productBean.getSpecsList()!=null){
			for (int i = 0; i < productBean.getSpecsList().size(); i++) {
				if(productBean.getSpecsList().get(i).getIsDefault()==1){
					specsBean = productBean.getSpecsList().get(i);
				}
			}
		}
		if(selectProductAttributeDialog!=null){
			if(!selectProductAttributeDialog.isShowing()){
				selectProductAttributeDialog.cancel();
			}
			// The old reference is always dropped, so each tap gets a dialog with fresh spec and
			// count state.
			selectProductAttributeDialog = null;
		}
		selectProductAttributeDialog = new SelectProductSpecsDialog(this,R.style.MyDialogStyle);
		Window win = selectProductAttributeDialog.getWindow();
		// Zero decor padding plus MATCH_PARENT width lets the dialog span the screen edge to edge,
		// with its height sized to its content.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		selectProductAttributeDialog.setSelectProductSpecsDialogItemClickListener(this);
		selectProductAttributeDialog.show();
		// Type and product are set after show(), and this order is kept when the dialog is built.
		selectProductAttributeDialog.setType(type);
		selectProductAttributeDialog.setProductBean(productBean,specsBean);
	}
	
	@Override
	public void selectProductSpecsDialogcancel() {
		
	}

	@Override
	public void buyOrAddCart(int type,double price) {
		// Values other than 1 and 2 are ignored.
		switch (type) {
		case 1://加入购物车
			addToCart(price);
			break;
		case 2://立即购买
			buy(price);
			break;
		}
	}
	/**加入到购物车*/
	private void addToCart(double price) {
		/**产品规格ID*/
		String specsId = "";
		/**产品规格NAME*/
		String specsName = "";
		/**产品名字*/
		String productName = "";
		/**产品id*/
		String productId = "";
		/**产品图片*/
		String productImage = "";
		/**产品数量*/
		int count = -1;
		// -1 is the sentinel for count, price and freight. Only exactly -1 is rejected, so a
		// freight of 0 passes.
		double transCost = -1;
		if(selectProductAttributeDialog!=null&&selectProductAttributeDialog.getSelectSpecsBean()!=null){
			specsId = selectProductAttributeDialog.getSelectSpecsBean().getSpecsId();
			specsName = selectProductAttributeDialog.getSelectSpecsBean().getSpecsName();
		}
		if(selectProductAttributeDialog!=null){
			count = selectProductAttributeDialog.getCount();
		}
		if(productBean!=null){
			productId = productBean.getProductId();
			productName = productBean.getName();
			productImage = productBean.getImage();
			transCost = productBean.getTranCost();
		}
		// The checks run in a fixed order (spec, count, price, freight), and only the first
		// failure is toasted. For example, a chosen spec, count 2, price 19.9 and tranCost 0 all
		// pass, and the item is saved.
		if(TextUtils.isEmpty(specsId)||TextUtils.isEmpty(specsName)){
			ToastUtil.makeShortText(this, "请选择规格");
		}else{
			if(count==-1){
				ToastUtil.makeShortText(this, "请重新选择数量");
			}else{
				if(price==-1){
					ToastUtil.makeShortText(this, "价格计算有误，无法加入到购物车");
				}else{
					if(transCost==-1){
						ToastUtil.makeShortText(this, "运费计算有误，无法加入到购物车");
					}else{
						CartBean cartBean = new CartBean();
						cartBean.setProductId(productId);
						cartBean.setProductName(productName);
						cartBean.setSelected(true);
						cartBean.setCount(count);
						cartBean.setPrice(price);
						cartBean.setProductImage(productImage);
						cartBean.setSpecsName(specsName);
						cartBean.setSpecsId(specsId);
						cartBean.setTranCost(transCost);
						// Saving to the local cart needs no login, unlike buy.
						DbUtil.saveCart(getApplicationContext(),cartBean);
						ToastUtil.makeShortText(this, "加入购物车");
						// The dialog is dismissed only on success, so after a validation toast it
						// stays open for another try.
						selectProductAttributeDialog.dismiss();
					}
				}
			}
		}
	
	}

	/**立即购买*/
	private void buy(double price) {
		// Buying requires login. The same sentinel checks as addToCart run before the order screen
		// is opened.
		if(UserInfoUrils.getIsLogin(this)){
			/**产品规格ID*/
			String specsId = "";
			/**产品规格NAME*/
			String specsName = "";
			/**产品名字*/
			String productName = "";
			/**产品id*/
			String productId = "";
			/**产品图片*/
			String productImage = "";
			/**产品数量*/
			int count = -1;
			double transCost = -1;
			if(selectProductAttributeDialog!=null&&selectProductAttributeDialog.getSelectSpecsBean()!=null){
				specsId = selectProductAttributeDialog.getSelectSpecsBean().getSpecsId();
				specsName = selectProductAttributeDialog.getSelectSpecsBean().getSpecsName();
			}
			if(selectProductAttributeDialog!=null){
				count = selectProductAttributeDialog.getCount();
			}
			if(productBean!=null){
				productId = productBean.getProductId();
				productName = productBean.getName();
				productImage = productBean.getImage();
				transCost = productBean.getTranCost();
			}
			if(TextUtils.isEmpty(specsId)||TextUtils.isEmpty(specsName)){
				ToastUtil.makeShortText(this, "请选择规格");
			}else{
				if(count==-1){
					ToastUtil.makeShortText(this, "请重新选择数量");
				}else{
					if(price==-1){
						ToastUtil.makeShortText(this, "价格计算有误，无法加入到购物车");
					}else{
						if(transCost==-1){
							ToastUtil.makeShortText(this, "运费计算有误，无法加入到购物车");
						}else{
							CartBean cartBean = new CartBean();
							cartBean.setProductId(productId);
							cartBean.setProductName(productName);
							cartBean.setSelected(true);
							cartBean.setCount(count);
							cartBean.setPrice(price);
							cartBean.setProductImage(productImage);
							cartBean.setSpecsName(specsName);
							cartBean.setSpecsId(specsId);
							cartBean.setTranCost(transCost);
							// The single item goes to ActivitySureOrder as a one-element list
							// under the key "selectedList".
							List<CartBean> selectedList = new ArrayList<CartBean>();
							selectedList.add(cartBean);
							selectProductAttributeDialog.dismiss();
							Intent intent =new Intent(this,ActivitySureOrder.class);
							// The cast picks the Serializable overload of putExtra; ArrayList
							// implements Serializable.
							intent.putExtra("selectedList", (Serializable)selectedList);
							startActivity(intent);
						}
					}
				}
			}

		}else{
			// For logged-out users the spec dialog is closed before LoginActivity opens.
			selectProductAttributeDialog.dismiss();
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
	}
	class MyWebClient extends WebViewClient{

		/**
		 * Returning true after loadUrl means every link is opened in this same WebView.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}

	@Override
	public void onMyScrollChanged(WebviewScrollview scrollView, int x, int y,
			int oldx, int oldy) {
		// Nothing shows for the first 180 px. Over the next 255 px each pixel adds one alpha step.
		// For example, y=307 gives (307-180)/255 ≈ 0.50 on API 21 and above, or a background alpha
		// of 127 below that. Offsets of 435 or more are fully opaque.
		int headerHeight = 180;
		if (y > headerHeight && y < (headerHeight + 255)) {
			if(Build.VERSION.SDK_INT >= 21){
				float a = (y - headerHeight)/255f;
				titleLayout.setAlpha(a);
			}else{
				titleLayout.getBackground().setAlpha((y - headerHeight));
			}
		} else if (y<= headerHeight) {
			if(Build.VERSION.SDK_INT >= 21){
				titleLayout.setAlpha(0);
			}else{
				titleLayout.getBackground().setAlpha(0);
			}
		} else {
			if(Build.VERSION.SDK_INT >= 21){
				titleLayout.setAlpha(1);
			}else{
				titleLayout.getBackground().setAlpha(255);
			}

		}
	}
	private void showShareDialog() {
		// One dialog instance is created lazily and reused; show() is skipped while it is already
		// visible.
		if(dialogShare!=null){
			if(!dialogShare.isShowing()){
				dialogShare.show();
			}
		}else{
			dialogShare = new DialogShare(this,R.style.MyDialogStyle);
			dialogShare.setShareDialogItemClickListener(this);
			dialogShare.show();
		}
		
	}
	/**qq*/
	@Override
	public void qq() {
		// All three share methods use the same title and the HttpUrlConfig.UPLOAD_APP link, and
		// differ only in platform and image form.
		String url = HttpUrlConfig.UPLOAD_APP;
		ShareSDKUtils shareSDKUtils = ShareSDKUtils.getInstance(this);
		Platform platform = shareSDKUtils.initPlatform(ShareSDKUtils.SharePlatform.QQ);
		QQ.ShareParams shareParams = new QQ.ShareParams();
		shareParams.setTitle("示例商城");
		shareParams.setImagePath(qqsharepng);
		shareParams.setTitleUrl(url);
		shareParams.setUrl(url);
		shareSDKUtils.share(platform, shareParams);
	}
	/**微信*/
	@Override
	public void weixinFriend() {
		String url = HttpUrlConfig.UPLOAD_APP;
		//微信朋友
		ShareSDKUtils shareSDKUtils = ShareSDKUtils.getInstance(this);
		Platform platform = shareSDKUtils.initPlatform(ShareSDKUtils.SharePlatform.Wechat);
		Platform.ShareParams shareParams = new Platform.ShareParams();
		// SHARE_WEBPAGE makes WeChat post a link card built from the title, URL and bitmap.
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		shareParams.setTitle("示例商城");
		shareParams.setTitleUrl(url);
		shareParams.setUrl(url);
		shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
		shareSDKUtils.share(platform, shareParams);
	}
	/**朋友圈*/
	@Override
	public void weixinFriendCircle() {
		String url = HttpUrlConfig.UPLOAD_APP;
		//微信朋友圈
		ShareSDKUtils shareSDKUtils = ShareSDKUtils.getInstance(this);
		Platform platform = shareSDKUtils.initPlatform(ShareSDKUtils.SharePlatform.WechatMoments);
		Platform.ShareParams shareParams = new Platform.ShareParams();
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		shareParams.setTitle("示例商城");
		shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
		shareParams.setTitleUrl(url);
		shareParams.setUrl(url);
		shareSDKUtils.share(platform, shareParams);
	}
	@Override
	public void shareDialogCancel() {
		
	}
	@Override
	public void result(String data, boolean state, int method) {
		super.result(data, state, method);
		// The wait dialog is closed for every method before dispatching, including favorite
		// requests that showed one.
		dismissWaitDialog();
		switch (method) {
		case HttpStaticApi.HTTP_PRODUCTDETAIL://产品详情
			// The bundle is parsed before state is checked, so the failure branch reads the server
			// message from it.
			Bundle  bundle = ParserUtil.parserProductDetail(data);
			if(state){
				productBean = (ProductBean) bundle.getSerializable(ParserUtil.DATA);
				if(productBean!=null){
					add_cart_layout.setOnClickListener(this);
					buy_layout.setOnClickListener(this);
					collectIv.setOnClickListener(this);
					// When logged out, the icon keeps whatever the layout set.
					if(UserInfoUrils.getIsLogin(this)){//已登录查看收藏状态
						if(productBean.getIsFavorite()==0){//未收藏
							collectIv.setImageResource(R.mipmap.icon_collection);
						}else{//已收藏
							collectIv.setImageResource(R.mipmap.icon_collection_yellow);
						}
					}
					//图片
					ImageUtils.setImageBig(productBean.getImage(), productImageIv);
					//产品名字
					productNameTv.setText(productBean.getName());
					//标签
					if(productBean.getLableList()!=null&&productBean.getLableList().size()>0){
						lablesLayout.setVisibility(View.VISIBLE);
						lablesLayout.removeAllViews();
						for (int i = 0; i < productBean.getLableList().size(); i++) {
							lablesLayout.addView(LableUtils.getLableItemView(i,getLayoutInflater(), productBean.getLableList().get(i)));
						}
					}
					// Prices are concatenated exactly as ProductBean returns them, with no
					// formatting.
					priceTv.setText("¥"+productBean.getPrice());//价格
					oldPriceTv.setText("原价¥"+productBean.getOldPrice());//原价
					productDetail.setText(productBean.getDetail());
					try{
						/**webview 赋值*/
						if(!TextUtils.isEmpty(productBean.getDescription())){
							// The base URL lets relative image and link paths in the description
							// resolve against HttpUrlConfig.BASEURL.
							webview.loadDataWithBaseURL(HttpUrlConfig.BASEURL,productBean.getDescription(), "text/html", "UTF-8",null);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					/**选择规格*/
					specsList = productBean.getSpecsList();
				}
			}else{
				//失败 弹出Toast
				String message = bundle.getString(ParserUtil.MESSAGE);
				ToastUtil.makeShortText(this, message);
			}

			break;
		case HttpStaticApi.HTTP_PRODUCTFAVORITES://收藏
			// The bundle variable declared in the detail case is reused here.
			bundle = ParserUtil.parserFavorite(data);
			if(state){
				// The HTTP_PRODUCTFAVORITES and HTTP_PRODUCTCANCELFAVORITES results come only from a
				// collect tap. That tap is wired only once productBean is non-null.
				productBean.setIsFavorite(1);
				collectIv.setImageResource(R.mipmap.icon_collection_yellow);
			}else{
				String message= bundle.getString(ParserUtil.MESSAGE);
				ToastUtil.makeShortText(this, message);
			}
			break;
			case HttpStaticApi.HTTP_PRODUCTCANCELFAVORITES://取消收藏
				bundle = ParserUtil.parserCancelFavorite(data);
				if(state){
					// Resetting to 0 makes the next collect tap send a favorite request again.
					productBean.setIsFavorite(0);
					collectIv.setImageResource(R.mipmap.icon_collection);
				}else{
					String message= bundle.getString(ParserUtil.MESSAGE);
					ToastUtil.makeShortText(this, message);
				}
				break;
		}
	}
	
}
