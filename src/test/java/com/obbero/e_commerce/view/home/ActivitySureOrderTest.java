/*
 * Tests the order confirmation screen reached from the cart. It covers totals, picking another
 * address, paying through two channels, paying with no address, and an order the server refuses.
 * settle builds the home screen, presses settle in the cart tab, and opens ActivitySureOrder with
 * the very Intent the cart started. pay and answer then confirm payment, run the payment activity
 * and hand its result back. Cart lines are written with FragmentCartTabTest.addLine. The order
 * field holds the screen for the helpers, so settle must run before text, pay or answer.
 */
package com.obbero.e_commerce.view.home;

import static com.obbero.e_commerce.view.cart.FragmentCartTabTest.addLine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.bean.Address;
import com.obbero.e_commerce.bean.CartBean;
import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.utils.DbUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.view.base.HomePageActivity;
import com.obbero.e_commerce.view.cart.FragmentCartTabTest;
import com.obbero.e_commerce.view.info.ShipAddressActivity;
import com.pingplusplus.android.PaymentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitySureOrderTest {
    private Context context;
    /**
     * Set by settle and read by text, pay and answer; it is null until settle has run.
     */
    private ActivitySureOrder order;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // The static database handle is cleared so this test's cart starts from its own addLine
        // calls.
        DbUtil.db = null;
        context = RuntimeEnvironment.getApplication();
    }

    /** Settles the cart's ticked lines and opens the order screen with the Intent the cart sent; waits for the default address. */
    private void settle() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        FragmentCartTabTest.openCart(home).findViewById(R.id.settlement_btn).performClick();
        // Opening the screen with the cart's own Intent means it reads exactly the extras the cart
        // put in.
        order = Robolectric.buildActivity(ActivitySureOrder.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The screen shows a dialog while it loads the default address; the wait ends once that
        // dialog is hidden.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private String text(int id) {
        return ((TextView) order.findViewById(id)).getText().toString();
    }

    /** Pay, confirm; returns the payment screen's Intent once saveOrder's reply has opened it. */
    private Intent pay() {
        order.findViewById(R.id.pay_btn).performClick();
        // pay_btn only opens a confirmation dialog; dialog_ok on it sends the order.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // peek leaves the Intent queued, so getNextStartedActivity below still returns it.
        TestSupport.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        return shadowOf(order).getNextStartedActivity();
    }

    /** Runs the payment stand-in with the Intent the app sent and hands its answer back; returns the toast. */
    private String answer(Intent payment) {
        // Builds the payment activity from the app's Intent, then passes its result code and
        // result Intent to the order screen as an activity result.
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(PaymentActivity.class, payment).setup().get());
        shadowOf(order).receiveResult(payment, screen.getResultCode(), screen.getResultIntent());
        return ShadowToast.getTextOfLatestToast();
    }

    private static JSONArray unpaidOrders(String userId, String token) throws Exception {
        // Fills the ORDERLISTINGS format with user id, token and 0, 1, 20, and returns the reply's
        // data array.
        String url = String.format(HttpUrlConfig.ORDERLISTINGS, userId, token, 0, 1, 20);
        return new JSONObject(TestSupport.http("GET", url)).getJSONArray("data");
    }

    @Test
    public void showsTotalsTakesTheChosenAddressAndPays() throws Exception {
        JSONObject user = TestSupport.loginDemoUser(context);
        addLine(context, "104", "1041", 9.9, 1, 6);
        addLine(context, "101", "1011", 29.9, 2, 8);
        addLine(context, "102", "1021", 24.8, 1, 8);
        // The third line (product 102, spec 1021) is unticked, so it is left out of the order and
        // stays in the cart.
        CartBean kept = DbUtil.selectAll(context).get(2);
        kept.setSelected(false);
        DbUtil.edit(context, kept);
        settle();

        assertEquals("张三", text(R.id.username_tv));
        assertEquals(View.VISIBLE, order.findViewById(R.id.select_address_layout).getVisibility());
        assertEquals(2, ((LinearLayout) order.findViewById(R.id.product_layout)).getChildCount());
        // Only ticked lines count: 1 + 2 = 3 items, and 9.9 × 1 + 29.9 × 2 = 69.7.
        assertEquals("共3件商品", text(R.id.product_count));
        assertEquals("¥69.7", text(R.id.product_total_price_tv));
        assertEquals("+¥8.0", text(R.id.freight_price_tv));
        // The goods total 69.7 plus 8.0 freight gives 77.7.
        assertEquals("¥77.7", text(R.id.price_add_freight_price_tv));

        order.findViewById(R.id.select_address_layout).performClick();
        Intent chooser = shadowOf(order).getNextStartedActivity();
        assertEquals(ShipAddressActivity.class.getName(), chooser.getComponent().getClassName());
        Address other = new Address();
        other.setAddressId("2");
        other.setName("李四");
        other.setPhone("13900000000");
        other.setUserCity("北京市朝阳区");
        other.setUserStreet("望京街");
        other.setAddressDetail("10号院2单元1202");
        // Acts as the address screen returning RESULT_OK with an Address under the "address"
        // extra; the screen shows its name and joins city, street and detail into one line.
        shadowOf(order).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("address", other));
        assertEquals("李四", text(R.id.username_tv));
        assertEquals("北京市朝阳区望京街10号院2单元1202", text(R.id.useraddress_tv));

        // Picks the pay_method_z channel before paying; the charge below is expected to say
        // alipay.
        order.findViewById(R.id.pay_method_z_layout).performClick();
        Intent payment = pay();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        JSONObject charge = new JSONObject(payment.getStringExtra(PaymentActivity.EXTRA_CHARGE));
        assertEquals("alipay", charge.getString("channel"));
        // The amount is in cents: 77.7 becomes 7770.
        assertEquals(7770, charge.getInt("amount"));
        JSONObject saved = unpaidOrders(user.getString("userId"), user.getString("token")).getJSONObject(0);
        // The charge's order number must match the order the server stored for this user.
        assertEquals(charge.getString("order_no"), saved.getString("orderId"));
        assertEquals("李四", saved.getString("receiverName"));
        assertEquals(2, saved.getJSONArray("detailList").length());
        // Once the order is saved, the ticked lines leave the cart and only spec 1021 remains.
        List<CartBean> left = DbUtil.selectAll(context);
        assertEquals(1, left.size());
        assertEquals("1021", left.get(0).getSpecsId());
        // No result has been preset yet, and this answer is expected to toast a payment failure.
        assertEquals("支付失败", answer(payment));

        order.findViewById(R.id.pay_method_weixin_layout).performClick();
        payment = pay();
        assertEquals("wx", new JSONObject(payment.getStringExtra(PaymentActivity.EXTRA_CHARGE)).getString("channel"));
        // Presets the next payment result so that the second answer toasts success.
        PaymentActivity.setNextResult("success");
        assertEquals("支付成功", answer(payment));
    }

    @Test
    public void payWithoutAnAddressToastsAndSendsNothing() throws Exception {
        // Registers a new user with no address and stores its id and token as the login.
        JSONObject user = new JSONObject(TestSupport.http("POST", HttpUrlConfig.REGISTER + "?phone=13700000009&password=123456"))
                .getJSONObject("data");
        UserInfoUrils.saveUserInfo(context, user.getString("userId"), "13700000009", user.getString("token"));
        addLine(context, "101", "1011", 29.9, 1, 8);
        settle();
        // select_address_layout2 is the layout shown when the user has no default address.
        assertEquals(View.VISIBLE, order.findViewById(R.id.select_address_layout2).getVisibility());

        order.findViewById(R.id.pay_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The toast comes at once, and nothing else happens: no screen is started, no order is
        // saved and the cart line stays.
        assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(0, unpaidOrders(user.getString("userId"), user.getString("token")).length());
        assertEquals(1, DbUtil.selectAll(context).size());
    }

    @Test
    public void refusedOrderToastsAndKeepsTheCart() throws Exception {
        TestSupport.loginDemoUser(context);
        // A count of 999 is expected to exceed the stock, so the server refuses the order.
        addLine(context, "101", "1011", 29.9, 999, 8);
        settle();

        order.findViewById(R.id.pay_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestSupport.idleUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(order).getNextStartedActivity());
        // After a refusal the cart keeps the line with its full count.
        assertEquals(999, DbUtil.selectAll(context).get(0).getCount());

        // the user can change the way to pay and try again
        order.findViewById(R.id.pay_method_z_layout).performClick();
        // After a refusal the pay method can still be changed, and pay_btn opens the confirmation
        // dialog again.
        assertEquals(View.VISIBLE, order.findViewById(R.id.pay_method_z_iv).getVisibility());
        order.findViewById(R.id.pay_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
