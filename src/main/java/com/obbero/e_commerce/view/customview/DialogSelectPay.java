/*
 * Full-screen dialog that offers two payment choices, Alipay and WeChat Pay, plus two ways to
 * cancel: the cancel button and other_view. One click handler maps each tapped view's id to a
 * single listener callback and then dismisses the dialog. The listener has to be set before the
 * user taps; with no listener, a tap neither reports anything nor closes the dialog.
 */
package com.obbero.e_commerce.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obbero.e_commerce.R;

/**
 * @Description: 支付方式选择对话框
 */
public class DialogSelectPay extends Dialog implements View.OnClickListener{

    /**
     * Set by setItemClickListener; while it is null, all four views do nothing when tapped.
     */
    private SelectPayItemClickListener selectPayItemClickListener;
    private View other_view;
    private Button dialog_cancel;
    private Button choose_aliPay;
    private Button choose_weChatPay;

    public DialogSelectPay(Context context, int theme) {
        super(context, theme);
    }

    public void setItemClickListener(SelectPayItemClickListener selectPayItemClickListener) {
        this.selectPayItemClickListener = selectPayItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_pay);
        // Makes the dialog window match its parent in width and height, overriding the size the
        // theme would give it.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        other_view = findViewById(R.id.other_view);
        dialog_cancel = (Button) findViewById(R.id.dialog_cancel);
        choose_aliPay = (Button) findViewById(R.id.choose_aliPay);
        // The field is bound to the id choose_wechatPay, which is also the id the handler's switch
        // matches.
        choose_weChatPay = (Button) findViewById(R.id.choose_wechatPay);

        other_view.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
        choose_aliPay.setOnClickListener(this);
        choose_weChatPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Every branch calls its callback before dismiss, and both calls sit inside the null
        // check.
        switch (v.getId())
        {
            // other_view and the cancel button both end in cancelSelectPay, so the listener sees
            // no difference between them.
            case R.id.other_view:
                if (selectPayItemClickListener!=null)
                {
                    selectPayItemClickListener.cancelSelectPay();
                    dismiss();
                }
                break;
            case R.id.dialog_cancel:
                if (selectPayItemClickListener!=null)
                {
                    selectPayItemClickListener.cancelSelectPay();
                    dismiss();
                }
                break;
            case R.id.choose_aliPay:
                if (selectPayItemClickListener!=null)
                {
                    selectPayItemClickListener.selectAliPay();
                    dismiss();
                }
                break;
            case R.id.choose_wechatPay:
                if (selectPayItemClickListener!=null)
                {
                    selectPayItemClickListener.selectWechatPay();
                    dismiss();
                }
                break;
        }
    }

    /**
     * For each tap that closes the dialog, exactly one of these callbacks runs.
     */
    public interface  SelectPayItemClickListener
    {
        void selectAliPay();
        void selectWechatPay();
        void cancelSelectPay();
    }

    public interface LeaveMyDialogListener {
        void onClick (View v);
    }

}
