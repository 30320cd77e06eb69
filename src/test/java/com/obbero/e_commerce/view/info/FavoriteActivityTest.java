/*
 * Checks the favourites screen against a freshly reset server with the demo user logged in. Each
 * test waits for the first page to load, then drives the pull-to-refresh list: a pull-up asks for
 * the next page, and a pull-down or a pause and resume reloads the first page. Favourites are
 * added on the server directly, so only a reload can show them. The tests also cover opening a
 * product from a row and ending a pull without network.
 */
package com.obbero.e_commerce.view.info;

import static com.obbero.e_commerce.view.info.InfoTestViews.fromMineTab;
import static com.obbero.e_commerce.TestSupport.offline;
import static com.obbero.e_commerce.TestSupport.pulled;
import static com.obbero.e_commerce.TestSupport.pull;
import static com.obbero.e_commerce.view.info.InfoTestViews.row;
import static com.obbero.e_commerce.view.info.InfoTestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.view.home.ActivityProductDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void favouritesLoadPageReloadAndOpenTheProduct() throws Exception {
        // The reset has to come before the login, so the demo session is created on the seeded
        // data and the list starts with exactly one favourite.
        TestSupport.resetServer();
        TestSupport.loginDemoUser(RuntimeEnvironment.getApplication());
        // Starting through the mine tab's favourite entry passes along whatever extras that click
        // puts into the Intent, unlike the second test, which starts the screen with no Intent.
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class,
                fromMineTab(R.id.layout_favorite, FavoriteActivity.class)).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.list_view);
        ListView list = ptr.getRefreshableView();
        // getCount() includes two views besides the data rows, so count minus 2 is the number of
        // favourites; the seed gives 1.
        TestSupport.idleUntil(() -> list.getCount() - 2 == 1);

        // page 2 is empty: the one row stays (neither cleared nor page 1 again)
        pull(ptr, true);
        // pull(ptr, true) is the pull-up for the next page; waiting until the refresh ends makes
        // sure the reply has been handled before the count is checked.
        TestSupport.idleUntil(() -> !ptr.isRefreshing());
        assertEquals(1, list.getCount() - 2);
        // Adds product 105 as a favourite directly on the server, behind the screen's back, so
        // only a reload can show it.
        TestSupport.http("GET", String.format(HttpUrlConfig.PRODUCTFAVORITES, "105", "1", "demo-token-1"));
        // A pull-down reloads page 1, which now holds 2 rows, with the new favourite first.
        pull(ptr, false);
        TestSupport.idleUntil(() -> !ptr.isRefreshing());
        assertEquals(2, list.getCount() - 2);
        assertEquals("泰国金枕榴莲", text(row(list, 0), R.id.tv_goods_name));

        // The position passed is the header count, which is the list position of the first data
        // row; the started Intent must name the detail screen and carry product 105 as its id.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.getStringExtra(ParserUtil.PRODUCTID));
    }

    @Test
    public void returningAfterAPullUpReloadsTheFirstPageAndAPullWithoutNetworkStops() throws Exception {
        TestSupport.resetServer();
        TestSupport.loginDemoUser(RuntimeEnvironment.getApplication());
        // Built with no Intent at all, which shows the screen needs no extras from the mine tab.
        ActivityController<FavoriteActivity> screen = Robolectric.buildActivity(FavoriteActivity.class).setup();
        PullToRefreshListView ptr = (PullToRefreshListView) screen.get().findViewById(R.id.list_view);
        ListView list = ptr.getRefreshableView();
        TestSupport.idleUntil(() -> list.getCount() - 2 == 1);
        pull(ptr, true);
        TestSupport.idleUntil(() -> !ptr.isRefreshing());

        // a product screen opened from here adds a favourite; back here the list shows both
        TestSupport.http("GET", String.format(HttpUrlConfig.PRODUCTFAVORITES, "105", "1", "demo-token-1"));
        // Pause and resume stand in for leaving to another screen and coming back; after the
        // earlier pull-up, the row count reaching 2 shows that page 1 was fetched again rather
        // than the next page.
        screen.pause().resume();
        TestSupport.idleUntil(() -> list.getCount() - 2 == 2);

        // The network is cut only after loading, so the pull below fails on the request itself,
        // and the spinner must still stop.
        offline(screen.get());
        pulled(ptr, false, screen.get());
        assertFalse(ptr.isRefreshing());
    }
}
