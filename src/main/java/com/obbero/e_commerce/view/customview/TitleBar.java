/*
 * Inflates view_title_bar into itself, sets the title, left visibility and right text from the
 * TitleBar XML attributes, and routes taps on the left and right views to one
 * TitleBarClickListener. BaseActivity implements that listener and finishes on a left tap, but it
 * only receives clicks once passed to setTopBarClickListener.
 */
package com.obbero.e_commerce.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;

/**
 * 顶部标题栏：左边返回，中间标题，右边可选的文字按钮(设置了right_text才显示)
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    private TextView titleTv;
    private TitleBarClickListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        // The orange default applies only when the XML set no background.
        if (getBackground() == null) {
            setBackgroundResource(R.color.main_theme_oranage);
        }
        View leftBtn = findViewById(R.id.title_bar_left);
        titleTv = (TextView) findViewById(R.id.title_bar_title);
        TextView rightBtn = (TextView) findViewById(R.id.title_bar_right);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleTv.setText(a.getString(R.styleable.TitleBar_title_text));
        // The left view shows unless left_visible is set to false.
        leftBtn.setVisibility(a.getBoolean(R.styleable.TitleBar_left_visible, true) ? VISIBLE : GONE);
        String rightText = a.getString(R.styleable.TitleBar_right_text);
        if (!TextUtils.isEmpty(rightText)) {
            rightBtn.setText(rightText);
            rightBtn.setVisibility(VISIBLE);
        }
        // The TypedArray is recycled once all attributes have been read.
        a.recycle();

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    public void setTopBarClickListener(TitleBarClickListener listener) {
        this.listener = listener;
    }

    public void setTitle_text(String title) {
        titleTv.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Without a listener both buttons are ignored, and any view other than the left one counts
        // as the right button.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.title_bar_left) {
            listener.leftClick();
        } else {
            listener.rightClick();
        }
    }

    public interface TitleBarClickListener {
        void leftClick();

        void rightClick();
    }
}
