/*
 * Registers a new account with a phone number and password, behind a verification code. getCode
 * sends the phone number, and on success result keeps the returned code in receiveCode and starts
 * the TimeButton countdown. register checks the typed code against receiveCode locally before it
 * sends the phone number and password. A successful registration caches the returned userId, phone
 * and token and closes the screen. The agreement line becomes a colored clickable span that opens
 * ProtocolActivity.
 */
package com.obbero.e_commerce.view.info;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.base.BaseActivity;
import com.obbero.e_commerce.view.customview.TimeButton;
import com.obbero.e_commerce.view.customview.TitleBar;

/**
 * 描述：注册
 */
public class RegistActivity extends BaseActivity implements TitleBar.TitleBarClickListener, View.OnClickListener{


    private TitleBar titleBar;
    private Button btnOk;
    private TimeButton btnGetcode;
    private TextView tvProtocol;
    private EditText etPassword, etAgainPwd, etPhoneNumber, etCode;

    /**
     * receiveCode stays null until a code request succeeds, so until then no typed code can pass
     * the equals check in register.
     */
    private String phone, password, againPassword, receiveCode, inputCode;

    private long lenght = 60*1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
        setListener();
        setProtocol();
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        btnOk= (Button) findViewById(R.id.btn_ok);

        btnGetcode= (TimeButton) findViewById(R.id.btn_getcode);
        // The button counts down for 60 seconds; start() is called only from result after a
        // successful code request.
        btnGetcode.setTextAfter("倒计时").setTextBefore("获取验证码").setLenght(60 * 1000);

        tvProtocol= (TextView) findViewById(R.id.tv_protocol);
        etPassword= (EditText) findViewById(R.id.et_password);
        etAgainPwd= (EditText) findViewById(R.id.et_again_password);
        etPhoneNumber= (EditText) findViewById(R.id.et_phone_number);
        etCode= (EditText) findViewById(R.id.et_code);
    }

    private void setListener() {
        titleBar.setTopBarClickListener(this);
        btnOk.setOnClickListener(this);
        btnGetcode.setOnClickListener(this);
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
        switch (v.getId()){
            case R.id.btn_getcode:
                // The code request shows no wait dialog, while registration does.
                getCode(false);
                break;
            case R.id.btn_ok:
                register(true);
                break;
        }
    }

    private void getCode(boolean showWaitDialog) {
        phone = etPhoneNumber.getText().toString();
        if (Utils.isNetworkConnected(this)){
            if (TextUtils.isEmpty(phone)){
                ToastUtil.makeShortText(this,"请输入手机号");
            }else {
                if (showWaitDialog){
                    showWaitDialog();
                }
                RequestMethod.getCode(this,phone);
            }
        }else {
            ToastUtil.makeShortText(this,"请检查网络！");
        }
    }

    /**
     * The checks run in order, and the first failure shows its toast and stops: phone, code
     * entered, code matches, password, confirmation, passwords equal. For example, a received
     * "1234" with "1243" typed stops at "请输入正确的验证码".
     */
    private void register(boolean showWaitDialog) {
        phone = etPhoneNumber.getText().toString();
        password=etPassword.getText().toString();
        againPassword=etAgainPwd.getText().toString();
        inputCode=etCode.getText().toString();
        if (Utils.isNetworkConnected(this)){
            if (TextUtils.isEmpty(phone)){
                ToastUtil.makeShortText(this,"请输入手机号");
            }else if(TextUtils.isEmpty(inputCode)){
                ToastUtil.makeShortText(this, "请输入验证码");
            }
            else  if(!inputCode.equals(receiveCode)){
                ToastUtil.makeShortText(this,"请输入正确的验证码");
            }else if (TextUtils.isEmpty(password)){
                ToastUtil.makeShortText(this,"请输入密码");
            }else if (TextUtils.isEmpty(againPassword)){
                ToastUtil.makeShortText(this,"请输入确认密码");
            }else if (!password.equals(againPassword)){
                ToastUtil.makeShortText(this,"请重新输入确认密码");
            }else {
                if (showWaitDialog){
                    showWaitDialog();
                }
                RequestMethod.register(this,phone,password);
            }

        }else {
            ToastUtil.makeShortText(this,"请检查网络！");
        }
    }


    private void setProtocol() {
        tvProtocol.setText(getClickableSpan());
        // A transparent highlight avoids a background flash on tap, and LinkMovementMethod is
        // needed for the ClickableSpan to receive taps at all.
        tvProtocol.setHighlightColor(0);
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString getClickableSpan() {
        View.OnClickListener l = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(RegistActivity.this,ProtocolActivity.class);
                intent.putExtra("titleText","协议");
                startActivity(intent);
            }
        };
        String s=tvProtocol.getText().toString();
        SpannableString msp = new SpannableString(s);
        // The span covers characters 7 to 13 of the layout's text (end exclusive), so that text
        // must be at least 14 characters long or setSpan throws IndexOutOfBoundsException.
        int start=7;
        int end=14;
        msp.setSpan(new Clickable(l), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(Color.rgb(234, 104, 37)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }



    /**
     * Forwards taps on the span to the wrapped listener and draws the span in the paint's link
     * color without an underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void result(String result, boolean state, int whichRequest) {
        super.result(result, state, whichRequest);
        dismissWaitDialog();
        Bundle bundle;
        switch (whichRequest){
            case HttpStaticApi.HTTP_REGISTER:
                bundle = ParserUtil.parserRegister(result);
                if (state){
                    String userId = bundle.getString(ParserUtil.USERID);
                    String token = bundle.getString(ParserUtil.TOKEN);
                    String phone = bundle.getString(ParserUtil.PHONE);
                    // The returned ids are cached before the screen closes.
                    UserInfoUrils.saveUserInfo(this,userId,phone,token);
                    finish();
                }else {
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(this,message);
                }
                break;
            case HttpStaticApi.HTTP_GETCODE:
                bundle=ParserUtil.parserGetCode(result);
                if (state){
                    // The server returns the code itself, which register later compares with the
                    // user's input.
                    receiveCode = bundle.getString(ParserUtil.CODE);
                    btnGetcode.start();
                }else {
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(this,message);
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gives the countdown button its own teardown when the screen is destroyed.
        btnGetcode.onDestroy();
    }
}
