/*
 * Robolectric tests open the store tab of HomePageActivity and check how stores from the test
 * server reach the map markers, the area and store lists and the store details screen.
 * giveLocation sets a GPS fix on Android's LocationManager, which the AMapLocationClient stub
 * reads when the tab starts locating; without a fix the tab requests nothing. Each test resets the
 * server and builds a fresh home activity, and openTab must be called before any tab view is
 * looked up.
 */
package com.obbero.e_commerce.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.view.base.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentStoreTabTest {
    private HomePageActivity activity;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    /** The device stands at the 中关村店 store (seed store 1). */
    private void giveLocation() {
        // Enables the GPS provider and sets its last known fix; the location stub walks all
        // providers and reports the first last-known location it finds.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9834);
        location.setLongitude(116.3162);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private AMap openTab() {
        activity.findViewById(R.id.tab2_layout).performClick();
        // The map view exists only once the tab's content is inflated, so the test idles until it
        // appears.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.mapview) != null);
        return ((TextureMapView) activity.findViewById(R.id.mapview)).getMap();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next activity the home screen started, asserts it is the store details screen,
     * builds it and checks the pickup name it shows.
     */
    private StoresDetailsActivity nextDetails(String name) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoresDetailsActivity.class.getName(), intent.getComponent().getClassName());
        StoresDetailsActivity details = Robolectric.buildActivity(StoresDetailsActivity.class, intent).setup().get();
        assertEquals(name, text(details.getWindow().getDecorView(), R.id.tv_pickup_name));
        return details;
    }

    @Test
    public void storesBecomeMarkersWhoseInfoWindowOpensTheStore() {
        giveLocation();
        AMap map = openTab();
        // Five markers, one per store the server returns.
        TestSupport.idleUntil(() -> map.getMarkers().size() == 5);
        // The server sorts by distance from the coordinates sent: the store we stand at comes first, 0 m away.
        Marker nearest = map.getMarkers().get(0);
        // The stub map draws nothing, so the test asks the adapter the tab registered for the info
        // window directly.
        View window = map.getInfoWindowAdapter().getInfoWindow(nearest);
        assertEquals("中关村店", text(window, R.id.name_tv));
        assertEquals("海淀区中关村大街27号", text(window, R.id.address_tv));

        // Clicking the info window opens that store's details; the distance reads 0m because the
        // fix sits on the store.
        map.getOnInfoWindowClickListener().onInfoWindowClick(nearest);
        StoresDetailsActivity details = nextDetails("中关村店");
        assertEquals("0m", text(details.getWindow().getDecorView(), R.id.tv_distance_count));
    }

    @Test
    public void areasListTheirStoresAndAStoreCanBeCalled() {
        giveLocation();
        openTab();
        ListView areas = (ListView) activity.findViewById(R.id.lv_area);
        ListView stores = (ListView) activity.findViewById(R.id.lv_store);
        // Waits for the store list's adapter; the area list holds 3 entries and the store list
        // starts with the first area's stores, 中关村店 first.
        TestSupport.idleUntil(() -> stores.getAdapter() != null);
        assertEquals(3, areas.getAdapter().getCount());
        assertEquals("中关村店", storeName(stores.getAdapter(), 0));

        // Choosing area 1 replaces the store adapter with that area's two stores.
        areas.performItemClick(null, 1, 1);
        ListAdapter chaoyang = stores.getAdapter();
        assertEquals(2, chaoyang.getCount());
        assertEquals("国贸店", storeName(chaoyang, 1));

        stores.performItemClick(null, 1, 1);
        StoresDetailsActivity details = nextDetails("国贸店");
        View root = details.getWindow().getDecorView();
        assertEquals("周一至周五 07:30-21:00", text(root, R.id.tv_week));
        assertEquals("朝阳区建国门外大街1号", text(root, R.id.tv_pickup_address));
        // Distances over a kilometre show in km with one decimal, while the 0m case above stays in
        // metres.
        assertEquals("14.8km", text(root, R.id.tv_distance_count));
        assertEquals("010-65000004", text(root, R.id.tv_phone_number));
        assertEquals("国贸商城地下一层", text(root, R.id.tv_content));

        // The contact button starts ACTION_CALL with a tel: URI of the phone number shown.
        details.findViewById(R.id.tv_contact_store).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-65000004", call.getDataString());
    }

    private static String storeName(ListAdapter adapter, int position) {
        // Builds a row view with no convertView and no parent, enough to read its name text.
        return text(adapter.getView(position, null, null), R.id.store_name_tv);
    }

    @Test
    public void withoutALocationFixNothingIsRequested() throws Exception {
        // Without a fix the location stub reports an error, which the tab logs once under AmapErr
        // and then loads nothing.
        AMap map = openTab();
        // Nothing happening has no event to wait on, so the test idles for a fixed time instead.
        idleFor(1500);
        assertTrue(map.getMarkers().isEmpty());
        assertNull(((ListView) activity.findViewById(R.id.lv_area)).getAdapter());
        assertEquals(1, ShadowLog.getLogsForTag("AmapErr").size());
    }

    @Test
    public void withoutNetworkTheTabAsksToCheckIt() throws Exception {
        giveLocation();
        // Cut before the tab opens, so the store request fails.
        TestSupport.offline(activity);
        AMap map = openTab();
        idleFor(1500);
        assertEquals("请检查网络！", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getMarkers().isEmpty());
    }

    /**
     * Runs the main looper every 20 ms for the whole span so posted work, such as the location
     * report and responses, gets done; an interrupted sleep throws.
     */
    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
