/*
 * Checks that the title-bar right button on the store tab starts CoopActivity. It then checks that
 * this screen loads the cooperation HTML into its WebView and sets its title. The store fragment
 * is found by scanning the fragment manager after switching to tab 2.
 */
package com.obbero.e_commerce.view.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.view.base.HomePageActivity;
import com.obbero.e_commerce.view.store.FragmentStoreTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CoopActivityTest {

    @Test
    public void storeTitleButtonOpensTheCooperationPage() {
        TestSupport.resetServer();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.tab2_layout).performClick();
        // Idling lets the tab switch add the store fragment before the fragment list is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        // No reference to the store fragment is held, so the loop looks it up by type; if none is
        // found, nothing is clicked and no Intent is started.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentStoreTab) {
                f.getView().findViewById(R.id.title_bar_right).performClick();
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CoopActivity.class.getName(), intent.getComponent().getClassName());

        CoopActivity coop = Robolectric.buildActivity(CoopActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) coop.findViewById(R.id.webView1));
        // The page content arrives asynchronously through loadDataWithBaseURL, so the test waits
        // for the first such call.
        TestSupport.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("欢迎优质生鲜供应商"));
        assertEquals("商品合作", ((TextView) coop.findViewById(R.id.title_bar_title)).getText().toString());
    }
}
