package com.obbero.e_commerce;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.utils.UserInfoUrils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the job tests: waits for Volley replies and talks to the shop server replacement. */
public final class TestSupport {
    /**
     * The login only works if the server's seed holds this user; resetServer() restores that seed.
     */
    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "123456";

    private TestSupport() {
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, for at most 15 s. */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the looper's clock does not advance while
        // Volley threads work.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs the queued main-looper tasks, so replies already delivered reach their
            // listeners before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives the Volley network threads time to finish between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Puts the server back to its seed, waiting for it to come up first. */
    public static void resetServer() {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                // Any failure here, including a refused connection or an error status, counts as
                // the server not being up yet. The call is retried every 200 ms for up to 30 s.
                http("POST", HttpUrlConfig.BASEURL + "test/reset");
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("shop server replacement not reachable", e);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
        }
    }

    /** Logs the demo user in on the server and stores the user as LoginActivity does; returns the reply's data. */
    public static JSONObject loginDemoUser(Context context) throws Exception {
        // The phone number and password are sent in the query string, not in a form body.
        JSONObject data = new JSONObject(http("POST", HttpUrlConfig.LOGIN + "?phone=" + DEMO_PHONE + "&password=" + DEMO_PASSWORD))
                .getJSONObject("data");
        // Stored the same way as a real login, so the screens see a logged-in user.
        UserInfoUrils.saveUserInfo(context, data.getString("userId"), DEMO_PHONE, data.getString("token"));
        return data;
    }

    /** A plain request to the server replacement; returns the body. */
    public static String http(String method, String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // An error status (400 or above) makes this throw instead of returning a body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** A finger drag down (pull-down at the top) or up (pull-up at the end) over the list; it must start a refresh. */
    public static void pull(PullToRefreshListView ptr, boolean up) {
        ListView list = ptr.getRefreshableView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Scrolls to the end for a pull-up or to the top for a pull-down, because a pull only
        // starts from there.
        list.setSelection(up ? list.getCount() - 2 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The drag starts 10 px inside the edge and moves 20 px per step. 15 moves give 300 px in
        // all.
        float x = ptr.getWidth() / 2f, y = up ? ptr.getHeight() - 10 : 10, dy = up ? -20 : 20;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 15; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // All events share the down time t, and event times step by 10 ms.
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y + dy * i, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy * 15, 0));
        // The release should already have started a refresh.
        assertTrue(ptr.isRefreshing());
    }

    /** Takes the network away from the screen of this context. */
    public static void offline(Context context) {
        // With no active network info, the screens see the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A pull as the list ends it on release: it turns to refreshing, then tells its listener. */
    public static void pulled(PullToRefreshListView ptr, boolean up, PullToRefreshBase.OnRefreshListener2<ListView> listener) {
        // The list turns to refreshing without the scroll animation, then the listener is called
        // directly.
        ptr.setRefreshing(false);
        if (up) {
            listener.onPullUpToRefresh(ptr);
        } else {
            listener.onPullDownToRefresh(ptr);
        }
    }
}
