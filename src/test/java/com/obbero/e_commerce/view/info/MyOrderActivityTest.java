/*
 * Checks the order screen, opened from the mine tab with the demo user logged in on a reset
 * server, across its unpaid, to-receive and complete tabs. The tab helper switches tabs, remembers
 * the visible fragment in shownTab, and waits for a given row count. ptr() reaches that fragment's
 * pull-to-refresh list, so tab must be called first. The cancel, pay, receipt and delete actions
 * are checked on the screen and, through orders(status), on the server. Other tests cover a reload
 * on return, recreation and pulls without network.
 */
package com.obbero.e_commerce.view.info;

import static com.obbero.e_commerce.view.info.InfoTestViews.confirm;
import static com.obbero.e_commerce.view.info.InfoTestViews.fromMineTab;
import static com.obbero.e_commerce.TestSupport.offline;
import static com.obbero.e_commerce.TestSupport.pulled;
import static com.obbero.e_commerce.view.info.InfoTestViews.row;
import static com.obbero.e_commerce.view.info.InfoTestViews.text;
import static com.obbero.e_commerce.view.info.InfoTestViews.untilServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.view.customview.DialogSelectPay;
import com.obbero.e_commerce.view.home.WebViewActivity;
import com.pingplusplus.android.PaymentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    private ActivityController<MyOrderActivity> screen;
    private MyOrderActivity activity;
    /** The tab fragment that tab() found visible. */
    private Fragment shownTab;

    @Before
    public void open() throws Exception {
        TestSupport.resetServer();
        TestSupport.loginDemoUser(RuntimeEnvironment.getApplication());
        // The controller is kept alongside the activity so tests can pause, resume or recreate the
        // same screen.
        screen = Robolectric.buildActivity(MyOrderActivity.class, fromMineTab(R.id.layout_order, MyOrderActivity.class)).setup();
        activity = screen.get();
    }

    /** Taps a tab and returns the list of the visible tab once it shows that many orders. */
    private ListView tab(int radioId, int count) {
        activity.findViewById(radioId).performClick();
        // Idling runs the fragment transaction the tab click queued, so the fragment's visibility
        // is up to date before the loop below checks it.
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array, because the lambda below can only capture an effectively final
        // variable; if several fragments were visible, the last one found would win.
        ListView[] shown = new ListView[1];
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shownTab = f;
                shown[0] = ptr().getRefreshableView();
            }
        }
        // The count, less the two non-data views, must reach the expected number of orders; the
        // first page loads asynchronously.
        TestSupport.idleUntil(() -> shown[0].getCount() - 2 == count);
        return shown[0];
    }

    private PullToRefreshListView ptr() {
        return (PullToRefreshListView) shownTab.getView().findViewById(R.id.list_view);
    }

    private static String orders(int status) throws Exception {
        // Reads the server's order list for one status code, with the rest of the arguments fixed.
        // The tests use 0, under which a cancelled unpaid order disappears, and 4, where a
        // received order appears and a deleted completed one is gone.
        return TestSupport.http("GET", String.format(HttpUrlConfig.ORDERLISTINGS, "1", "demo-token-1", status, 1, 20));
    }

    @Test
    public void unpaidTabCancelsAfterAskingAndPaysThroughTheChosenChannel() throws Exception {
        ListView list = tab(R.id.radiobtn_pay, 2);
        assertEquals("202405060001", text(row(list, 0), R.id.order_number_tv));
        // Cancelling the second unpaid order asks through MyDialog first; confirm() answers OK,
        // and only then is the row removed.
        row(list, 1).findViewById(R.id.tv_cancel_order).performClick();
        confirm();
        TestSupport.idleUntil(() -> list.getCount() - 2 == 1);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        untilServer(() -> !orders(0).contains("202405050001"));

        row(list, 0).findViewById(R.id.tv_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // Tapping pay opens the channel picker; choosing Alipay must start PaymentActivity with
        // the charge as JSON naming this order and the chosen channel.
        assertTrue(pay instanceof DialogSelectPay && pay.isShowing());
        pay.findViewById(R.id.choose_aliPay).performClick();
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent charge = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), charge.getComponent().getClassName());
        JSONObject json = new JSONObject(charge.getStringExtra(PaymentActivity.EXTRA_CHARGE));
        assertEquals("202405060001", json.getString("order_no"));
        assertEquals("alipay", json.getString("channel"));

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        // The result PaymentActivity sets when built under Robolectric is passed back to the order
        // screen, and the app reports it as a failed payment.
        shadowOf(activity).receiveResult(charge, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingAnOrderNoLongerUnpaidShowsTheServersRefusal() throws Exception {
        ListView list = tab(R.id.radiobtn_pay, 2);
        // Cancels the order on the server behind the screen's back, so the row still shows as
        // unpaid.
        TestSupport.http("GET", String.format(HttpUrlConfig.CANCELORDER, "1", "demo-token-1", "202405060001"));
        row(list, 0).findViewById(R.id.tv_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_wechatPay).performClick();
        TestSupport.idleUntil(() -> "该订单不是待付款订单".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal is shown as its toast, and no payment screen is started.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void receiveTabTracksTheParcelAndConfirmsReceipt() throws Exception {
        ListView list = tab(R.id.radiobtn_receive, 3);
        assertEquals("202405020001", text(row(list, 1), R.id.tv_order_number));
        row(list, 1).findViewById(R.id.tv_logistics_information).performClick();
        // The tracking entry starts WebViewActivity; that screen is built from the Intent so the
        // URL it loads can be checked against the carrier and tracking number formatted into
        // KUAIDI100.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(String.format(HttpUrlConfig.KUAIDI100, "shunfeng", "SF1001234567"),
                shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("快递查询", text(web.getWindow().getDecorView(), R.id.title_bar_title));

        // Confirming receipt of the first row, after the dialog, drops it from the tab (3 to 2
        // rows) and moves it to status 4 on the server.
        row(list, 0).findViewById(R.id.tv_confirm_receipt).performClick();
        confirm();
        TestSupport.idleUntil(() -> list.getCount() - 2 == 2);
        assertEquals("合作愉快", ShadowToast.getTextOfLatestToast());
        untilServer(() -> orders(4).contains("202405030001"));
    }

    @Test
    public void completeTabDeletesAfterAsking() throws Exception {
        ListView list = tab(R.id.radiobtn_complete, 1);
        assertEquals("202404200001", text(row(list, 0), R.id.tv_order_number));
        // Deleting the only completed order leaves the tab empty and the server no longer lists it
        // under status 4.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        TestSupport.idleUntil(() -> list.getCount() - 2 == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        untilServer(() -> !orders(4).contains("202404200001"));
    }

    @Test
    public void unpaidTabStartsAgainFromItsFirstPageOnReturn() throws Exception {
        ListView list = tab(R.id.radiobtn_pay, 2);
        // The pull-up moves the tab past its first page, so the check below can tell a page-1
        // reload from a later page.
        TestSupport.pull(ptr(), true);
        TestSupport.idleUntil(() -> !ptr().isRefreshing());
        // the order is settled on another screen; back here it is gone
        TestSupport.http("GET", String.format(HttpUrlConfig.CANCELORDER, "1", "demo-token-1", "202405060001"));
        // Back on the screen, the count dropping from 2 to 1 shows the first page was fetched
        // again, now without the order cancelled on the server.
        screen.pause().resume();
        TestSupport.idleUntil(() -> list.getCount() - 2 == 1);
    }

    @Test
    public void recreatedScreenShowsOnlyTheTabItShowed() {
        tab(R.id.radiobtn_receive, 3);
        // Recreating rebuilds the activity and its fragments; the assertion needs exactly one
        // visible fragment, and it must be the to-receive tab that was shown before.
        activity = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f);
            }
        }
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof FragmentReceiveTab);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pullsWithoutNetworkStopOnEveryTab() {
        int[] tabs = {R.id.radiobtn_pay, R.id.radiobtn_receive, R.id.radiobtn_complete};
        // Rows expected per tab, index-aligned with tabs: 2 unpaid, 3 to receive, 1 complete.
        int[] rows = {2, 3, 1};
        for (int i = 0; i < tabs.length; i++) {
            // Every tab is loaded once while online, so after going offline, tab() finds the same
            // rows already present rather than waiting forever.
            tab(tabs[i], rows[i]);
        }
        offline(activity);
        for (int i = 0; i < tabs.length; i++) {
            tab(tabs[i], rows[i]);
            // The visible fragment is the list's refresh listener, hence the unchecked cast; after
            // the pull-down fails offline, the spinner must have stopped on each tab.
            pulled(ptr(), false, (PullToRefreshBase.OnRefreshListener2<ListView>) shownTab);
            assertFalse(ptr().isRefreshing());
        }
    }
}
