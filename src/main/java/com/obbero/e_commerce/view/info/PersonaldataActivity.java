/*
 * Shows the signed-in user's profile (avatar, nickname, phone and gender) and lets the user change
 * the avatar and gender here. Each onResume refetches the profile through
 * RequestMethod.getUserInfo. Server replies arrive in result, keyed by whichRequest, which caches
 * the values through UserInfoUrils and fills the views. Picking the avatar from the album or
 * camera goes through onActivityResult to a crop step, and the cropped bitmap is saved and
 * uploaded, with uploadImageResult handling the reply. A gender pick updates the label and sex,
 * then sends updateInfo, while the nickname is edited in EditNickNameActivity.
 */
package com.obbero.e_commerce.view.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.obbero.e_commerce.R;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.HttpUrlConfig;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.ImageUtils;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.DialogSelectImage;
import com.obbero.e_commerce.view.customview.DialogSelectSex;
import com.obbero.e_commerce.view.customview.RoundedImageView;
import com.obbero.e_commerce.view.customview.TitleBar;

import java.io.File;

/**
 * 描述：个人资料
 */
public class PersonaldataActivity extends BaseActivity implements TitleBar.TitleBarClickListener, View.OnClickListener, DialogSelectImage.SelectPhotoItemClickListener, DialogSelectSex.SelectSexItemClickListener {

    private TitleBar titleBar;
    private RelativeLayout layoutPhoto, layoutNickname, layoutPhoneNumber, layoutGender;
    private RoundedImageView ivPhoto;
    private TextView tvPhoneNumber, tvNickname, tvGender;

    private DialogSelectImage dialogSelectImage;
    private DialogSelectSex dialogSelectSex;
    //请求码
    private static final int REQUESTCODE_PICK        = 0;        // 相册选图标记
    private static final int REQUESTCODE_TAKE        = 1;        // 相机拍照标记
    /**
     * This class never starts a request with this code itself; the crop launched by
     * ImageUtils.startPhotoZoom is expected to come back with it.
     */
    private static final int REQUESTCODE_CUTTING    = 2;        // 图片裁切标记

    private static final String IMAGE_FILE_NAME = "user_photo.jpg";// 照相返回图片

    /**
     * Set by takephoto as the camera's output target and read again for REQUESTCODE_TAKE, then
     * replaced by the saved cropped bitmap in setPicToView before upload.
     */
    private File file;

    /**
     * 0 means male and 1 means female, as mapped in selectBoy, selectGirl and result; sent to
     * updateInfo as a string.
     */
    private int sex;
    private String name;
    /**
     * userId and token are read from UserInfoUrils in setData and setPicToView, and overwritten
     * with server values in result; saveSex needs both to be non-empty.
     */
    private String userId;
    private String token;
    private String phone;
    /**
     * Filled from the profile reply and handed to EditNickNameActivity.
     */
    private String headImageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personaldata);
        initView();
        setListener();

    }

    /**
     * Offline, only a toast appears; with no stored userId or token, nothing is requested and no
     * message is shown.
     */
    private void setData(boolean showWaitDialog) {
        if (Utils.isNetworkConnected(this)) {
            userId = UserInfoUrils.getUserId(this);
            token = UserInfoUrils.getToken(this);
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {

                if (showWaitDialog) {
                    showWaitDialog();
                }
                RequestMethod.getUserInfo(PersonaldataActivity.this, userId, token);
            }
        }else{
            ToastUtil.makeShortText(this,"请检查网络！");
        }

    }

    private void setListener() {
        titleBar.setTopBarClickListener(this);
        layoutPhoto.setOnClickListener(this);
        layoutNickname.setOnClickListener(this);
        layoutGender.setOnClickListener(this);


    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        layoutPhoto = (RelativeLayout) findViewById(R.id.layout_photo);
        layoutNickname = (RelativeLayout) findViewById(R.id.layout_nickname);
        layoutPhoneNumber = (RelativeLayout) findViewById(R.id.layout_phone_number);
        layoutGender = (RelativeLayout) findViewById(R.id.layout_gender);
        ivPhoto = (RoundedImageView) findViewById(R.id.iv_photo);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvGender = (TextView) findViewById(R.id.tv_gender);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so coming back from the nickname editor
        // shows the updated profile; no wait dialog.
        setData(false);

    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_photo:
                showSelectImageDialog();
                break;
            case R.id.layout_nickname:
                Intent intent=new Intent(PersonaldataActivity.this,EditNickNameActivity.class);
                // Passes the gender label text, such as "男", not the numeric sex.
                intent.putExtra("gender",tvGender.getText().toString());
                intent.putExtra("headImageUrl",headImageUrl);
                startActivity(intent);
                break;
            case R.id.layout_gender:
                showSelectSexDialog();
                break;
            default:
                break;
        }

    }

    /**
     * 显示修改头像的对话框
     */
    private void showSelectImageDialog() {

        // The dialog is built once and reused; later taps only show it again if it is hidden.
        if (dialogSelectImage != null) {
            if (!dialogSelectImage.isShowing()) dialogSelectImage.show();
        } else {
            dialogSelectImage = new DialogSelectImage(this, R.style.MyDialogStyle);
            Window win = dialogSelectImage.getWindow();
            // Zero decor padding with MATCH_PARENT width makes the dialog span the full screen
            // width, and its height wraps its content.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            dialogSelectImage.setSelectPhotoItemClickListener(this);
            dialogSelectImage.show();
        }

    }

    private void showSelectSexDialog() {
        if (dialogSelectSex != null) {
            if (!dialogSelectSex.isShowing()) dialogSelectSex.show();
        } else {
            dialogSelectSex = new DialogSelectSex(this, R.style.MyDialogStyle);
            Window win = dialogSelectSex.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            dialogSelectSex.setItemClickListener(this);
            dialogSelectSex.show();
        }
    }

    /**
     * 从相册选取
     */
    @Override
    public void album() {

        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, REQUESTCODE_PICK);
    }

    /**
     * 拍照选择
     */
    @Override
    public void takephoto() {
        // The camera writes the full image to user_photo.jpg in the external storage root through
        // EXTRA_OUTPUT, so the result reads the photo from file rather than from the returned
        // intent.
        file = new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME);
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(takeIntent, REQUESTCODE_TAKE);
    }

    /**
     * 取消选择
     */
    @Override
    public void cancelSelectPhoto() {
    }

    @Override
    public void selectBoy() {
        // The label changes at once, before the server answers the save.
        tvGender.setText("男");
        this.sex=0;
        saveSex(true);
    }
    @Override
    public void selectGirl() {
       tvGender.setText("女");
        this.sex=1;
        saveSex(true);
    }
    @Override
    public void cancelSelectSex() {

    }

    private void saveSex(boolean showWaitDialog) {
        // Credentials are checked before the network, so without them nothing happens, not even
        // the offline toast.
        if(!TextUtils.isEmpty(userId)&&!TextUtils.isEmpty(token)){
            if (Utils.isNetworkConnected(this)) {
                if (showWaitDialog) {
                    showWaitDialog();
                }
                // The first two fields are sent empty and only sex goes through, e.g. sex 1 is
                // sent as "1".
                RequestMethod.updateInfo(this, userId,token,"", "", sex+"");
            } else {
                ToastUtil.makeShortText(this, "请检查网络！");
            }
        }

    }

    /**
     * Part that get photo.Starting Photo and Camera
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, camera or crop returns here without reaching super.onActivityResult.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // 如果是直接从相册获取
            case REQUESTCODE_PICK:
                // If the picker returns no intent, data.getData() throws, the exception is printed
                // and no crop starts.
                try {
                    ImageUtils.startPhotoZoom(this, data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            // 如果是调用相机拍照时
            case REQUESTCODE_TAKE:
                ImageUtils.startPhotoZoom(PersonaldataActivity.this, Uri.fromFile(file));
                break;
            // 取得裁剪后的图片
            case REQUESTCODE_CUTTING:
                // A crop result without an intent is ignored.
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 修改头像
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        // Expects the cropped bitmap under the "data" extra; the upload only starts if it was
        // saved to a file and a userId and token are stored.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            file = ImageUtils.saveBitmap(PersonaldataActivity.this, photo);
            userId = UserInfoUrils.getUserId(this);
            token = UserInfoUrils.getToken(this);
            if(!TextUtils.isEmpty(userId)&&!TextUtils.isEmpty(token)&&file!=null){
                ImageUtils.uploadHeaderImageMethod(HttpUrlConfig.UPLOADHEADERIMAGE, new uploadImageResult(),userId,token,file, this);

            }

        }
    }

    /**
     * Callback for the avatar upload started in setPicToView.
     */
    class uploadImageResult extends RequestCallBack<String> {


        @Override
        public void onFailure(HttpException exception, String msg) {
            Log.e("uploadImageResult", msg);
            ToastUtil.makeShortText(PersonaldataActivity.this, "上传失败");
            dismissWaitDialog();
            // A failed upload also closes the profile screen.
            finish();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Bundle uploadHeaderImageBundle = ParserUtil.parserUploadHeaderImage(responseInfo.result);
            Log.e("uploadImageResult", responseInfo.result);
            // Code 1 marks success; DATA then holds the new avatar URL, which is cached under
            // "headImageUrl" and drawn into ivPhoto.
            if (uploadHeaderImageBundle.getInt(ParserUtil.CODE) == 1) {
                ToastUtil.makeShortText(PersonaldataActivity.this, "上传成功");
                String data = uploadHeaderImageBundle.getString(ParserUtil.DATA);
                UserInfoUrils.saveUserInfo(PersonaldataActivity.this,"headImageUrl",data);
                ImageUtils.setImageHead(data, ivPhoto);

            } else {
                ToastUtil.makeShortText(PersonaldataActivity.this, "上传失败");
            }
            dismissWaitDialog();
        }

    }

    @Override
    public void result(String result, boolean state, int whichRequest) {
        super.result(result, state, whichRequest);
        // The wait dialog is dismissed for every reply before it is dispatched.
        dismissWaitDialog();
        switch (whichRequest) {
            case HttpStaticApi.HTTP_UPDATEINFO:
                Bundle update = ParserUtil.parserUpdateInfo(result);
                // A successful save shows a fixed message; a failed one shows the server's
                // MESSAGE.
                ToastUtil.makeShortText(this, state ? "修改成功" : update.getString(ParserUtil.MESSAGE));
                break;
            case HttpStaticApi.HTTP_GETUSERINFO:
                Bundle userInfo = ParserUtil.getUserInfo(result);
                if (state) {
                    // Server values replace the local fields and are cached together through
                    // saveUserInfo.
                    userId = userInfo.getString(ParserUtil.USERID);
                    token = userInfo.getString(ParserUtil.TOKEN);
                    sex = userInfo.getInt(ParserUtil.SEX);
                    headImageUrl = userInfo.getString(ParserUtil.HEADIMAGEURL);
                    name = userInfo.getString(ParserUtil.NAME);
                    phone = userInfo.getString(ParserUtil.PHONE);

                    UserInfoUrils.saveUserInfo(this, userId, phone, token,name,sex,headImageUrl);
                    ImageUtils.setImageHead(headImageUrl,ivPhoto);
                    tvNickname.setText(name);
                    tvPhoneNumber.setText(phone);
                    // Any sex value other than 0 or 1 leaves the gender label unchanged.
                    switch (sex){
                        case 0:
                            tvGender.setText("男");
                            break;
                        case 1:
                            tvGender.setText("女");
                            break;
                        default:
                            break;
                    }
                } else {
                    String message = userInfo.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(PersonaldataActivity.this, message);
                }
        }
    }
}
