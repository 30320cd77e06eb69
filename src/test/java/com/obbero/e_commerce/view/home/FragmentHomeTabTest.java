/*
 * Tests the home tab of HomePageActivity: the product list, the category row, the search and
 * message entries, the banner pages and the unread badge. open keeps the ActivityController so a
 * test can pause and resume the screen later, and it waits until both the product list and the
 * banner have content. tap clicks a view and runs the main looper, so a start posted by the click
 * happens before the next started Intent is read.
 */
package com.obbero.e_commerce.view.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.view.base.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTabTest {

    /**
     * Kept so that unreadCountHidesAfterLogoutOnReturn can pause and resume the same activity.
     */
    private ActivityController<HomePageActivity> controller;

    private HomePageActivity open() {
        controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        final ListView products = (ListView) home.findViewById(R.id.lv_product);
        final ViewPager banner = (ViewPager) home.findViewById(R.id.view_pager);
        // The product list and the banner load separately, so the wait needs both of them filled.
        TestSupport.idleUntil(() -> products.getCount() > 0 && banner.getAdapter().getCount() > 0);
        return home;
    }

    /** Taps the view and returns the Intent the tap started. */
    private static Intent tap(HomePageActivity home, View view) {
        view.performClick();
        // Runs work the click posted to the main looper; without this, the started Intent could
        // still be pending.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void loadsIndexBannerAndUnreadCountAndOpensEachEntry() throws Exception {
        TestSupport.resetServer();
        TestSupport.loginDemoUser(RuntimeEnvironment.getApplication());
        HomePageActivity home = open();
        TextView unread = (TextView) home.findViewById(R.id.tv_unread);
        // The badge becomes visible only after the unread count arrives.
        TestSupport.idleUntil(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("5", unread.getText().toString());

        ListView products = (ListView) home.findViewById(R.id.lv_product);
        assertEquals(5, products.getCount());
        // The second row (position 1) is expected to open product 103.
        products.performItemClick(null, 1, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra(ParserUtil.PRODUCTID));

        LinearLayout categories = (LinearLayout) home.findViewById(R.id.layout_category);
        assertEquals(4, categories.getChildCount());
        // Category child 1 should pass both its title and category id "2" to ActivityCategory.
        Intent category = tap(home, categories.getChildAt(1));
        assertEquals(ActivityCategory.class.getName(), category.getComponent().getClassName());
        assertEquals("时令蔬菜", category.getStringExtra(ParserUtil.TITLE));
        assertEquals("2", category.getStringExtra(ParserUtil.CATEGORYID));

        assertEquals(SearchActivity.class.getName(),
                tap(home, home.findViewById(R.id.layout_search)).getComponent().getClassName());
        assertEquals(SystemMessageActivity.class.getName(),
                tap(home, home.findViewById(R.id.layout_message)).getComponent().getClassName());

        ViewPager banner = (ViewPager) home.findViewById(R.id.view_pager);
        assertEquals(3, banner.getAdapter().getCount());
        // The first banner page links to product 101.
        Intent productBanner = tap(home, banner.getChildAt(0));
        assertEquals(ActivityProductDetail.class.getName(), productBanner.getComponent().getClassName());
        assertEquals("101", productBanner.getStringExtra(ParserUtil.PRODUCTID));
        // Jumps to the third page with no animation, then idles so the pager lays it out; the last
        // child is then taken as that page, which links to a web page.
        banner.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent linkBanner = tap(home, banner.getChildAt(banner.getChildCount() - 1));
        assertEquals(WebViewActivity.class.getName(), linkBanner.getComponent().getClassName());
        assertEquals("http://app.shop-api.example:9999/shop/h/detail/share.html", linkBanner.getStringExtra("url"));
        assertEquals("邀请好友", linkBanner.getStringExtra("titleText"));
    }

    @Test
    public void unreadCountHidesAfterLogoutOnReturn() throws Exception {
        TestSupport.resetServer();
        TestSupport.loginDemoUser(RuntimeEnvironment.getApplication());
        HomePageActivity home = open();
        View unread = home.findViewById(R.id.tv_unread);
        TestSupport.idleUntil(() -> unread.getVisibility() == View.VISIBLE);
        // After logout, a pause and resume is expected to recheck the login and hide the badge.
        UserInfoUrils.exitLogin(home);
        controller.pause().resume();
        assertEquals(View.GONE, unread.getVisibility());
    }
}
