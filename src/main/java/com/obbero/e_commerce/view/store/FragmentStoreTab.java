/*
 * Finds the user's position, then shows nearby stores both as map markers and as two linked lists,
 * areas on one side and the chosen area's stores on the other. Enabling my-location makes the map
 * call the location source's activate, which starts a location client. The first good fix stores
 * lat/lng, stops location and sends a store-list and an area-list request with those coordinates.
 * Both replies come back through result(): the store list becomes markers, and the area list fills
 * lvArea and shows its first area's stores in lvStore. Taps on an area, a store row or a marker's
 * info window lead to the selection or to StoresDetailsActivity.
 */
package com.obbero.e_commerce.view.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.AreaBean;
import com.obbero.e_commerce.bean.StoreBean;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.adapter.StoreAreaAdapter;
import com.obbero.e_commerce.view.adapter.StoreStoreAdapter;
import com.obbero.e_commerce.view.base.BaseFragment;
import com.obbero.e_commerce.view.customview.TitleBar;
import com.obbero.e_commerce.view.info.CoopActivity;

import java.util.ArrayList;

public class FragmentStoreTab extends BaseFragment implements AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, TitleBar.TitleBarClickListener{

    private View rootView;
    private TitleBar titleBar;
    private AMap aMap;
    private TextureMapView mapView;
    private MarkerOptions markerOption;
    private ListView lvArea, lvStore;
    private ArrayList<StoreBean> mapStorelist;
    private ArrayList<AreaBean> areaStoreList;
    private ArrayList<StoreBean> storeList;
    private StoreStoreAdapter storeStoreAdapter;
    private StoreAreaAdapter storeAreaAdapter;

    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Coordinates from the last good fix; they stay 0.0 until one arrives and are sent as text, so
     * 31.5 goes out as "31.5".
     */
    private double lng, lat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circle_tab, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        mapView = (TextureMapView) rootView.findViewById(R.id.mapview);
        // The map view gets the create call, with any saved state, before initView asks it for its
        // map.
        mapView.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    private void initView() {
        // setUpMap runs only when no map has been fetched yet, so the listeners and location
        // source are registered once per fragment instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        lvArea = (ListView) rootView.findViewById(R.id.lv_area);
        lvStore = (ListView) rootView.findViewById(R.id.lv_store);
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
    }

    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                // Kept so each good fix can also move the map's own location dot.
                mListener = listener;
                // The client is built on the first activate only; later activates reuse it and
                // just apply the options and restart it.
                if (mlocationClient == null) {
                    mlocationClient = new AMapLocationClient(getActivity());
                    mLocationOption = new AMapLocationClientOption();
                    // Fixes are requested every 2000 ms, but the listener stops location after the
                    // first good one.
                    mLocationOption.setInterval(2000);
                    mlocationClient.setLocationListener(new AMapLocationListener() {

                        @Override
                        public void onLocationChanged(AMapLocation amapLocation) {
                            if (mListener != null && amapLocation != null) {
                                // The code treats error code 0 as a good fix; any other code is
                                // only logged, and location keeps running until a good fix
                                // arrives.
                                if (amapLocation != null
                                        && amapLocation.getErrorCode() == 0) {
                                    mListener.onLocationChanged(amapLocation);
                                    // 显示系统小蓝点
                                    lat = amapLocation.getLatitude();
                                    lng = amapLocation.getLongitude();

                                    // Stopping here means the two requests go out once per
                                    // activation instead of after every fix. Only the store
                                    // request shows the wait dialog, and result() dismisses it on
                                    // the first reply.
                                    mlocationClient.stopLocation();
                                    Log.e("AMAP", "定位成功");
                                    getStoreList(true);
                                    getAreaList(false);
                                } else {
                                    String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                                    Log.e("AmapErr", errText);
                                }
                            }
                        }

                    });

                }
                // Mode and options are applied on every activate, before startLocation, so a
                // restarted client uses the same settings.
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.startLocation();
            }

            @Override
            public void deactivate() {
                // Deactivate drops the listener and destroys the client, so the next activate
                // builds a new one.
                mListener = null;
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
            }
        });

        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);
    }

    private void getStoreList(boolean isDialog) {
        if (Utils.isNetworkConnected(getActivity())) {
            if (isDialog)
                showWaitDialog();
            // The reply arrives in result() with HTTP_STORELISTINGS and drives the markers.
            RequestMethod.storeListings(this,lat+"",lng+"");
        } else {
            ToastUtil.makeShortText(getActivity(), "请检查网络！");
        }
    }

    private void getAreaList(boolean isDialog) {
        if (Utils.isNetworkConnected(getActivity())) {
            if (isDialog)
                showWaitDialog();
            // The reply arrives in result() with HTTP_AREALISTINGS and fills the two lists.
            RequestMethod.areaListings(this,lat+"",lng+"");
        } else {
            ToastUtil.makeShortText(getActivity(), "请检查网络！");
        }
    }

    private void setListener() {
        lvArea.setOnItemClickListener(new LvAreaItemClickListener());
        lvStore.setOnItemClickListener(new LvStoreItemClickListener());
        titleBar.setTopBarClickListener(this);
    }

    @Override
    public void leftClick() {

    }

    @Override
    public void rightClick() {
        Intent intent = new Intent(getActivity(), CoopActivity.class);
        startActivity(intent);
    }

    /* add Markers to Map*/

    private void addMarkersToMap() {
        // Each marker's title is its index in mapStorelist as text, so the third store is titled
        // "2". render and onInfoWindowClick parse it back to find the StoreBean.
        for (int i = 0; i < mapStorelist.size(); i++) {
            markerOption = new MarkerOptions();
            LatLng latLng = new LatLng(mapStorelist.get(i).getLatitude(), mapStorelist.get(i).getLongitude());
            markerOption.position(latLng);
            markerOption.title("" + i);
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 定制图标
            aMap.addMarker(markerOption);
        }
        // The camera zooms to 16 without moving, so the view stays where the location fix put it.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));// 缩放比例
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);// 缩放按钮
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default handling of the tap in place, which includes
        // showing the info window.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Log.e("aaa", "aaaaaaa"
        );

        try {
            // A title that is not a number, or an index beyond mapStorelist, throws; the exception
            // is printed and no screen opens.
            int position = Integer.parseInt(marker.getTitle());
            Intent intent = new Intent(getActivity(), StoresDetailsActivity.class);
            intent.putExtra("storeBean", mapStorelist.get(position));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View getInfoContents(Marker marker) {
        // Built the same way as getInfoWindow: store name and address come from the marker's title
        // index. Only the layout differs.
        View infoContent= getActivity().getLayoutInflater().inflate(
                R.layout.custom_info_contents, null);
        render(marker,infoContent);
            return infoContent;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getActivity().getLayoutInflater().inflate(
                R.layout.custom_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    public void render(Marker marker, View view) {
        TextView address_tv = (TextView)view.findViewById(R.id.address_tv);
        TextView name_tv = (TextView)view.findViewById(R.id.name_tv);
        // If the title cannot be parsed or the index is out of range, the text views keep whatever
        // the inflated layout holds.
        try {
            int position = Integer.parseInt(marker.getTitle());
            StoreBean storeBean = mapStorelist.get(position);
            name_tv.setText(storeBean.getName());
            address_tv.setText(storeBean.getAddress());
        } catch (Exception e) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The client may already be null after deactivate, so it is destroyed only if it still
        // exists.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }


    class LvAreaItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Exactly one area ends up selected; tapping position 2 of four areas sets only index
            // 2 and clears 0, 1 and 3.
            for (int i = 0; i < areaStoreList.size(); i++) {
                if (i == position) {
                    areaStoreList.get(i).setSelected(true);
                } else{
                    areaStoreList.get(i).setSelected(false);
                }
            }
            storeAreaAdapter.notifyDataSetChanged();
            if(areaStoreList != null ){
                // storeList is replaced along with the adapter, because LvStoreItemClickListener
                // reads storeList by row position and must see the list now shown.
                storeList = areaStoreList.get(position).getStoreList();
                storeStoreAdapter = new StoreStoreAdapter(getActivity(), storeList);
                lvStore.setAdapter(storeStoreAdapter);
            }
        }
    }

    class LvStoreItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), StoresDetailsActivity.class);
            // storeList is whichever list lvStore currently shows, set either by the area reply or
            // by the last area tap.
            intent.putExtra("storeBean", storeList.get(position));
            startActivity(intent);
        }
    }

    @Override
    public void result(String data, boolean state, int method) {
        super.result(data, state, method);
        // The dialog is dismissed on every reply, success or not, so the dialog from getStoreList
        // closes on the first reply.
        dismissWaitDialog();
        Bundle bundle;
        switch (method) {
            case HttpStaticApi.HTTP_AREALISTINGS:
                bundle = ParserUtil.parserGetAreaList(data);
                // HTTP_AREALISTINGS is the area list; the first area's stores are shown by default.
                // HTTP_STORELISTINGS is the map store list, which drives the markers.
                if (state) {
                    // The area adapter is rebuilt on each successful reply, even when the list is
                    // null or empty.
                    areaStoreList = (ArrayList<AreaBean>) bundle.getSerializable(ParserUtil.DATA);

                    storeAreaAdapter = new StoreAreaAdapter(getActivity(), areaStoreList);
                    lvArea.setAdapter(storeAreaAdapter);
                    // With no areas, lvStore keeps its earlier adapter and storeList keeps its
                    // earlier stores.
                    if(areaStoreList !=null && areaStoreList.size()>0){
                        storeList = areaStoreList.get(0).getStoreList();
                        storeStoreAdapter = new StoreStoreAdapter(getActivity(), storeList);
                        lvStore.setAdapter(storeStoreAdapter);
                    }
                } else {
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(getActivity(), message);
                }
                break;
            case HttpStaticApi.HTTP_STORELISTINGS:
                bundle = ParserUtil.parserGetStoreList(data);
                if (state) {
                    // Markers are only drawn from a non-null list; on failure the server message
                    // from the parsed bundle is shown.
                    mapStorelist = (ArrayList<StoreBean>) bundle.getSerializable(ParserUtil.DATA);
                    if(mapStorelist !=null){
                        addMarkersToMap();
                    }
                } else {
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(getActivity(), message);
                }
                break;
        }
    }
}
