/*
 * Tests the system message list: the first page for the logged-in demo user, a pull-up and a
 * pull-down, a pull while offline, and a rejected token. The messages helper unwraps the
 * HeaderViewListAdapter that the pull-to-refresh ListView puts around the screen's own adapter, so
 * counts leave out header and footer rows.
 */
package com.obbero.e_commerce.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.utils.UserInfoUrils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    private static ListAdapter messages(PullToRefreshListView view) {
        return ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsMessagesAndPullDownReloads() throws Exception {
        TestSupport.resetServer();
        TestSupport.loginDemoUser(RuntimeEnvironment.getApplication());
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.list_view);
        // The adapter is read once; the later waits only pass if the screen updates this same
        // adapter instead of setting a new one.
        ListAdapter adapter = messages(view);
        TestSupport.idleUntil(() -> adapter.getCount() > 0);
        assertEquals(5, adapter.getCount());
        ListView list = view.getRefreshableView();
        assertEquals("榴莲限时特价", ((TextView) adapter.getView(0, null, list)
                .findViewById(R.id.message_title_tv)).getText().toString());

        // Messages sent to the demo user only go once a pull-down reads the (now guest) login again.
        UserInfoUrils.exitLogin(activity);
        // A pull-up asks for page 2, which is empty: the five rows stay, and page 1 is not loaded again.
        TestSupport.pull(view, true);
        // Waiting for the spinner to stop makes sure the page-2 reply has been handled before the
        // count is checked.
        TestSupport.idleUntil(() -> !view.isRefreshing());
        assertEquals(5, adapter.getCount());
        TestSupport.pull(view, false);
        // The pull-down reads the login again as a guest, and the list is expected to reload to 4
        // rows.
        TestSupport.idleUntil(() -> adapter.getCount() == 4);
        TestSupport.idleUntil(() -> !view.isRefreshing());

        // Offline, a pull only toasts, and its spinner stops.
        TestSupport.offline(activity);
        // Unlike pull, pulled also takes the activity, and the spinner is checked right away with
        // no wait.
        TestSupport.pulled(view, false, activity);
        assertFalse(view.isRefreshing());
        assertEquals("请检查网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedTokenToasts() {
        TestSupport.resetServer();
        // User "1" with the token "stale" is expected to be refused, and the screen shows the
        // login-expired toast.
        UserInfoUrils.saveUserInfo(RuntimeEnvironment.getApplication(), "1", TestSupport.DEMO_PHONE, "stale");
        Robolectric.buildActivity(SystemMessageActivity.class).setup();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
