/*
 * Full-screen share dialog with three targets: WeChat friend, WeChat friend circle and QQ. It also
 * offers two ways to cancel: the cancel button and other_view. One click handler matches the
 * tapped view's id. Unlike the other dialogs in this package, it dismisses before it checks the
 * listener. So a tap always closes the dialog, and the matching callback runs afterwards only if a
 * listener was set.
 */
package com.obbero.e_commerce.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obbero.e_commerce.R;

/**
 * @Description: 分享对话框
 */
public class DialogShare extends Dialog implements View.OnClickListener{

    /**
     * Optional. When it is null, taps still close the dialog but nothing is reported.
     */
    private ShareDialogItemClickListener shareDialogItemClickListener;
    private View other_view;
    private Button cancel_btn;
    /**
     * The share targets are RelativeLayouts rather than Buttons, so the whole row area takes the
     * click.
     */
    private RelativeLayout weixin_friend_layout;
    private RelativeLayout weixin_friendcircle_layout;
    private RelativeLayout qq_layout;

    public DialogShare(Context context, int theme) {
        super(context, theme);
    }

    public void setShareDialogItemClickListener(ShareDialogItemClickListener shareDialogItemClickListener) {
        this.shareDialogItemClickListener = shareDialogItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Sizes the window to match its parent in both directions, so the dialog covers the
        // screen.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        other_view = findViewById(R.id.other_view);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        weixin_friend_layout = (RelativeLayout)findViewById(R.id.weixin_friend_layout);
        weixin_friendcircle_layout = (RelativeLayout)findViewById(R.id.weixin_friendcircle_layout);
        qq_layout = (RelativeLayout) findViewById(R.id.qq_layout);

        // All five views share this dialog as their click handler; the switch in onClick tells
        // them apart by id.
        other_view.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        weixin_friend_layout.setOnClickListener(this);
        weixin_friendcircle_layout.setOnClickListener(this);
        qq_layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // dismiss comes first in every branch, so the callback always runs after the dialog has
        // been asked to close. A callback that shows another dialog therefore does not have to
        // close this one first.
        switch (v.getId())
        {

            // The area outside and the cancel button both report shareDialogCancel, so the
            // listener gets the same signal for either.
            case R.id.other_view:
                dismiss();
                if (shareDialogItemClickListener != null) {
                    shareDialogItemClickListener.shareDialogCancel();
                }
                break;
            case R.id.cancel_btn:
                dismiss();
                if (shareDialogItemClickListener != null) {
                    shareDialogItemClickListener.shareDialogCancel();
                }
                break;
            case R.id.weixin_friendcircle_layout:
                dismiss();
                if (shareDialogItemClickListener != null) {
                    shareDialogItemClickListener.weixinFriendCircle();
                }
                break;
            case R.id.weixin_friend_layout:
                dismiss();
                if (shareDialogItemClickListener != null) {
                    shareDialogItemClickListener.weixinFriend();
                }
                break;
            case R.id.qq_layout:
                dismiss();
                if (shareDialogItemClickListener!=null)
                {
                    shareDialogItemClickListener.qq();
                }
                break;
        }
    }

    /**
     * For each tap on a wired view, at most one of these callbacks runs: exactly one when a
     * listener is set, none otherwise.
     */
    public interface  ShareDialogItemClickListener
    {
        void shareDialogCancel();
        void weixinFriendCircle();
        void weixinFriend();
        void qq();
    }

    public interface LeaveMyDialogListener {
        void onClick (View v);
    }

}
