/*
 * Robolectric tests drive the shipping-address screen, the new-address form with its province and
 * city pickers, and the order screen's address choice against the test server behind TestSupport.
 * Each test starts from a reset server and a logged-in demo user. Screens are built one at a time:
 * an Intent captured from one activity through shadowOf starts the next, and receiveResult hands a
 * finished screen's result back to its caller. Asynchronous loads are waited on with idleUntil and
 * untilServer, not with fixed sleeps.
 */
package com.obbero.e_commerce.view.info;

import static com.obbero.e_commerce.view.info.InfoTestViews.confirm;
import static com.obbero.e_commerce.view.info.InfoTestViews.fromMineTab;
import static com.obbero.e_commerce.TestSupport.offline;
import static com.obbero.e_commerce.TestSupport.pulled;
import static com.obbero.e_commerce.TestSupport.pull;
import static com.obbero.e_commerce.view.info.InfoTestViews.row;
import static com.obbero.e_commerce.view.info.InfoTestViews.text;
import static com.obbero.e_commerce.view.info.InfoTestViews.untilServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.view.home.ActivitySureOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses: list, pages, default, delete, add (NewAddressActivity and the region lists), choose for a caller. */
@RunWith(RobolectricTestRunner.class)
public class ShipAddressActivityTest {

    /**
     * Resetting first means every test sees only the seeded data, two addresses with 张三 in row 0
     * (the default) and 李四 in row 1, which the tests below rely on.
     */
    @Before
    public void login() throws Exception {
        TestSupport.resetServer();
        TestSupport.loginDemoUser(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads a URL on the test server directly, bypassing the app, so a test can check what the
     * server really stored; the template's four slots get "1", "demo-token-1", 1 and 100, in that
     * order.
     */
    private static String server(String url) throws Exception {
        return TestSupport.http("GET", String.format(url, "1", "demo-token-1", 1, 100));
    }

    /**
     * Waits until the list holds the expected address rows; getCount() counts two more entries
     * than address rows, so the two seeded addresses mean getCount() == 4.
     */
    private static ListView open(Intent intent, int rows) {
        ShipAddressActivity activity = Robolectric.buildActivity(ShipAddressActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        TestSupport.idleUntil(() -> list.getCount() - 2 == rows);
        return list;
    }

    /**
     * Tells the check mark apart by the resource id its drawable was built from, so it can be
     * compared with R.mipmap.icon_checked or icon_unchecked.
     */
    private static int checkMark(ListView list, int pos) {
        return shadowOf(((ImageView) row(list, pos).findViewById(R.id.default_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listPagesSetsDefaultAndDeletesAfterAsking() throws Exception {
        // Adds 20 addresses on the server before the screen opens, 22 in all with the two seeded
        // ones.
        for (int i = 0; i < 20; i++) {
            TestSupport.http("GET", String.format(HttpUrlConfig.ADDADDRESS, "n" + i, "139", "1", "c", "s", "d", "demo-token-1"));
        }
        // The first load stops at 20 rows although the server holds 22; pull(..., true) then
        // fetches the last two, and setSelection(0) scrolls back so row(list, 0) is the first
        // address.
        ListView list = open(fromMineTab(R.id.layout_address, ShipAddressActivity.class), 20);
        pull((PullToRefreshListView) ((Activity) list.getContext()).findViewById(R.id.list_view), true);
        TestSupport.idleUntil(() -> list.getCount() - 2 == 22);
        list.setSelection(0);

        assertEquals("张三", text(row(list, 0), R.id.name_tv));
        assertEquals(R.mipmap.icon_checked, checkMark(list, 0));
        // Tapping row 1's default area moves the mark from 张三 to 李四 on screen; untilServer then
        // confirms the server's default changed too, not just the UI.
        row(list, 1).findViewById(R.id.default_layout).performClick();
        TestSupport.idleUntil(() -> checkMark(list, 1) == R.mipmap.icon_checked);
        assertEquals(R.mipmap.icon_unchecked, checkMark(list, 0));
        assertEquals(R.mipmap.icon_checked, checkMark(list, 1));
        untilServer(() -> server(HttpUrlConfig.GETDEFAULTADDRESS).contains("李四"));

        // Cancelling the confirm dialog must close it and keep all 22 rows; only the second,
        // confirmed delete removes 张三, moving 李四 up to row 0.
        row(list, 0).findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(22, list.getCount() - 2);
        row(list, 0).findViewById(R.id.delete_tv).performClick();
        confirm();
        TestSupport.idleUntil(() -> list.getCount() - 2 == 21);
        assertEquals("李四", text(row(list, 0), R.id.name_tv));
        untilServer(() -> !server(HttpUrlConfig.ADDRESSLISTINGS).contains("张三"));
    }

    @Test
    public void addChecksFieldsInOrderPicksTheRegionAndAppendsTheSavedAddress() throws Exception {
        // Opens with no intent on the two seeded rows; the title bar's right button starts the
        // form for a result, and that same intent later carries the form's result back.
        ListView list = open(null, 2);
        Activity activity = (Activity) list.getContext();
        activity.findViewById(R.id.title_bar_right).performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, add).setup().get();

        // Each save shows the toast for the first empty field in this order, and the loop fills
        // that field before the next click, so five clicks walk all five checks; a 0 in fields
        // marks the region, filled through the pickers rather than setText.
        String[] toasts = {"请输入收货人姓名", "请输入收货人电话", "请选择所在地区", "请输入小区名", "请输入门牌号"};
        int[] fields = {R.id.et_name, R.id.et_phone, 0, R.id.et_userStreet, R.id.et_addressDetail};
        String[] values = {"王五", "13700000000", null, "天河路", "8#楼 2单元"};
        for (int i = 0; i < toasts.length; i++) {
            form.findViewById(R.id.btn_save).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (fields[i] != 0) {
                ((TextView) form.findViewById(fields[i])).setText(values[i]);
                continue;
            }
            // Picking province row 2 and then city row 1 finishes both pickers and writes 广东省深圳市
            // into the form's tv_userCity.
            form.findViewById(R.id.address_relativelayout).performClick();
            ChooseAddressProviceListActivity provinces = Robolectric.buildActivity(ChooseAddressProviceListActivity.class,
                    shadowOf(form).getNextStartedActivity()).setup().get();
            ListView lv = (ListView) provinces.findViewById(R.id.lv_address);
            lv.performItemClick(row(lv, 2), 2, 2);
            assertTrue(provinces.isFinishing());
            ChooseAddressCityListActivity cities = Robolectric.buildActivity(ChooseAddressCityListActivity.class,
                    shadowOf(provinces).getNextStartedActivity()).setup().get();
            lv = (ListView) cities.findViewById(R.id.lv_city);
            lv.performItemClick(row(lv, 1), 1, 1);
            assertTrue(cities.isFinishing());
            assertEquals("广东省深圳市", text(form.getWindow().getDecorView(), R.id.tv_userCity));
        }
        // With every field set the sixth click saves; the form finishes only after the server
        // answers, hence the wait.
        form.findViewById(R.id.btn_save).performClick();
        TestSupport.idleUntil(form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server(HttpUrlConfig.ADDRESSLISTINGS).contains("8#楼 2单元"));

        // Delivers the form's result the way Android would; the list then shows 3 rows, the new
        // one appended at index 2 with its address joined as region + street + door number.
        shadowOf(activity).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals(3, list.getCount() - 2);
        assertEquals("王五", text(row(list, 2), R.id.name_tv));
        assertEquals("广东省深圳市天河路8#楼 2单元", text(row(list, 2), R.id.address_tv));
    }

    @Test
    public void withoutNetworkAPullStopsAndASaveLetsGoOfTheWaitDialog() {
        ShipAddressActivity activity = (ShipAddressActivity) open(null, 2).getContext();
        // With the network cut, a pull down (false) must stop refreshing rather than hang.
        offline(activity);
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.list_view);
        pulled(ptr, false, activity);
        assertFalse(ptr.isRefreshing());

        // Setting every field to "x", tv_userCity included, skips the pickers and passes all five
        // checks, so the save reaches the network; the toast and the closed wait dialog show the
        // failure path releases the dialog.
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
        offline(form);
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.tv_userCity, R.id.et_userStreet, R.id.et_addressDetail};
        for (int id : fields) {
            ((TextView) form.findViewById(id)).setText("x");
        }
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请检查网络！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void choosingAnAddressReturnsItToTheOrder() {
        // Waiting until the order shows the default 张三 makes the later switch to 李四 observable.
        ActivitySureOrder order = Robolectric.buildActivity(ActivitySureOrder.class).setup().get();
        TextView name = (TextView) order.findViewById(R.id.username_tv);
        TestSupport.idleUntil(() -> "张三".equals(name.getText().toString()));
        order.findViewById(R.id.select_address_layout).performClick();
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;

        // Opened with the order's pick intent, tapping a row returns that address and finishes the
        // screen instead of editing it.
        ListView list = open(pick, 2);
        row(list, 1).performClick();
        Activity activity = (Activity) list.getContext();
        assertTrue(activity.isFinishing());
        shadowOf(order).receiveResult(pick, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("李四", name.getText().toString());
    }

    @Test
    public void staleLoginShowsTheServersMessage() {
        // Stores the login with token "old", which the server rejects; the screen must show the
        // server's own message as a toast.
        UserInfoUrils.saveUserInfo(RuntimeEnvironment.getApplication(), "1", TestSupport.DEMO_PHONE, "old");
        Robolectric.buildActivity(ShipAddressActivity.class).setup();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
