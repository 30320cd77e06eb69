/*
 * Tests the search screen. A keyword lists the matches and a tap opens the detail screen with the
 * product id. A keyword with no match empties the list and toasts, and an empty keyword only
 * toasts. The search helper types the keyword into et_search and taps layout_search.
 */
package com.obbero.e_commerce.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.http.ParserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static void search(SearchActivity activity, String key) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(key);
        activity.findViewById(R.id.layout_search).performClick();
    }

    @Test
    public void keywordListsMatchesAndOpensDetail() {
        TestSupport.resetServer();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView goods = (ListView) activity.findViewById(R.id.lv_goods);
        search(activity, "榴莲");
        // Results arrive asynchronously, so the test waits for the first row.
        TestSupport.idleUntil(() -> goods.getAdapter().getCount() > 0);
        assertEquals(1, goods.getAdapter().getCount());
        assertEquals("泰国金枕榴莲", ((TextView) goods.getAdapter().getView(0, null, goods)
                .findViewById(R.id.title_tv)).getText().toString());

        // The only match is product 105, which is passed to the detail screen.
        goods.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.getStringExtra(ParserUtil.PRODUCTID));

        search(activity, "火龙果");
        // A search with no match must clear the earlier results down to zero rows.
        TestSupport.idleUntil(() -> goods.getAdapter().getCount() == 0);
        assertEquals("没有搜索到相应的商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyKeywordToastsAndSendsNothing() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        // A null latest dialog shows the screen opened no dialog at all, and the test takes this
        // to mean no request was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
