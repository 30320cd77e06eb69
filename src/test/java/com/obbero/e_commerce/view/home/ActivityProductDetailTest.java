/*
 * Covers the product detail screen: loading name, prices, labels and description, toggling a
 * favourite, sending a guest to login, sharing, adding to the cart, buying now, and an unknown
 * product id. open starts the screen with a product id and waits until either the name fills or a
 * toast appears, so the same helper serves the failure case. choose drives the spec dialog that
 * both the cart button and the buy button open. Before each test, setUp resets the server data and
 * nulls the static database handle so one test's cart cannot leak into the next.
 */
package com.obbero.e_commerce.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.bean.CartBean;
import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.utils.DbUtil;
import com.obbero.e_commerce.view.customview.DialogShare;
import com.obbero.e_commerce.view.customview.SelectProductSpecsDialog;
import com.obbero.e_commerce.view.info.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityProductDetailTest {

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // DbUtil.db is static and outlives a single test; nulling it keeps one test's handle from
        // being used in the next.
        DbUtil.db = null;
    }

    private static ActivityProductDetail open(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProductDetail.class)
                .putExtra(ParserUtil.PRODUCTID, productId);
        ActivityProductDetail activity = Robolectric.buildActivity(ActivityProductDetail.class, intent).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.product_name_tv);
        // Either outcome ends the wait: a non-empty name, or any toast; open("999") relies on the
        // toast branch.
        TestSupport.idleUntil(() -> name.length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(ActivityProductDetail activity) {
        // Compares the resource id the drawable was created from, so the tests check which mipmap
        // is shown without comparing bitmaps.
        return shadowOf(((ImageView) activity.findViewById(R.id.collect_iv)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the spec dialog with the cart or buy button, taps spec {@code spec} and "+" {@code more} times, confirms. */
    private static void choose(ActivityProductDetail activity, int button, int spec, int more) {
        // button is add_cart_layout or buy_layout; both open a SelectProductSpecsDialog, taken
        // here as the latest dialog shown.
        activity.findViewById(button).performClick();
        SelectProductSpecsDialog dialog = (SelectProductSpecsDialog) ShadowDialog.getLatestDialog();
        ViewGroup specs = (ViewGroup) dialog.findViewById(R.id.specs_layout);
        // spec is a child index in specs_layout; tapping that child's name selects the spec.
        specs.getChildAt(spec).findViewById(R.id.specs_name_tv).performClick();
        for (int i = 0; i < more; i++) {
            dialog.findViewById(R.id.add_iv).performClick();
        }
        dialog.findViewById(R.id.buy_or_add_cart_btn).performClick();
        // Confirming is expected to close the dialog on every path, whether a toast, the login
        // screen or the order screen follows.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsNamePricesLabelsAndDescription() {
        ActivityProductDetail activity = open("105");
        View root = activity.getWindow().getDecorView();
        assertEquals("泰国金枕榴莲", text(root, R.id.product_name_tv));
        // The price is shown with a yen prefix and one decimal place; the old price also carries a
        // text prefix.
        assertEquals("¥128.0", text(root, R.id.price_tv));
        assertEquals("原价¥168.0", text(root, R.id.old_price_tv));
        assertEquals("肉厚核小 香浓软糯", text(root, R.id.product_detail));
        LinearLayout labels = (LinearLayout) activity.findViewById(R.id.lables_layout);
        // Three label rows are expected, and the check reads the text of the third, at index 2.
        assertEquals(3, labels.getChildCount());
        assertEquals("产地直供", text(labels.getChildAt(2), R.id.lable_tv));
        // The long description goes into the WebView through loadDataWithBaseURL, so the shadow's
        // last call holds the HTML.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data
                .contains("泰国进口金枕榴莲"));
    }

    @Test
    public void favouriteAndCancelChangeIconAndServer() throws Exception {
        TestSupport.loginDemoUser(RuntimeEnvironment.getApplication());
        ActivityProductDetail activity = open("102");
        // The favourites URL for demo user "1" with token "demo-token-1", page 1, size 20, is used
        // to check the server side after each tap.
        String favourites = String.format(HttpUrlConfig.FAVORITELISTINGS, "1", "demo-token-1", 1, 20);
        assertEquals(R.mipmap.icon_collection, icon(activity));

        activity.findViewById(R.id.collect_iv).performClick();
        // The icon changes only after the server answers, so the test waits for it instead of
        // asserting right away.
        TestSupport.idleUntil(() -> icon(activity) == R.mipmap.icon_collection_yellow);
        assertTrue(TestSupport.http("GET", favourites).contains("库尔勒香梨"));

        activity.findViewById(R.id.collect_iv).performClick();
        TestSupport.idleUntil(() -> icon(activity) == R.mipmap.icon_collection);
        assertFalse(TestSupport.http("GET", favourites).contains("库尔勒香梨"));
    }

    @Test
    public void guestIsSentToLoginToFavouriteOrBuy() {
        // No loginDemoUser call here, so the screen runs as a guest.
        ActivityProductDetail activity = open("101");
        activity.findViewById(R.id.collect_iv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A guest can still pick a spec and confirm; the buy path then starts LoginActivity
        // instead of an order.
        choose(activity, R.id.buy_layout, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesTitleAndLinkToEachPlatform() {
        ActivityProductDetail activity = open("101");
        int[] targets = {R.id.qq_layout, R.id.weixin_friend_layout, R.id.weixin_friendcircle_layout};
        String[] names = {"QQ", "Wechat", "WechatMoments"};
        for (int i = 0; i < targets.length; i++) {
            // Each pass opens the share dialog again and takes the latest dialog shown, so every
            // target is tapped on a fresh dialog.
            activity.findViewById(R.id.share_iv).performClick();
            DialogShare dialog = (DialogShare) ShadowDialog.getLatestDialog();
            dialog.findViewById(targets[i]).performClick();
            TestSupport.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
            // Only the newest log line under the ShareSDK tag is read; it must hold the platform
            // name, the title and the app link.
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
            assertEquals(names[i] + ": 示例商城 " + HttpUrlConfig.UPLOAD_APP, logs.get(logs.size() - 1).msg);
            // Clearing the toast keeps the next pass's wait from being met by this pass's success
            // toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void addToCartSavesSpecAndCountAndAddsUpTheSameSpec() {
        ActivityProductDetail activity = open("101");
        // The quantity starts at 1 and each "+" adds one, so spec index 1 with one "+" stores
        // count 2; the second call adds 1 more to the same spec, giving one row with count 3 at
        // price 55.0.
        choose(activity, R.id.add_cart_layout, 1, 1);
        assertEquals("加入购物车", ShadowToast.getTextOfLatestToast());
        choose(activity, R.id.add_cart_layout, 1, 0);
        List<CartBean> cart = DbUtil.selectAll(activity);
        assertEquals(1, cart.size());
        assertEquals("1012", cart.get(0).getSpecsId());
        assertEquals(3, cart.get(0).getCount());
        assertEquals(55.0, cart.get(0).getPrice(), 0);

        // A different spec (index 0) goes into its own row instead of adding to the existing one,
        // so the cart has two rows.
        choose(activity, R.id.add_cart_layout, 0, 0);
        assertEquals(2, DbUtil.selectAll(activity).size());
    }

    @Test
    public void buyNowOpensOrderWithTheOneLine() throws Exception {
        TestSupport.loginDemoUser(RuntimeEnvironment.getApplication());
        ActivityProductDetail activity = open("101");
        // Spec 0 with one "+" gives a count of 2 for spec 1011 at 29.9; the demo login lets the
        // buy path reach the order screen.
        choose(activity, R.id.buy_layout, 0, 1);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySureOrder.class.getName(), order.getComponent().getClassName());
        // The order screen reads its lines from the "selectedList" extra; the cast is unchecked.
        List<CartBean> lines = (List<CartBean>) order.getSerializableExtra("selectedList");
        assertEquals(1, lines.size());
        assertEquals("1011", lines.get(0).getSpecsId());
        assertEquals(2, lines.get(0).getCount());
        assertEquals(29.9, lines.get(0).getPrice(), 0);
        // The order screen must accept this Intent as it stands and not finish itself on start.
        assertFalse(Robolectric.buildActivity(ActivitySureOrder.class, order).setup().get().isFinishing());
    }

    @Test
    public void unknownProductToastsServerMessage() {
        // No product has id 999, so the screen shows the server's message as a toast instead of
        // filling the name.
        open("999");
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }
}
