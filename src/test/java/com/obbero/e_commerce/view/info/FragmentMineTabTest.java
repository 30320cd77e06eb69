/*
 * Checks the mine tab for a guest and for the logged-in demo user, plus the settings, guide, about
 * and feedback screens it leads to. Static helpers open the home page on its fourth tab, click an
 * entry, and either read which screen was started or build that screen from the very Intent it was
 * sent. LoginActivityTest and PersonaldataActivityTest reuse these helpers. Every test resets the
 * server first; the user tests also log in before the tab is built, so the tab reads a stored
 * session.
 */
package com.obbero.e_commerce.view.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.view.base.HomePageActivity;
import com.obbero.e_commerce.view.customview.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The mine tab, and the settings and feedback screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMineTabTest {

    /** Starts the home page and switches to the mine tab. */
    static HomePageActivity openMineTab() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.tab4_layout).performClick();
        // The tab click only schedules the fragment switch; idling the main looper runs it, so the
        // tab's views exist before anyone looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Clicks a view and answers the class name of the screen it started. */
    static String clickOpens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity consumes the Intent, so each call sees only what its own click
        // started. A click that starts nothing gives null here, and the test fails with an
        // exception.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Clicks a view and starts the screen it asked for, with the Intent it sent. */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The screen is built from the same Intent the click sent, so it gets exactly the extras
        // the app passed, such as the title that the about screen reads.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The mine tab of the demo user, logged in on a fresh server. */
    static HomePageActivity userMineTab() throws Exception {
        TestSupport.resetServer();
        // The login has to come before openMineTab, because the tab reads the stored user when it
        // is created.
        TestSupport.loginDemoUser(RuntimeEnvironment.getApplication());
        return openMineTab();
    }

    private static String loadedPage(Activity page, String title) {
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView1));
        // The page content arrives through loadDataWithBaseURL, possibly after a network round
        // trip, so the helper loops until it has happened before returning the HTML text.
        TestSupport.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals(title, ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void guestSeesTheLoginEntryAndAllButSettingsLeadToLogin() {
        TestSupport.resetServer();
        HomePageActivity home = openMineTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_login_regist).getVisibility());
        // For a guest, the login button and five entries must all start LoginActivity; the
        // settings entry is the only one that opens without a login.
        for (int id : new int[]{R.id.btn_login_regist, R.id.layout_personal, R.id.layout_order,
                R.id.layout_favorite, R.id.layout_address, R.id.layout_feedback}) {
            assertEquals(LoginActivity.class.getName(), clickOpens(home, id));
        }
        assertEquals(SettingActivity.class.getName(), clickOpens(home, R.id.layout_set));
    }

    @Test
    public void userSeesNameAndPhotoAndEachEntryOpensItsScreen() throws Exception {
        HomePageActivity home = userMineTab();
        TextView name = (TextView) home.findViewById(R.id.tv_username);
        ImageView photo = (ImageView) home.findViewById(R.id.iv_userphoto);
        // the seed's avatar is 120 px wide, the placeholder icon 48
        TestSupport.idleUntil(() -> "演示用户".equals(name.getText().toString())
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 120);
        assertEquals(View.GONE, home.findViewById(R.id.btn_login_regist).getVisibility());
        // ids and screens are parallel arrays: the entry at index i must start the screen class at
        // the same index.
        int[] ids = {R.id.layout_personal, R.id.layout_order, R.id.layout_favorite, R.id.layout_address,
                R.id.layout_feedback, R.id.layout_set};
        Class<?>[] screens = {PersonaldataActivity.class, MyOrderActivity.class, FavoriteActivity.class,
                ShipAddressActivity.class, FeedbackActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), clickOpens(home, ids[i]));
        }
    }

    @Test
    public void guideAndAboutUsShowTheirPages() throws Exception {
        SettingActivity setting = open(userMineTab(), R.id.layout_set, SettingActivity.class);
        // The guide and about screens are both checked through loadedPage, which requires the
        // given title bar text and returns the HTML that is searched for a phrase.
        assertTrue(loadedPage(open(setting, R.id.layout_guide, GuideActivity.class), "新手指南").contains("加入购物车"));
        AboutUsActivity about = open(setting, R.id.layout_about, AboutUsActivity.class);
        assertEquals("关于我们", about.getIntent().getStringExtra("titleText"));
        assertTrue(loadedPage(about, "关于我们").contains("社区电商"));
    }

    @Test
    public void versionCheckSaysUpToDateOrOffersTheNewVersion() throws Exception {
        SettingActivity setting = open(userMineTab(), R.id.layout_set, SettingActivity.class);
        setting.findViewById(R.id.layout_version).performClick();
        TestSupport.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Setting the installed versionCode to 0 makes the version on the server newer, so the
        // second click shows the update dialog instead of the toast; the OK button then starts a
        // view Intent for the download link.
        shadowOf(setting.getPackageManager()).getInternalMutablePackageInfo(setting.getPackageName()).versionCode = 0;
        setting.findViewById(R.id.layout_version).performClick();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.0,是否更新?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent view = shadowOf(setting).getNextStartedActivity();
        assertEquals("http://app.shop-api.example:9999/shop/h/detail/share.html", view.getDataString());
    }

    @Test
    public void logOutForgetsTheUser() throws Exception {
        SettingActivity setting = open(userMineTab(), R.id.layout_set, SettingActivity.class);
        // Logging out must clear the stored login flag and close the settings screen at once, with
        // no server round trip to wait for.
        setting.findViewById(R.id.btn_logout).performClick();
        assertFalse(UserInfoUrils.getIsLogin(setting));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void feedbackIsSentAndThankedFor() throws Exception {
        FeedbackActivity feedback = open(userMineTab(), R.id.layout_feedback, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加 夜间配送&自提，送到3#楼");
        feedback.findViewById(R.id.title_bar_right).performClick();
        TestSupport.idleUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // on success the app stores the text the server's reply carries (as the phone)
        assertEquals("希望增加 夜间配送&自提，送到3#楼", UserInfoUrils.getPhone(feedback));
    }

    @Test
    public void feedbackStopsAt200CharactersAndAnEmptyOneIsRefused() throws Exception {
        FeedbackActivity feedback = open(userMineTab(), R.id.layout_feedback, FeedbackActivity.class);
        // Sending with an empty field must give a toast and keep the screen open.
        feedback.findViewById(R.id.title_bar_right).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        EditText text = (EditText) feedback.findViewById(R.id.et_feedback);
        // new char[200] is all '\0', so replacing them gives exactly 200 copies of one character;
        // with the cursor at the end, the appended 201st character must be dropped and the counter
        // must read 200.
        text.setText(new String(new char[200]).replace('\0', '好'));
        text.setSelection(200);
        text.getText().append("多");
        assertEquals(200, text.getText().length());
        assertEquals("200", ((TextView) feedback.findViewById(R.id.tv_currentcount)).getText().toString());
    }
}
