/*
 * Stores the signed-in user's profile in a private SharedPreferences file named "userinfo" and
 * reads it back one field at a time. Three save overloads write either all profile fields, only
 * the login fields, or one arbitrary key as a string, and each commits synchronously. The readers
 * return null, or -1 for sex, when a key is absent. Login state is derived from the stored user id
 * and token, and exitLogin blanks the profile by writing null strings and a sex of -1.
 */
package com.obbero.e_commerce.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obbero.e_commerce.http.ParserUtil;

public class UserInfoUrils {
    /**
     * Every reader and writer here opens this same file, so all keys share one namespace.
     */
    private static final String FILE_NAME = "userinfo";

    /**
     * 保存用户信息
     *
     * @param userId   用户id
     * @param phone    电话
     * @param token    口令
     * @param name     用户名称
     * @param sex      性别
     * @param imageUrl 头像
     */
    public static void saveUserInfo(Context context, String userId, String phone, String token, String name, int sex, String imageUrl) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("userId", userId);
        edit.putString("phone", phone);
        edit.putString("token", token);
        edit.putString("name", name);
        edit.putInt("sex", sex);
        edit.putString("headImageUrl", imageUrl);
        // commit writes to storage before returning, so a read straight after sees the new values.
        edit.commit();
    }

    /**
     * 保存用户信息
     *
     * @param userId 用户id
     * @param phone  电话
     * @param token  口令
     */
    public static void saveUserInfo(Context context, String userId, String phone, String token) {
        // Leaves name, sex and head image untouched, so values from an earlier full save remain.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("userId", userId);
        edit.putString("phone", phone);
        edit.putString("token", token);
        edit.commit();
    }

    /**
     * Every value is stored as its toString() text, so a key written here must be read back as a
     * string. A null value throws before anything is written.
     */
    public static void saveUserInfo(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value.toString());
        edit.commit();
    }

    /**
     * 获取用户是否登陆
     *
     * @param context
     * @return 用户id和口令都不为空时返回true
     */
    public static boolean getIsLogin(Context context) {
        boolean isLogin = false;
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // Both keys must exist and both values must be non-empty; a stored null or empty string
        // counts as logged out.
        if (sp.contains(ParserUtil.USERID) && sp.contains(ParserUtil.TOKEN)) {
            String userId = sp.getString(ParserUtil.USERID, null);
            String token = sp.getString(ParserUtil.TOKEN, null);

            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                isLogin = true;
            }
        }

        return isLogin;
    }

    /**
     * 获取用户id
     *
     * @param context
     * @return 返回用户Id   没有数据则为null
     */
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = sp.getString("userId", null);
        return value;
    }

    /**
     * 获取口令
     *
     * @param context
     * @return 返回口令   没有数据则为null
     */
    public static String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = sp.getString("token", null);
        return value;
    }

    /**
     * 获取电话
     *
     * @param context
     * @return 返回电话   没有数据则为null
     */
    public static String getPhone(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = sp.getString("phone", null);
        return value;
    }

    /**
     * 获取性别
     *
     * @param context
     * @return 返回性别   没有数据则为-1
     */
    public static int getSex(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // -1 is the same value exitLogin writes, so "no data" and "logged out" read alike.
        int value = sp.getInt("sex", -1);
        return value;
    }

    /**
     * 获取用户名称
     *
     * @param context
     * @return 返回用户名称   没有数据则为null
     */
    public static String getName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = sp.getString("name", null);
        return value;
    }

    /**
     * 获取用户头像地址
     *
     * @param context
     * @return 返回用户头像地址   没有数据则为null
     */
    public static String getHeadImageUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String value = sp.getString("headImageUrl", null);
        return value;
    }

    /**
     * Afterwards the string getters return null and getSex returns -1.
     */
    public static void exitLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("userId", null);
        edit.putString("phone", null);
        edit.putString("token", null);
        edit.putString("name", null);
        edit.putInt("sex", -1);
        edit.putString("headImageUrl", null);
        edit.commit();
    }
}
