/*
 * Keeps a clear icon in the right compound-drawable slot whenever the field has text, and clears
 * the text when that area is tapped. showDel runs from the constructor and after every text
 * change, and onTouchEvent checks where the tap lands.
 */
package com.obbero.e_commerce.view.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框：有内容时右侧显示删除图标，点击清空
 */
public class EditTextWithDel extends EditText {

    private Drawable delDrawable;

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        delDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables needs explicit bounds, so the icon is sized as a square one text
        // line high.
        delDrawable.setBounds(0, 0, getLineHeight(), getLineHeight());
        showDel();
    }

    private void showDel() {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], length() > 0 ? delDrawable : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 父类构造时也会调用，此时删除图标尚未创建
        if (delDrawable != null) {
            showDel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts when it ends to the right of the width minus the total right padding, an
        // area that covers the icon and its padding. The event still goes to super.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
