/*
 * Compound view that shows a reduce button, an add button and a number label, and hands each
 * button click to one listener. It keeps no count of its own. The owner decides the new value in
 * its callback and pushes it back with setNumber, so the label shows only what the owner last set.
 */
package com.obbero.e_commerce.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;

/**
 * @Description: 自定义加减数量控件
 */
public class CartNumberView extends LinearLayout {

    private View rootview;
    private ImageView reduce_iv;
    private ImageView add_iv;
    private TextView number_tv;
    private CartNumberClickListener cartNumberClickListener;

    public CartNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with no parent, so it appears on screen only through the addView
        // call below.
        rootview = View.inflate(context, R.layout.cart_number_view,null);
        reduce_iv = (ImageView) rootview.findViewById(R.id.reduce_iv);
        add_iv = (ImageView) rootview.findViewById(R.id.add_iv);
        number_tv = (TextView) rootview.findViewById(R.id.number_tv);

        addView(rootview);

        // Both buttons share the same null guard, so clicks made before setCartNumberClickListener
        // is called are dropped.
        reduce_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartNumberClickListener!=null)
                {
                    cartNumberClickListener.reduceClick();
                }
            }
        });

        add_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartNumberClickListener!=null)
                {
                    cartNumberClickListener.addClick();
                }
            }
        });

    }

    public void setCartNumberClickListener(CartNumberClickListener cartNumberClickListener) {
        this.cartNumberClickListener = cartNumberClickListener;
    }

    /**
     * Turns the int into its decimal text, so 3 shows as 3; nothing here checks the range.
     */
    public void setNumber(int number) {
        number_tv.setText(number + "");
    }

    /**
     * Called on a button tap; the implementer updates its own count and calls setNumber to refresh
     * the label.
     */
    public interface CartNumberClickListener {
        void reduceClick();

        void addClick();
    }

}
