/*
 * Counts down on the button's text with a Runnable that reposts itself every second, treating
 * lenght as milliseconds. At the end it restores textBefore and re-enables the button.
 */
package com.obbero.e_commerce.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时按钮：start()后不可点击并每秒显示剩余秒数，结束后恢复
 */
public class TimeButton extends Button {

    private String textBefore;
    private String textAfter;
    private long lenght;
    private long remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                setText(textBefore);
                setEnabled(true);
                return;
            }
            // Example: a lenght of 60000 shows 60, then 59 a second later, and so on down to 1;
            // the next tick sees 0 and restores the button.
            setText(textAfter + remaining / 1000 + "秒");
            remaining -= 1000;
            postDelayed(this, 1000);
        }
    };

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        setText(textBefore);
        return this;
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    public void start() {
        // Dropping any pending tick keeps a restart from running two countdowns at once.
        removeCallbacks(tick);
        setEnabled(false);
        remaining = lenght;
        tick.run();
    }

    /**
     * Call this when the owner goes away so that no tick fires afterwards.
     */
    public void onDestroy() {
        removeCallbacks(tick);
    }
}
