/*
 * Full-screen dialog that lets the user take a photo with the camera or pick one from the local
 * album, or cancel. It has two ways to cancel: the cancel button and other_view. All four views
 * use one click handler, which maps the tapped view's id to one listener callback and then
 * dismisses the dialog. The listener must be set before the user taps; with no listener, a tap
 * neither calls back nor closes the dialog.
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
 * @Description: 选择头像对话框
 */
public class DialogSelectImage extends Dialog implements View.OnClickListener {

    /**
     * Receives the outcome; while it is null, every tap is ignored and the dialog stays open.
     */
    private SelectPhotoItemClickListener selectPhotoItemClickListener;
    private View other_view;
    private Button dialog_cancel;
    private Button choose_by_local;
    private Button choose_by_camera;

    public DialogSelectImage(Context context, int theme) {
        super(context, theme);
    }

    public void setSelectPhotoItemClickListener(SelectPhotoItemClickListener selectPhotoItemClickListener) {
        this.selectPhotoItemClickListener = selectPhotoItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_img);
        // Stretches the dialog window to match its parent in both width and height instead of
        // wrapping the content.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        other_view = findViewById(R.id.other_view);
        dialog_cancel = (Button)findViewById(R.id.dialog_cancel);
        choose_by_local = (Button)findViewById(R.id.choose_by_local);
        choose_by_camera = (Button)findViewById(R.id.choose_by_camera);

        // The views are looked up and wired here rather than in the constructor, because the
        // content view only exists after setContentView.
        other_view.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
        choose_by_local.setOnClickListener(this);
        choose_by_camera.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case calls the callback first and only then dismisses, so the callback runs while
        // the dialog is still showing.
        switch (v.getId())
        {
            case R.id.choose_by_camera:
                if (selectPhotoItemClickListener!=null)
                {
                    selectPhotoItemClickListener.takephoto();
                    dismiss();
                }
                break;
            case R.id.choose_by_local:
                if (selectPhotoItemClickListener!=null)
                {
                    selectPhotoItemClickListener.album();
                    dismiss();
                }
                break;
            // Tapping other_view reports the same cancelSelectPhoto as the cancel button, so
            // callers cannot tell the two apart.
            case R.id.other_view:
                if (selectPhotoItemClickListener!=null)
                {
                    selectPhotoItemClickListener.cancelSelectPhoto();
                    dismiss();
                }
                break;
            case R.id.dialog_cancel:
                if (selectPhotoItemClickListener!=null)
                {
                    selectPhotoItemClickListener.cancelSelectPhoto();
                    dismiss();
                }
                break;
        }
    }

    /**
     * For each tap that closes the dialog, exactly one of these callbacks runs.
     */
    public interface SelectPhotoItemClickListener
    {
        void album();
        void takephoto();
        void cancelSelectPhoto();
    }


    public interface LeaveMyDialogListener {
        void onClick (View v);
    }

}
