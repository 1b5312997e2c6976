package com.cynotro.jiji.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.contact.ContactUtil;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.AccountValidator;
import com.cynotro.jiji.account.api.LoginApi;
import com.cynotro.jiji.account.wechat.WeChatLogin;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.prefs.UserStatePrefs;
import com.cynotro.jiji.guide.ui.GuideActivity;
import com.cynotro.jiji.image.ResourceUtil;

/**
 * Mobile-and-password login screen, with WeChat login on the same page.
 */
public class LoginAccountActivity extends BaseActivity {

    private static final String TAG = LoginAccountActivity.class.getSimpleName();

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginAccountActivity.class);
        activity.startActivity(intent);
    }

    // View
    private TitleBar titleBar;
    private ImageView clearMobileImage;
    EditText mobileEdit;
    private EditText passwordEdit;
    private ImageView clearPasswordImage;
    TextView loginText;
    private TextView forgetPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected boolean passwordEmpty = true;

    /**
     * Builds the form and restores the last mobile number entered, if one was saved.
     */
    private void initViews() {
        setContentView(R.layout.activity_login_account);

        titleBar = (TitleBar)findViewById(R.id.title_bar);
        mobileEdit = (EditText)findViewById(R.id.mobile_num_edit);
        passwordEdit = (EditText)findViewById(R.id.password_edit);
        clearMobileImage = (ImageView)findViewById(R.id.clear_mobile_num_image);
        clearPasswordImage = (ImageView)findViewById(R.id.clear_password_image);
        loginText = (TextView)findViewById(R.id.login_text);
        forgetPasswordText = (TextView)findViewById(R.id.forget_password_text);

        titleBar.setTitle(ResourceUtil.getString2(R.string.account_page_login));
        titleBar.setOnBackClickListener(new LoginForgotClickListener(this));

        mobileEdit.addTextChangedListener(new LoginSecondFieldWatcher(this));
        passwordEdit.addTextChangedListener(new LoginFirstFieldWatcher(this));

        /// 设置删除按钮
        ClearButtonBinder.bindClearButton(mobileEdit, clearMobileImage);
        ClearButtonBinder.bindClearButton(passwordEdit, clearPasswordImage);

        /// 登录按钮
        loginText.setOnClickListener(new LoginSubmitClickListener(this));

        /// 重置密码
        forgetPasswordText.setOnClickListener(new LoginOtherClickListener(this));

        /// 初始化手机号
        String lastInputMobile = UserStatePrefs.getLatestInputMobileNum(AppEnv.getContext());
        // When nothing was saved, the field keeps its layout default.
        if (lastInputMobile != null) {
            mobileEdit.setText(lastInputMobile);
        }

        /// 微信注册、登录
        initWeixinLogin();
    }

    private void initWeixinLogin(){
        View weixinLoginBtn = findViewById(R.id.weixin_login_rly);
        WeChatLogin.getInstance().bindLoginButton(weixinLoginBtn, this);
    }

    protected boolean mobileEmpty = true;

    /**
     * If the mobile field is empty on exit, the saved number is cleared too, so it is not restored
     * next time. finish() only queues the close, so starting the guide screen afterwards still
     * works.
     */
    final void exitLogin() {
        if (mobileEdit.getText().length() == 0) {
            UserStatePrefs.setLatestInputMobileNum(AppEnv.getContext(), "");
        }
        finish();

        GuideActivity.start(this);
    }

    @Override
    public void onBackPressed() {
        exitLogin();
    }


    /**
     * Checks stop at the first failure, in this order: empty mobile, mobile format, empty
     * password. The password format is not checked here. The number is normalised with ContactUtil
     * before sending. The loading dialog is shown after the request is started, and
     * LoginResultCallback handles the result.
     */
    final void submitLogin() {
        if (mobileEdit.getText().toString().isEmpty()) {
            ToastUtil.show(R.string.account_tips_mobile_num_empty);
        } else if (!AccountValidator.isPhoneNumber(mobileEdit.getText().toString())) {
            ToastUtil.show(R.string.account_tips_mobile_num_format_error);
        } else if (passwordEdit.getText().toString().isEmpty()) {
            ToastUtil.show(R.string.account_tips_password_empty);
        } else {    // 验证完了之后提交数据

            LoginApi.LoginParams params = new LoginApi.LoginParams();
            params.mobileNum = ContactUtil.formatPhoneNumber(mobileEdit.getText().toString());
            params.password = passwordEdit.getText().toString();

            LoginResultCallback callback = new LoginResultCallback(this);
            new LoginApi().execute(params, callback);
            LoadingDialog.show(this);
        }
    }

    final void openResetPassword() {
        ResetPasswordActivity.start(this);
    }

}
