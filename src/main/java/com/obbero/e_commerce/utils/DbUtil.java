/*
 * Keeps the shopping cart in a local SQLite database through the xUtils DbUtils library, with one
 * lazily created handle shared by every method. Each operation reaches the database through
 * createDb, which falls back to the application context when given null. saveCart merges a product
 * already in the cart by adding the counts, and inserts a new row otherwise. The cart operations
 * catch and print their own database errors, so callers get null, an empty list or no change
 * instead of an exception.
 */
package com.obbero.e_commerce.utils;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.obbero.e_commerce.MyApplication.MyApplication;
import com.obbero.e_commerce.bean.CartBean;
import com.obbero.e_commerce.http.ParserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理工具类
 */
public class DbUtil {
    /**
     * One shared handle for the whole process, created by createDb.
     */
    public static DbUtils db = null;

    /**
     * 创建数据库
     *
     * @param context
     * @return
     */
    public static DbUtils createDb(Context context) {

        // findOne passes null here, so it depends on this fallback to the application instance.
        if (context == null) {
            context = MyApplication.getInstance();
        }

        // Only the context of the first call is used to open "cart.db"; contexts passed on later
        // calls are ignored once the handle exists.
        if (db == null) {
            db = DbUtils.create(context, "cart.db");
        }

        // This runs on every call, not only when the handle is first created.
        db.configAllowTransaction(true);
        return db;
    }

    /**
     * 保存数据库
     *
     * @param context
     */
    public static void saveCart(Context context, CartBean cartbean) {

        Log.e("aa", "aa");

        try {
            // A match on both product and spec merges the counts: a stored count of 2 plus an
            // incoming count of 3 is written back as 5 on the stored row's id, and no new row is
            // added.
            CartBean mCart = findOne(cartbean);

            if (mCart != null) {
                mCart.setCount(cartbean.getCount() + mCart.getCount());
                edit(context, mCart);
            } else {
                createDb(context).save(cartbean);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 查询单个有没有存在此商品
     */
    public static CartBean findOne(CartBean cartBean) {

        CartBean cart = null;

        try {
            // Products are matched on both product id and spec id, so the same product in another
            // spec gets its own row. The result stays null when nothing matches or the query
            // fails.
            cart = createDb(null).findFirst(Selector.from(CartBean.class).where(ParserUtil.PRODUCTID, "=", cartBean.getProductId()).and(ParserUtil.SPECSID, "=", cartBean.getSpecsId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cart;
    }

    /**
     * 删除数据库中的数据
     *
     * @param context
     * @param cart
     */
    public static void deleteCart(Context context, CartBean cart) {

        try {
            // Rows are matched on the bean's id alone, so the bean must carry the id of a stored
            // row.
            createDb(context).delete(CartBean.class, WhereBuilder.b("id", "=", cart.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空数据库中的数据
     *
     * @param context
     */
    public static void deleteAllCart(Context context, CartBean cart) {

        try {
            // Removes every CartBean row in the table.
            createDb(context).deleteAll(CartBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 编辑数据库数据
     *
     * @param context
     * @param cartbean
     */
    public static void edit(Context context, CartBean cartbean) {

        try {
            createDb(context).update(cartbean, WhereBuilder.b("id", "=", cartbean.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询数据库
     *
     * @param context
     * @return
     */
    public static List<CartBean> selectAll(Context context) {
        List<CartBean> carts = new ArrayList<CartBean>();

        try {
            // A failed query leaves the list empty rather than null, so callers can iterate the
            // result directly.
            carts.addAll(createDb(context).findAll(CartBean.class));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return carts;
    }
}
