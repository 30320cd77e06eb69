/*
 * Offers two static helpers: a check for an active, connected network, and a loader that reads the
 * province.json asset through readAsset and builds a list of provinces, each holding its cities.
 * Both need a Context. Nothing is cached, so every call to getLocalProviceData rereads and
 * reparses the whole file.
 */
package com.obbero.e_commerce.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obbero.e_commerce.bean.LocalCityBean;
import com.obbero.e_commerce.bean.LocalProviceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 通用工具类
 */
public class Utils {

    /**
     * 省市数据文件(assets)：[{"name":省,"city_list":[{"name":市},...]},...]
     */
    private static final String PROVICE_FILE = "province.json";

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the next line maps that
        // to false. A network that is present but not connected also gives false.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 读取本地的省市数据
     */
    public static ArrayList<LocalProviceBean> getLocalProviceData(Context context) {
        ArrayList<LocalProviceBean> list = new ArrayList<LocalProviceBean>();
        // A parse error ends the loop early, so the list holds only the provinces completed before
        // the failure, and a missing asset gives an empty list. A province whose city parsing
        // throws is never added, because it is appended only after all its cities are read.
        try {
            JSONArray proviceArray = new JSONArray(readAsset(context, PROVICE_FILE));
            for (int i = 0; i < proviceArray.length(); i++) {
                JSONObject proviceJson = proviceArray.getJSONObject(i);
                ArrayList<LocalCityBean> cityList = new ArrayList<LocalCityBean>();
                JSONArray cityArray = proviceJson.getJSONArray("city_list");
                for (int j = 0; j < cityArray.length(); j++) {
                    LocalCityBean cityBean = new LocalCityBean();
                    cityBean.setName(cityArray.getJSONObject(j).getString("name"));
                    cityList.add(cityBean);
                }
                LocalProviceBean proviceBean = new LocalProviceBean();
                proviceBean.setName(proviceJson.getString("name"));
                proviceBean.setCity_list(cityList);
                list.add(proviceBean);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static String readAsset(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are collected first and decoded once as UTF-8, so a multi-byte character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
