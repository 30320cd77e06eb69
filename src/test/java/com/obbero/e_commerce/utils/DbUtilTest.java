/*
 * Exercises DbUtil's cart storage on Robolectric's SQLite. Saving the same product and spec twice
 * adds the counts into one line, while a different spec gets its own line. Editing rewrites one
 * stored line in place, and deleting removes only the given line.
 */
package com.obbero.e_commerce.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.obbero.e_commerce.bean.CartBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The cart's local store: DbUtil over the xUtils replacement's SQLite tables. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the handle is process-wide; each test has a new app with its own files, and the cart opens it itself
        DbUtil.db = null;
    }

    /**
     * Builds a ticked line with a fixed price of 12.5 and names derived from the ids, so the
     * assertions can tell which stored fields survive a merge or an edit.
     */
    private static CartBean line(String productId, String specsId, int count) {
        CartBean bean = new CartBean();
        bean.setProductId(productId);
        bean.setProductName("商品" + productId);
        bean.setSpecsId(specsId);
        bean.setSpecsName("规格" + specsId);
        bean.setCount(count);
        bean.setPrice(12.5);
        bean.setSelected(true);
        return bean;
    }

    @Test
    public void saveMergesTheSameProductAndSpecOnly() {
        // Trace: product 7 spec 1 is saved with count 2 and then 3, which merges to 5; spec 2
        // stays a separate line with count 1.
        DbUtil.saveCart(context, line("7", "1", 2));
        DbUtil.db = null; // a process restart: the next add is the first database call
        DbUtil.saveCart(context, line("7", "1", 3));
        DbUtil.saveCart(context, line("7", "2", 1));

        List<CartBean> all = DbUtil.selectAll(context);
        assertEquals(2, all.size());
        // The assertions expect selectAll to return lines in the order they were first saved.
        assertEquals("1", all.get(0).getSpecsId());
        assertEquals(5, all.get(0).getCount());
        assertEquals("2", all.get(1).getSpecsId());
        assertEquals(1, all.get(1).getCount());
        assertEquals("商品7", all.get(1).getProductName());
        assertEquals(12.5, all.get(1).getPrice(), 0);
    }

    @Test
    public void editAndDeleteTouchOnlyTheirLine() {
        DbUtil.saveCart(context, line("7", "1", 2));
        DbUtil.saveCart(context, line("8", "1", 4));
        List<CartBean> all = DbUtil.selectAll(context);

        // The test edits the bean read back from selectAll, whose id later shows that the same row
        // was updated rather than a new row added.
        CartBean first = all.get(0);
        first.setCount(9);
        first.setSelected(false);
        DbUtil.edit(context, first);
        DbUtil.deleteCart(context, all.get(1));

        all = DbUtil.selectAll(context);
        assertEquals(1, all.size());
        assertEquals(first.getId(), all.get(0).getId());
        assertEquals(9, all.get(0).getCount());
        assertFalse(all.get(0).getSelected());
        // The spec name was never touched, so it shows that edit keeps the fields it was not asked
        // to change.
        assertEquals("规格1", all.get(0).getSpecsName());
    }
}
