/*
 * Drives the category screen under Robolectric. It opens the screen with a title and a category
 * id, then waits for the product list to fill. It checks the sub-category rows, the highlight
 * colour of the selected row, that a tap on another row reloads the products, and that a tap on a
 * product starts the detail screen with that product's id. The text and color helpers inflate a
 * fresh row from the adapter on each call instead of reading on-screen children, so they work even
 * when the ListView has laid out no rows.
 */
package com.obbero.e_commerce.view.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.TestSupport;
import com.obbero.e_commerce.http.ParserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityCategoryTest {

    /**
     * Builds the row at position through the adapter with no convert view and reads the text of
     * the child with the given id; id must belong to a TextView or the cast fails.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static int color(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title_tv)).getCurrentTextColor();
    }

    @Test
    public void listsSubCategoriesSwitchesProductsAndOpensDetail() {
        TestSupport.resetServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCategory.class)
                .putExtra(ParserUtil.TITLE, "新鲜水果").putExtra(ParserUtil.CATEGORYID, "1");
        ActivityCategory activity = Robolectric.buildActivity(ActivityCategory.class, intent).setup().get();
        ListView categories = (ListView) activity.findViewById(R.id.classification_listview);
        ListView products = (ListView) activity.findViewById(R.id.goods_listview);
        // The product adapter exists only after the asynchronous load, so getAdapter() would be
        // null without this wait.
        TestSupport.idleUntil(() -> products.getAdapter() != null);

        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("苹果梨", text(categories, 0, R.id.title_tv));
        // Row 0 is expected to be selected by default, and the selected row is drawn in
        // main_theme_oranage.
        int orange = activity.getResources().getColor(R.color.main_theme_oranage);
        assertEquals(orange, color(categories, 0));
        assertEquals(2, products.getAdapter().getCount());
        assertEquals("烟台红富士苹果", text(products, 0, R.id.title_tv));

        // Clicking row 1 should move the highlight and reload the products; the wait ends when the
        // product list goes from 2 rows to 1.
        categories.performItemClick(null, 1, 1);
        TestSupport.idleUntil(() -> products.getAdapter().getCount() == 1);
        assertEquals(orange, color(categories, 1));
        assertEquals(activity.getResources().getColor(R.color.text_black), color(categories, 0));
        assertEquals("赣南脐橙", text(products, 0, R.id.title_tv));

        // After the switch, product row 0 is expected to carry product id 103 into the started
        // Intent.
        products.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra(ParserUtil.PRODUCTID));
    }
}
