/*
 * Builds one label chip view for a product, colouring it by its index in the row: the first is
 * red, the second green, and every later one blue.
 */
package com.obbero.e_commerce.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.LableBean;

public class LableUtils {

    /**
     * The view is inflated with no parent, so the caller must add it to a container. A null bean
     * leaves the layout's default text.
     */
    public static View getLableItemView(int position, LayoutInflater layoutInflater, LableBean homeLableBean) {
        View view = layoutInflater.inflate(R.layout.item_home_lable, null);
        TextView lable_tv = (TextView) view.findViewById(R.id.lable_tv);

        if (homeLableBean != null) {
            lable_tv.setText(homeLableBean.getTitle());
        }

        // For example, index 4 falls to the default case and gets the blue background, the same as
        // index 2.
        switch (position) {
            case 0:
                lable_tv.setBackgroundResource(R.drawable.home_lable_red);
                break;
            case 1:
                lable_tv.setBackgroundResource(R.drawable.home_lable_green);
                break;
            case 2:
                lable_tv.setBackgroundResource(R.drawable.home_lable_blue);
                break;
            default:
                lable_tv.setBackgroundResource(R.drawable.home_lable_blue);
                break;
        }

        return view;
    }
}
