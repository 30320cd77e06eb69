/*
 * Drives HomePageActivity under Robolectric against the shop server reset through TestSupport. The
 * first test checks that the app starts on the home tab, that each tab button shows its fragment
 * and colours only its own label orange, and that the back key asks with a MyDialog instead of
 * finishing. The second test checks that each tab fragment is created once, that opened tabs come
 * back after recreation rather than being duplicated, and that a tab never opened is never
 * created. assertShown performs the shared check of visible fragment and label colour.
 */
package com.obbero.e_commerce.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obbero.e_commerce.MyApplication.MyApplication;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.view.cart.FragmentCartTab;
import com.obbero.e_commerce.view.customview.MyDialog;
import com.obbero.e_commerce.view.home.FragmentHomeTab;
import com.obbero.e_commerce.view.info.FragmentMineTab;
import com.obbero.e_commerce.view.store.FragmentStoreTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void startsOnHomeSwitchesTabsAndAsksBeforeExit() {
        // Resets the server to its seed data, waiting first until it answers, so each run sees the
        // same data.
        TestSupport.resetServer();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Runs the pending main-looper work so that the first fragment transaction has been
        // committed before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity, FragmentHomeTab.class, R.id.tab1_tv);

        // These three arrays are parallel: index i pairs a tab button, its label and the fragment
        // it should show. The order ends on tab 1, so the loop also returns to a fragment that
        // already exists.
        int[] tabs = {R.id.tab2_layout, R.id.tab3_layout, R.id.tab4_layout, R.id.tab1_layout};
        int[] labels = {R.id.tab2_tv, R.id.tab3_tv, R.id.tab4_tv, R.id.tab1_tv};
        Class<?>[] fragments = {FragmentStoreTab.class, FragmentCartTab.class, FragmentMineTab.class, FragmentHomeTab.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(activity, fragments[i], labels[i]);
        }

        // The back key goes to onKeyDown directly. Passing means a MyDialog is showing while the
        // activity is still not finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachTabFragmentIsMadeOnceAndKeptAcrossRecreation() {
        TestSupport.resetServer();
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        // The clicks are cart, mine, home, cart, mine. The store tab is never opened, and the
        // repeated clicks revisit fragments that already exist.
        for (int id : new int[]{R.id.tab3_layout, R.id.tab4_layout, R.id.tab1_layout, R.id.tab3_layout, R.id.tab4_layout}) {
            controller.get().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        HomePageActivity activity = controller.get();
        // After recreation, the home tab is the visible one again.
        assertShown(activity, FragmentHomeTab.class, R.id.tab1_tv);
        activity.findViewById(R.id.tab3_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity, FragmentCartTab.class, R.id.tab3_tv);
        List<String> made = new ArrayList<>();
        // Null slots in the fragment manager's list are skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null) {
                made.add(f.getClass().getSimpleName());
            }
        }
        Collections.sort(made);
        // Exactly three names with no repeats means recreation restored the fragments instead of
        // adding new ones, and the store tab was never built.
        assertEquals("[FragmentCartTab, FragmentHomeTab, FragmentMineTab]", made.toString());
    }

    /** The visible tab fragment is of the given class, and only its label is orange. */
    private static void assertShown(HomePageActivity activity, Class<?> type, int labelId) {
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                // The assertion fails on the second visible fragment, so at most one can be
                // visible.
                assertEquals("one tab visible", null, visible);
                visible = f;
            }
        }
        // If no fragment is visible, visible stays null and this call fails the test.
        assertEquals(type, visible.getClass());
        int orange = activity.getResources().getColor(R.color.main_theme_oranage);
        for (int id : new int[]{R.id.tab1_tv, R.id.tab2_tv, R.id.tab3_tv, R.id.tab4_tv}) {
            // Each label must be orange exactly when it is the expected one, so a stale highlight
            // on another tab also fails.
            assertEquals(id == labelId, ((TextView) activity.findViewById(id)).getCurrentTextColor() == orange);
        }
    }
}
