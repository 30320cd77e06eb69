/*
 * Collects free-text feedback, shows how many characters have been typed against a limit of 200,
 * and sends the text when the title bar's right button is tapped. A TextWatcher keeps the counter
 * in step and cuts the input back once it passes the limit read from tvMaxCount. rightClick()
 * sends the text with the stored user id and token. result() handles the reply: on success it
 * stores user info from the response and closes the screen, otherwise it shows the server's
 * message.
 */
package com.obbero.e_commerce.view.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.obbero.e_commerce.view.customview.TitleBar;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity implements TitleBar.TitleBarClickListener {
    private TitleBar titleBar;
    private EditText etFeedback;
    private TextView tvCurrentCount;
    private TextView tvMaxCount;
    private String text;
    /**
     * Filled in rightClick() and reused by result(), which saves them again together with the
     * mobile number from the reply.
     */
    private String userId;
    private String token;
    private boolean showWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        setListener();
    }

    private void setListener() {
        titleBar.setTopBarClickListener(this);
        etFeedback.addTextChangedListener(this.textWatcher);
    }

    /**
     * temp is set in onTextChanged and read in afterTextChanged, so the counter and the limit
     * check both see the full text after each edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = etFeedback.getSelectionStart();
            editEnd = etFeedback.getSelectionEnd();

            tvCurrentCount.setText(temp.length() + "");

            // 超出最大字数时删除刚输入的字符
            if (temp.length() > Integer.parseInt(tvMaxCount.getText().toString())) {
                // Example: with the limit at 200, typing a 201st character with no selection gives
                // editStart equal to editEnd, so the range editStart - 1 to editEnd removes that
                // one character.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                etFeedback.setText(s);
                etFeedback.setSelection(tempSelection);
            }
        }
    };

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        tvCurrentCount = (TextView) findViewById(R.id.tv_currentcount);
        tvMaxCount = (TextView) findViewById(R.id.tv_maxcount);
        // The limit lives in this view's text and is parsed on every edit, so the value set here
        // is what the watcher allows.
        tvMaxCount.setText("200");

    }

    @Override
    public void leftClick() {
        finish();
    }

    @Override
    public void rightClick() {
        text = etFeedback.getText().toString();
        userId = UserInfoUrils.getUserId(this);
        token = UserInfoUrils.getToken(this);
        // The network is checked first, so with no connection an empty box shows the network
        // message, not the empty-content one.
        if (Utils.isNetworkConnected(this)) {
            if (TextUtils.isEmpty(text)) {
                ToastUtil.makeShortText(this, "请输入反馈内容");
            } else {
                if (showWaitDialog) {
                    showWaitDialog();
                }
                // Sends the request; result() thanks the user and closes once the server has
                // taken the feedback.
                RequestMethod.feedBack(this, text, userId, token);
            }
        } else {
            ToastUtil.makeShortText(this, "请检查网络！");
        }
    }

    @Override
    public void result(String result, boolean isSuccess, int where) {
        super.result(result, isSuccess, where);
        dismissWaitDialog();
        switch (where) {
            case HttpStaticApi.HTTP_FEEDBACK:
                Bundle bundle = ParserUtil.parserFeedBack(result);
                if (isSuccess) {
                    // The mobile number saved with the user info is taken from the TEXT entry of
                    // the parsed reply.
                    String userMobile = bundle.getString(ParserUtil.TEXT);
                    UserInfoUrils.saveUserInfo(this, userId, userMobile, token);
                    ToastUtil.makeShortText(this, "感谢您的反馈");
                    finish();
                } else {
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(this, message);
                }
                break;
            default:
                break;
        }

    }
}
