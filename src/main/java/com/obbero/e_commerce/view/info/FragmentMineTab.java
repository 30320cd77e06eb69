/*
 * Builds the mine tab: a profile header plus entries for orders, favourites, addresses, settings
 * and feedback, each of which opens its own screen. onResume checks the stored login flag. When
 * the user is logged in, it hides the login/register button, shows the name and asks the server
 * for the profile; result() then saves that profile and fills in the avatar and nickname. Taps on
 * orders, favourites, addresses, feedback and the header open the login screen while the flag says
 * logged out, but settings and the login/register button open their screens directly.
 */
package com.obbero.e_commerce.view.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.http.HttpStaticApi;
import com.obbero.e_commerce.http.ParserUtil;
import com.obbero.e_commerce.http.RequestMethod;
import com.obbero.e_commerce.utils.ImageUtils;
import com.obbero.e_commerce.utils.ToastUtil;
import com.obbero.e_commerce.utils.UserInfoUrils;
import com.obbero.e_commerce.utils.Utils;
import com.obbero.e_commerce.view.base.BaseFragment;
import com.obbero.e_commerce.view.base.HomePageActivity;
import com.obbero.e_commerce.view.customview.RoundedImageView;

/**
 * 我（我的）
 */
public class FragmentMineTab extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout layoutPerson; // 信息布局
    private LinearLayout layoutOrder; // 我的订单布局
    private LinearLayout layoutFavorite; // 我的收藏布局
    private LinearLayout layoutAddress; // 我的收货地址布局
    private LinearLayout layoutSet; // 设置布局
    private LinearLayout layoutFeedback; // 意见反馈
    private TextView loginRegistBtn;//登录注册
    private TextView userNameTv;//用户名
    private RoundedImageView ivUserPhoto;
    /**
     * Read from storage in setData() each time the profile is requested.
     */
    private String userId;
    private String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout parameters on the layout's root are not applied;
        // the field rootView is filled later, in onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_mine_tab, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init() looks views up through rootView, so this assignment must come first, and
        // setListener() needs the views that init() found.
        rootView = view;
        init();
        setListener();
    }

    private void setListener() {
        // The header and the login/register button both lead to login when logged out; only the
        // header opens the profile screen after login.
        layoutPerson.setOnClickListener(this);
        layoutOrder.setOnClickListener(this);
        layoutFeedback.setOnClickListener(this);
        layoutFavorite.setOnClickListener(this);
        layoutSet.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        loginRegistBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the tab, so a login or logout made on another screen shows here;
        // the profile is fetched without a wait dialog.
        boolean isLogin = UserInfoUrils.getIsLogin(getActivity());
        if (isLogin) {
            loginRegistBtn.setVisibility(View.GONE);
            userNameTv.setVisibility(View.VISIBLE);
            setData(false);
        }else{
            loginRegistBtn.setVisibility(View.VISIBLE);
            userNameTv.setVisibility(View.GONE);
        }
    }

    private void setData(boolean showWaitDialog) {
        // The network is checked before the stored credentials; with the login flag set but no
        // user id or token, nothing is sent and nothing is shown.
        if (Utils.isNetworkConnected(getActivity())) {
            userId = UserInfoUrils.getUserId(getActivity());
            token = UserInfoUrils.getToken(getActivity());
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                if (showWaitDialog) {
                    showWaitDialog();
                }
                // The reply comes back through result() with the HTTP_GETUSERINFO code, the only
                // code this fragment handles.
                RequestMethod.getUserInfo(this, userId, token);
            }
        } else {
            ToastUtil.makeShortText(getActivity(), "请检查网络！");
        }

    }

    private void init() {
        layoutPerson = (RelativeLayout) rootView
                .findViewById(R.id.layout_personal);
        layoutOrder = (LinearLayout) rootView.findViewById(R.id.layout_order);
        layoutFavorite = (LinearLayout) rootView
                .findViewById(R.id.layout_favorite);
        layoutAddress = (LinearLayout) rootView
                .findViewById(R.id.layout_address);
        layoutSet = (LinearLayout) rootView.findViewById(R.id.layout_set);
        layoutFeedback = (LinearLayout) rootView.findViewById(R.id.layout_feedback);
        loginRegistBtn = (TextView) rootView.findViewById(R.id.btn_login_regist);
        userNameTv = (TextView) rootView.findViewById(R.id.tv_username);
        ivUserPhoto = (RoundedImageView) rootView.findViewById(R.id.iv_userphoto);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_set:// 设置
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_personal:// 信息
                // Each guarded entry reads the login flag at tap time, not the state seen in
                // onResume.
                if (UserInfoUrils.getIsLogin(getActivity())) {
                    Intent personalIntent = new Intent(getContext(), PersonaldataActivity.class);
                    startActivity(personalIntent);
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;

            case R.id.btn_login_regist://登录注册
                Intent loginRegistIntent = new Intent(getContext(), LoginActivity.class);
                startActivity(loginRegistIntent);
                break;
            case R.id.layout_order:// 订单
                if (UserInfoUrils.getIsLogin(getActivity())) {
                    Intent intentOrder = new Intent(getContext(), MyOrderActivity.class);
                    startActivity(intentOrder);
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.layout_favorite:// 收藏
                if (UserInfoUrils.getIsLogin(getActivity())) {
                    Intent intentFav = new Intent(getContext(), FavoriteActivity.class);
                    startActivity(intentFav);
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.layout_address:// 收货地址
                if (UserInfoUrils.getIsLogin(getActivity())) {
                    Intent addressIntent = new Intent(getContext(), ShipAddressActivity.class);
                    startActivity(addressIntent);
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.layout_feedback://意见反馈
                if (UserInfoUrils.getIsLogin(getActivity())) {
                    Intent feedbackIntent = new Intent(getContext(), FeedbackActivity.class);
                    startActivity(feedbackIntent);
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void switchFragment() {
        FragmentActivity context = getActivity();
        if (context != null && context instanceof HomePageActivity) {
            HomePageActivity activity = (HomePageActivity) context;
            activity.switchFragment();
        }
    }

    @Override
    public void result(String result, boolean isSuccess, int where) {
        super.result(result, isSuccess, where);
        dismissWaitDialog();
        switch (where) {
            case HttpStaticApi.HTTP_GETUSERINFO:
                Bundle bundle = ParserUtil.getUserInfo(result);
                if (isSuccess) {
                    // These locals shadow the fields, so the stored credentials are overwritten
                    // with the user id and token the server returned, not the ones that were sent.
                    String userId = bundle.getString(ParserUtil.USERID);
                    String token = bundle.getString(ParserUtil.TOKEN);
                    int sex = bundle.getInt(ParserUtil.SEX);
                    String headImageUrl = bundle.getString(ParserUtil.HEADIMAGEURL);
                    String nickName = bundle.getString(ParserUtil.NAME);
                    String mobile = bundle.getString(ParserUtil.PHONE);
                    // Stores the full profile through UserInfoUrils before the header views are
                    // updated.
                    UserInfoUrils.saveUserInfo(getActivity(), userId, mobile, token, nickName, sex, headImageUrl);
                    ImageUtils.setImageHead(headImageUrl, ivUserPhoto);
                    userNameTv.setText(nickName);
                } else {
                    // On failure the header keeps whatever it showed, and only the server's
                    // message is shown.
                    String message = bundle.getString(ParserUtil.MESSAGE);
                    ToastUtil.makeShortText(getActivity(), message);
                }
                break;
            default:
                break;
        }
    }
}
