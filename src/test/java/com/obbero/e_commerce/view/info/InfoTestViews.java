package com.obbero.e_commerce.view.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.view.base.HomePageActivity;
import com.obbero.e_commerce.view.customview.MyDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Shared by the address, order and favourite tests: mine-tab entries, list rows, the confirm dialog. */
final class InfoTestViews {
    /** Taps an entry of the mine tab (logged in) and returns the Intent it started. */
    static Intent fromMineTab(int entryId, Class<?> expected) {
        // The caller must be logged in; for a guest the entries open LoginActivity and the class
        // check below fails.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.tab4_layout).performClick();
        // Runs the tab switch so FragmentMineTab is attached and has a view.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMineTab) {
                f.getView().findViewById(entryId).performClick();
            }
        }
        // If no FragmentMineTab was found nothing was clicked, this is null and getComponent
        // fails.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until a query of the server holds. */
    static void untilServer(Callable<Boolean> query) {
        // idleUntil's condition cannot throw checked exceptions, so a failing query is rethrown
        // unchecked and fails the test.
        TestSupport.idleUntil(() -> {
            try {
                return query.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The laid-out view of data row pos (after the list's header views). */
    static View row(ListView list, int pos) {
        // Lets pending layout run so the row's child view exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Child indexes count from the first visible position and include header views: with 1
        // header, first visible 0 and pos 1, child 2. A row scrolled out of view gives null.
        return list.getChildAt(list.getHeaderViewsCount() + pos - list.getFirstVisiblePosition());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Answers the shown MyDialog with OK. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is a MyDialog still showing.
        assertTrue(dialog instanceof MyDialog && dialog.isShowing());
        dialog.findViewById(R.id.dialog_ok).performClick();
    }
}
