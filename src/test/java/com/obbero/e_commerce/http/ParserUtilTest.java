/*
 * Checks that ParserUtil copes with success replies that carry null where data or a product is
 * expected. Its parsers fall back to defaults, and the favourites parser drops the entries that
 * have no product.
 */
package com.obbero.e_commerce.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obbero.e_commerce.bean.GoodsFavs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ParserUtilTest {

    @Test
    public void successRepliesWithANullDataOrProductParseWithoutCrashing() {
        String nullData = "{\"code\":1,\"message\":\"\",\"data\":null}";
        // With null data, the home bundle simply lacks the category list, the unread count falls
        // back to 0, and the top-level code 1 is still read.
        assertFalse(ParserUtil.parserHomeIndex(nullData).containsKey(ParserUtil.CATEGORYLIST));
        assertEquals(0, ParserUtil.parserGetUnReadMessage(nullData).getInt(ParserUtil.SYSTEMUNREADCOUNT));
        assertEquals(1, ParserUtil.parserGetCode(nullData).getInt(ParserUtil.CODE));

        // a favourite whose product was deleted has no row to show
        ArrayList<GoodsFavs> favs = (ArrayList<GoodsFavs>) ParserUtil.parserFavoriteList("{\"code\":1,\"data\":["
                + "{\"favoriteId\":\"1\",\"productInfo\":null},{\"favoriteId\":\"2\",\"productInfo\":{\"productId\":\"105\"}}]}")
                .getSerializable(ParserUtil.DATA);
        // Two favourites go in, but the one with a null productInfo is dropped, leaving only
        // product 105.
        assertEquals(1, favs.size());
        assertEquals("105", favs.get(0).getProductInfoBean().getProductId());
    }
}
