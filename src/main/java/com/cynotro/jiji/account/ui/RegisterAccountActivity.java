package com.cynotro.jiji.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.contact.ContactUtil;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.AccountValidator;
import com.cynotro.jiji.account.api.ContactUploader;
import com.cynotro.jiji.account.api.RegisterAccount;
import com.cynotro.jiji.account.api.RegisterAccountVerify;
import com.cynotro.jiji.account.api.SmsObserver;
import com.cynotro.jiji.account.wechat.WeChatLogin;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.MessageDialog;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;

import java.util.HashSet;

/**
 * Registration with mobile, password and SMS verification code. The screen also offers WeChat
 * login, the protocol page and contact upload.
 */
public class RegisterAccountActivity extends BaseActivity {

    private static final String TAG = RegisterAccountActivity.class.getSimpleName();

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterAccountActivity.class);
        activity.startActivity(intent);
    }

    // View
    private TitleBar titleBar;
    private EditText mobileEdit;
    private ImageView clearMobileImage;
    private EditText passwordEdit;
    private ImageView clearPasswordImage;
    EditText verifyCodeEdit;
    TextView getVerifyCodeText;
    TextView registerText;
    private TextView protocolText;

    private SmsObserver smsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        registerSmsObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterSmsObserver();
        countdownHandler.removeMessages(0);
        super.onDestroy();
    }

    protected boolean mobileEmpty = true;
    protected boolean passwordEmpty = true;
    protected boolean verifyCodeEmpty = true;

    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * The protocol page is a bundled asset, loaded from the APK, not the network.
     */
    private static final String PROTOCOL_URL = "file:///android_asset/reg_protocol/protocol.html";

    private void initViews() {
        setContentView(R.layout.activity_register_account);

        titleBar = (TitleBar)findViewById(R.id.title_bar);
        mobileEdit = (EditText)findViewById(R.id.mobile_num_edit);
        passwordEdit = (EditText)findViewById(R.id.password_edit);
        verifyCodeEdit = (EditText)findViewById(R.id.verify_code_edit);
        clearMobileImage = (ImageView)findViewById(R.id.clear_mobile_num_image);
        clearPasswordImage = (ImageView)findViewById(R.id.clear_password_image);
        getVerifyCodeText = (TextView)findViewById(R.id.get_verify_code_text);
        registerText = (TextView)findViewById(R.id.register_text);
        protocolText = (TextView)findViewById(R.id.protocol_text);

        titleBar.setTitle(ResourceUtil.getString2(R.string.account_page_register));
        titleBar.setOnBackClickListener(new RegisterSubmitClickListener(this));

        mobileEdit.addTextChangedListener(new RegisterFirstFieldWatcher(this));
        passwordEdit.addTextChangedListener(new RegisterSecondFieldWatcher(this));
        verifyCodeEdit.addTextChangedListener(new RegisterThirdFieldWatcher(this));

        // 清除按钮
        ClearButtonBinder.bindClearButton(mobileEdit, clearMobileImage);
        ClearButtonBinder.bindClearButton(passwordEdit, clearPasswordImage);

        getVerifyCodeText.setOnClickListener(new RegisterGetCodeClickListener(this));
        registerText.setOnClickListener(new RegisterAgreementClickListener(this));
        protocolText.setOnClickListener(new RegisterLoginClickListener(this));
        /// 微信注册、登录
        initWeixinLogin();

    }

    private void initWeixinLogin(){
        View weixinLoginBtn = findViewById(R.id.weixin_login_rly);
        WeChatLogin.getInstance().bindLoginButton(weixinLoginBtn, this);
    }

    final void goBack() {
        finish();
    }

    /**
     * The back key just finishes this screen, with no guide redirect as on the login screen.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }


    /**
     * An empty number gets its own message before the format check. The dialog shows the number as
     * typed. The right (ok) button goes to DialogCloseAndNextClickListener and the left (cancel)
     * button to DialogCloseClickListener.
     */
    final void showVerifyDialog() {
        if (mobileEdit.getText().toString().isEmpty()) {
            ToastUtil.show(R.string.account_tips_mobile_num_empty);
        } else if (!AccountValidator.isPhoneNumber(mobileEdit.getText().toString())) {
            ToastUtil.show(R.string.account_tips_mobile_num_format_error);
        } else {
            String title = ResourceUtil.getString2(R.string.account_get_verify_code);
            String message = String.format(ResourceUtil.getString2(R.string.account_get_verify_code_dialog_content), mobileEdit.getText().toString());

            MessageDialog dialog = new MessageDialog(this);
            dialog.setTitleText(title);
            dialog.setContentText(message);
            dialog.setLeftButtonText(ResourceUtil.getString2(R.string.cancel));
            dialog.setLeftButtonListener(new DialogCloseClickListener(this));
            dialog.setRightButtonText(ResourceUtil.getString2(R.string.ok));
            dialog.setRightButtonListener(new DialogCloseAndNextClickListener(this));

            dialog.show();
        }
    }

    /**
     * Has no checks of its own and relies on showVerifyDialog having validated the number. The
     * mobile is normalised before sending.
     */
    final void requestVerifyCode() {
        RegisterAccountVerify.RegisterAccountVerifyRequest request = new RegisterAccountVerify.RegisterAccountVerifyRequest();
        request.mobile = ContactUtil.formatPhoneNumber(mobileEdit.getText().toString());

        RegisterSendCodeCallback callback = new RegisterSendCodeCallback(this);
        new RegisterAccountVerify().verifyAccount(request, callback);
        LoadingDialog.show(this);
    }

    /**
     * Checks stop at the first failure, in this order: empty mobile, mobile format, empty
     * password, password format, empty verify code. Only after all of them pass is the mobile
     * normalised and the request sent.
     */
    final void register() {
        if (mobileEdit.getText().toString().isEmpty()) {
            ToastUtil.show(R.string.account_tips_mobile_num_empty);
        } else if (!AccountValidator.isPhoneNumber(mobileEdit.getText().toString())) {
            ToastUtil.show(R.string.account_tips_mobile_num_format_error);
        } else if (passwordEdit.getText().toString().isEmpty()) {
            ToastUtil.show(R.string.account_tips_password_empty);
        } else if(!AccountValidator.isValidPassword(passwordEdit.getText().toString())){
            ToastUtil.show(R.string.account_tips_password_format_error);
        } else if (verifyCodeEdit.getText().toString().isEmpty()) {
            ToastUtil.show(R.string.account_tips_verify_code_empty);
        } else { // 提交请求

            RegisterAccount.RegisterAccountRequest request = new RegisterAccount.RegisterAccountRequest();
            request.mobile = ContactUtil.formatPhoneNumber(mobileEdit.getText().toString());
            request.password = passwordEdit.getText().toString();
            request.verifyCode = verifyCodeEdit.getText().toString();

            RegisterCallback callback = new RegisterCallback(this);
            new RegisterAccount().registerAccount(request, callback);
            LoadingDialog.show(this);
        }
    }

    final void openProtocol() {
        SimpleWebviewActivity.startActivity(this,
                ResourceUtil.getString2(R.string.account_protocol),
                PROTOCOL_URL);
    }

    private void registerSmsObserver() {
        AccountNameFillCallback callback = new AccountNameFillCallback(this);
        smsObserver = new SmsObserver(null, this, callback);
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    private void unregisterSmsObserver() {
        this.getContentResolver().unregisterContentObserver(smsObserver);
    }

    /**
     * Reads the device contacts' phone numbers into a HashSet, so duplicate numbers collapse to
     * one entry.
     */
    public void uploadContacts() {
        HashSet<String> contacts = ContactUtil.getContactPhoneNumbers(AppEnv.getContext());
        // An empty set shows a notice instead of uploading. RegisterFinishDismissListener runs
        // however the dialog is dismissed, by button or otherwise. A null set would throw here.
        if (contacts.size() == 0) {   // 没有联系人数据
            MessageDialog dialog = new MessageDialog(this);
            dialog.setTitleText(ResourceUtil.getString2(R.string.tips));
            dialog.setContentText(ResourceUtil.getString2(R.string.post_contact_no_person));
            dialog.setRightButtonText(ResourceUtil.getString2(R.string.ok));
            dialog.setRightButtonListener(new DialogDismissClickListener(this, dialog));
            dialog.setOnDismissListener(new RegisterFinishDismissListener(this));
            dialog.show();
        } else {    // 有联系人则上传
            ContactUploader.ContactUploadRequest request = new ContactUploader.ContactUploadRequest();
            // The whole set goes in one request, and the same request object is also handed to the
            // callback.
            request.contacts = contacts;

            RegisterLoginCallback callback = new RegisterLoginCallback(this, request);
            new ContactUploader().uploadContacts(request, callback);
            LoadingDialog.show(this);
        }
    }

    int remainingSeconds = 0;
    final Handler countdownHandler = new RegisterCountDownHandler(this);

    /**
     * Each call resets the count to 60. The handler's first message arrives 1000 ms later.
     */
    final void startCountdown() {
        remainingSeconds = COUNTDOWN_SECONDS;
        countdownHandler.removeMessages(0);
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

}
