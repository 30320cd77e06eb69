/*
 * Checks the personal data screen of the demo user, opened from the mine tab. It covers the shown
 * fields, saving a sex, saving a nickname and changing the photo. serverUser reads the user back
 * from the server, so each edit is confirmed there and not only on screen. The photo flow is
 * driven by hand: choosePhoto clicks a dialog entry, feeds a result to the Intent that click
 * started, and returns the crop Intent that follows. pickAndCrop then answers that crop with a
 * bitmap. MediaProvider supplies an empty media store for the camera path.
 */
package com.obbero.e_commerce.view.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.view.base.HomePageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonaldataActivityTest {
    /**
     * The Intent action the screen uses to ask for a crop of the chosen image.
     */
    private static final String CROP = "com.android.camera.action.CROP";
    private PersonaldataActivity personal;

    @Before
    public void openFromTheMineTab() throws Exception {
        HomePageActivity home = FragmentMineTabTest.userMineTab();
        personal = FragmentMineTabTest.open(home, R.id.layout_personal, PersonaldataActivity.class);
        TextView mineName = (TextView) home.findViewById(R.id.tv_username);
        // both screens have stored the user the server sent
        TestSupport.idleUntil(() -> text(R.id.tv_phone_number).equals(TestSupport.DEMO_PHONE)
                && mineName.getText().length() > 0);
    }

    private String text(int id) {
        return ((TextView) personal.findViewById(id)).getText().toString();
    }

    private static String serverUser(String field) {
        try {
            String url = String.format(HttpUrlConfig.GETUSERINFO, "1", "demo-token-1");
            // Reads one field of the user's data object from the server's user-info reply; checked
            // exceptions are wrapped so the method can sit inside idleUntil lambdas.
            return new JSONObject(TestSupport.http("GET", url)).getJSONObject("data").getString(field);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks a photo dialog entry, answers the Intent it started; returns the next one. */
    private Intent choosePhoto(int button, Intent result) {
        personal.findViewById(R.id.layout_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The Intent the dialog entry started is answered with RESULT_OK and the given data, after
        // which the screen is expected to start its next step.
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivity(), Activity.RESULT_OK, result);
        return shadowOf(personal).getNextStartedActivity();
    }

    private void pickAndCrop() {
        // The album pick returns this content URI, and the crop Intent must point at the same URI.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Intent crop = choosePhoto(R.id.choose_by_local, new Intent().setData(picked));
        assertEquals(CROP, crop.getAction());
        assertEquals(picked, crop.getData());
        // A 90 x 90 bitmap is returned as the crop's "data" extra; its width is what the album
        // test later looks for in the ImageView.
        Bitmap cropped = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    @Test
    public void showsTheUserAndSavesAChosenSex() {
        assertEquals("演示用户", text(R.id.tv_nickname));
        assertEquals("男", text(R.id.tv_gender));
        personal.findViewById(R.id.layout_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_by_girl).performClick();
        // The label changes as soon as the dialog entry is tapped; the toast and the server's sex
        // value of "1" confirm the save afterwards.
        assertEquals("女", text(R.id.tv_gender));
        TestSupport.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.idleUntil(() -> serverUser("sex").equals("1"));
    }

    @Test
    public void nicknameScreenSavesANewNameButNotAnEmptyOne() {
        EditNickNameActivity edit = FragmentMineTabTest.open(personal, R.id.layout_nickname, EditNickNameActivity.class);
        EditText name = (EditText) edit.findViewById(R.id.nick_name_et);
        assertEquals("演示用户", name.getText().toString());
        // An empty name is refused with a toast, and the screen stays open.
        name.setText("");
        edit.findViewById(R.id.title_bar_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        name.setText("小明");
        edit.findViewById(R.id.title_bar_right).performClick();
        TestSupport.idleUntil(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(() -> serverUser("name").equals("小明"));
    }

    @Test
    public void albumPhotoIsCroppedUploadedAndShown() {
        pickAndCrop();
        ImageView photo = (ImageView) personal.findViewById(R.id.iv_photo);
        // A width of 90 shows the ImageView holds the cropped bitmap; the server's new avatar URL
        // must then match the URL the app stored.
        TestSupport.idleUntil(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 90);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(serverUser("headImageUrl").contains("/shop/img/u1-"));
        assertEquals(serverUser("headImageUrl"), UserInfoUrils.getHeadImageUrl(personal));
    }

    @Test
    public void refusedUploadSaysSo() {
        // Overwriting the stored token makes the server refuse the upload; the server must keep
        // its default avatar.
        UserInfoUrils.saveUserInfo(personal, "token", "expired");
        pickAndCrop();
        TestSupport.idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(serverUser("headImageUrl").endsWith("/img/avatar.png"));
    }

    /** The device's media provider, asked by the camera Intent to scan its output file: it finds nothing new. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every method answers with nothing: an empty Bundle from call, null from query, getType
         * and insert, and 0 from delete and update.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraPhotoGoesToTheCrop() {
        // Registered under MediaStore.AUTHORITY so the camera step finds a media provider to talk
        // to.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The camera returns no data Intent; the crop must still open on a file URI ending in
        // user_photo.jpg, so the screen supplies the output file itself.
        Intent crop = choosePhoto(R.id.choose_by_camera, null);
        assertEquals(CROP, crop.getAction());
        assertEquals("file", crop.getData().getScheme());
        assertEquals("user_photo.jpg", crop.getData().getLastPathSegment());
    }
}
