/*
 * Shows a message passed to the constructor with ok and cancel buttons from dialog_my, and
 * forwards the choice to an ItemClickListener. The listener must be set before a button is tapped,
 * because onClick calls it unconditionally. position is only stored and returned, which lets the
 * caller remember which item the dialog concerns.
 */
package com.obbero.e_commerce.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbero.e_commerce.R;

/**
 * 确认对话框：提示信息 + 确定/取消；确定时先关闭对话框再回调，取消由调用方关闭
 */
public class MyDialog extends Dialog implements View.OnClickListener {

    private String message;
    private int position;
    private ItemClickListener itemClickListener;

    public MyDialog(Context context, String message, int theme) {
        super(context, theme);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not the ok button is handled as cancel.
        if (v.getId() == R.id.dialog_ok) {
            dismiss();
            itemClickListener.ok();
        } else {
            itemClickListener.cancel();
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public interface ItemClickListener {
        void ok();

        void cancel();
    }
}
