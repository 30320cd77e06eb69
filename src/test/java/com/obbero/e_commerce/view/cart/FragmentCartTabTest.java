/*
 * Tests the cart tab inside HomePageActivity: totals, the plus and minus buttons, ticks,
 * select-all, long-press delete and settlement. The static helpers are public so that other tests
 * can fill the cart the way the product screen does and open it. Each test resets the server and
 * DbUtil's handle first. Lines are added to the database before the activity is built, so the cart
 * loads them when it opens.
 */
package com.obbero.e_commerce.view.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.bean.CartBean;
import com.obbero.e_commerce.utils.DbUtil;
import com.obbero.e_commerce.view.base.HomePageActivity;
import com.obbero.e_commerce.view.home.ActivitySureOrder;
import com.obbero.e_commerce.view.info.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentCartTabTest {
    private Context context;
    private HomePageActivity home;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        // Clears the process-wide handle so DbUtil opens this test's fresh database, as in
        // DbUtilTest.
        DbUtil.db = null;
        context = RuntimeEnvironment.getApplication();
    }

    /** A line as the product detail screen puts it in the cart. */
    public static void addLine(Context context, String productId, String specsId, double price, int count, double tranCost) {
        CartBean bean = new CartBean();
        bean.setProductId(productId);
        bean.setProductName("商品" + productId);
        bean.setSelected(true);
        bean.setCount(count);
        bean.setPrice(price);
        bean.setProductImage("http://app.shop-api.example:9999/shop/img/p" + productId + ".png");
        bean.setSpecsName("规格" + specsId);
        bean.setSpecsId(specsId);
        bean.setTranCost(tranCost);
        DbUtil.saveCart(context, bean);
    }

    /** Opens the home page and clicks the cart tab; returns the cart's root view. */
    public static View openCart(HomePageActivity home) {
        home.findViewById(R.id.tab3_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The root view is returned so the bottom bar, such as the total and the settle button,
        // can be found from it.
        return home.findViewById(R.id.cart_listview).getRootView();
    }

    private View open() {
        // A new home page is built for each test and kept, so shadowOf(home) can report the
        // activities it started.
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        return openCart(home);
    }

    public static View row(View cart, int i) {
        ListView listView = (ListView) cart.findViewById(R.id.cart_listview);
        // Measuring and laying out at a fixed 1080 by 1920 makes the ListView create its row
        // views. getChildAt then counts the laid-out rows, which match line i while the list sits
        // at its top.
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1080, 1920);
        return listView.getChildAt(i);
    }

    private static String money(View cart) {
        return ((TextView) cart.findViewById(R.id.money_tv)).getText().toString();
    }

    private void click(View cart, int row, int id) {
        row(cart, row).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countsTicksAndSettleTheTickedLines() throws Exception {
        // Logs in first because settlement sends guests to the login screen, as the last test
        // shows.
        TestSupport.loginDemoUser(context);
        addLine(context, "101", "1011", 29.9, 2, 8);
        addLine(context, "102", "1021", 24.8, 1, 8);
        View cart = open();
        CheckBox all = (CheckBox) cart.findViewById(R.id.select_all_cb);
        // Trace: 29.9 × 2 + 24.8 × 1 = 84.6. The 8 shipping cost per line is not part of this
        // total.
        assertEquals("¥84.6", money(cart));
        assertTrue(all.isChecked());
        assertEquals("2", ((TextView) row(cart, 0).findViewById(R.id.number_tv)).getText().toString());

        click(cart, 0, R.id.add_iv);
        // Row 0 goes to 3, so 3 × 29.9 + 24.8 = 114.5.
        assertEquals("¥114.5", money(cart));
        assertEquals("3", ((TextView) row(cart, 0).findViewById(R.id.number_tv)).getText().toString());
        click(cart, 1, R.id.reduce_iv);
        // Row 1 is already at 1 and stays there, so the total is unchanged and the stored count
        // remains 1.
        assertEquals("¥114.5", money(cart));
        List<CartBean> lines = DbUtil.selectAll(context);
        assertEquals(3, lines.get(0).getCount());
        assertEquals(1, lines.get(1).getCount());

        click(cart, 0, R.id.checked_iv);
        // With row 0 unticked, only 24.8 counts, select-all clears, and the untick is written to
        // the database.
        assertEquals("¥24.8", money(cart));
        assertFalse(all.isChecked());
        assertFalse(DbUtil.selectAll(context).get(0).getSelected());
        // Select-all ticks every line again, which restores 114.5 and the stored flag.
        all.performClick();
        assertEquals("¥114.5", money(cart));
        assertTrue(DbUtil.selectAll(context).get(0).getSelected());
        // Unticking row 1 leaves only the first line to settle.
        click(cart, 1, R.id.checked_iv);

        cart.findViewById(R.id.settlement_btn).performClick();
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivitySureOrder.class.getName(), order.getComponent().getClassName());
        List<?> sent = (List<?>) order.getSerializableExtra("selectedList");
        // Only the ticked line, with its updated count of 3, is sent to the order screen.
        assertEquals(1, sent.size());
        assertEquals("1011", ((CartBean) sent.get(0)).getSpecsId());
        assertEquals(3, ((CartBean) sent.get(0)).getCount());
    }

    @Test
    public void longPressAsksThenDeletesTheLine() {
        addLine(context, "101", "1011", 29.9, 2, 8);
        addLine(context, "102", "1021", 24.8, 1, 8);
        View cart = open();

        // a press held past the long-press time, then released: the delete dialog opens, the detail screen does not
        View back = row(cart, 0).findViewById(R.id.back_layout);
        shadowOf(Looper.getMainLooper()).idle(); // the list's own layout first
        long t = SystemClock.uptimeMillis();
        // The press goes down at t, the looper then runs one second past the long-press delay, and
        // the release comes at the current time.
        back.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        back.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // No started activity means the release after the long press was not treated as a click
        // that opens the product screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling closes the dialog and keeps both lines.
        assertEquals(2, DbUtil.selectAll(context).size());

        row(cart, 0).findViewById(R.id.back_layout).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<CartBean> lines = DbUtil.selectAll(context);
        assertEquals(1, lines.size());
        assertEquals("1021", lines.get(0).getSpecsId());
        // After the delete, the total and the adapter both reflect the single remaining line.
        assertEquals("¥24.8", money(cart));
        assertEquals(1, ((ListView) cart.findViewById(R.id.cart_listview)).getAdapter().getCount());
    }

    @Test
    public void settleSendsGuestsToLoginAndNeedsATickedLine() throws Exception {
        addLine(context, "101", "1011", 29.9, 2, 8);
        View cart = open();
        cart.findViewById(R.id.settlement_btn).performClick();
        // With no stored login, the settle button opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginDemoUser(context);
        click(cart, 0, R.id.checked_iv);
        // With nothing ticked, the total prints as 0.0.
        assertEquals("¥0.0", money(cart));
        cart.findViewById(R.id.settlement_btn).performClick();
        // Settling with no ticked line starts no activity and shows only a toast.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
    }
}
