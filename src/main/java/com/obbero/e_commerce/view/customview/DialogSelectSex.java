/*
 * Full-screen dialog that asks the user to choose boy or girl, or cancel, with cancelling possible
 * from the cancel button or from other_view. The four views share one click handler. It turns the
 * tapped view's id into one listener callback and then dismisses the dialog. A listener has to be
 * set before the dialog is used, because with none a tap is ignored and the dialog stays open.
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
 * @Description: 性别选择对话框
 */
public class DialogSelectSex extends Dialog implements View.OnClickListener{

    /**
     * Set through setItemClickListener; while it is null, the dialog cannot be closed by any of
     * its four views.
     */
    private SelectSexItemClickListener selectSexItemClickListener;
    private View other_view;
    private Button dialog_cancel;
    private Button choose_by_boy;
    private Button choose_by_girl;

    public DialogSelectSex(Context context, int theme) {
        super(context, theme);

    }

    public void setItemClickListener(SelectSexItemClickListener selectSexItemClickListener) {
        this.selectSexItemClickListener = selectSexItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_sex);
        // The window is made to match its parent in both directions, so the dialog fills the
        // screen.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        other_view = findViewById(R.id.other_view);
        dialog_cancel = (Button)findViewById(R.id.dialog_cancel);
        choose_by_boy = (Button)findViewById(R.id.choose_by_boy);
        choose_by_girl = (Button)findViewById(R.id.choose_by_girl);

        // The lookups and the wiring live in onCreate, after setContentView, because before that
        // the views do not exist.
        other_view.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
        choose_by_boy.setOnClickListener(this);
        choose_by_girl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // In each branch the callback runs first and dismiss second, and both are skipped when the
        // listener is null.
        switch (v.getId())
        {
            // other_view and the cancel button both report cancelSelectSex, so the listener cannot
            // tell them apart.
            case R.id.other_view:
                if (selectSexItemClickListener!=null)
                {
                    selectSexItemClickListener.cancelSelectSex();
                    dismiss();
                }
                break;
            case R.id.dialog_cancel:
                if (selectSexItemClickListener!=null)
                {
                    selectSexItemClickListener.cancelSelectSex();
                    dismiss();
                }
                break;
            case R.id.choose_by_boy:
                if (selectSexItemClickListener!=null)
                {
                    selectSexItemClickListener.selectBoy();
                    dismiss();
                }
                break;
            case R.id.choose_by_girl:
                if (selectSexItemClickListener!=null)
                {
                    selectSexItemClickListener.selectGirl();
                    dismiss();
                }
                break;

        }
    }

    /**
     * Exactly one of these callbacks runs for each tap that closes the dialog.
     */
    public interface  SelectSexItemClickListener
    {
        void selectBoy();
        void selectGirl();
        void cancelSelectSex();
    }

    public interface LeaveMyDialogListener {
        void onClick (View v);
    }

}
