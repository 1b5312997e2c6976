package com.cynotro.jiji.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.contact.ContactUtil;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.AccountValidator;
import com.cynotro.jiji.account.api.ResetPassword;
import com.cynotro.jiji.account.api.ResetPasswordVerify;
import com.cynotro.jiji.account.api.SmsObserver;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.MessageDialog;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.image.ResourceUtil;

/**
 * Resets the password for a mobile number using an SMS verification code.
 */
public class ResetPasswordActivity extends BaseActivity {

    private static final String TAG = ResetPasswordActivity.class.getSimpleName();

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ResetPasswordActivity.class);
        activity.startActivity(intent);
    }

    // View
    private TitleBar titleBar;
    private ImageView clearMobileImage;
    private EditText mobileEdit;
    private ImageView clearPasswordImage;
    private EditText passwordEdit;
    EditText verifyCodeEdit;
    TextView getVerifyCodeText;
    private TextView cancelText;
    private TextView resetText;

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
        handler.removeMessages(0);
        super.onDestroy();
    }

    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Only clear buttons and click listeners are wired here. No text watchers are attached to the
     * fields.
     */
    private void initViews() {
        setContentView(R.layout.activity_reset_password);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        mobileEdit = (EditText) findViewById(R.id.mobile_num_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code_edit);
        clearMobileImage = (ImageView) findViewById(R.id.clear_mobile_num_image);
        clearPasswordImage = (ImageView) findViewById(R.id.clear_password_image);
        getVerifyCodeText = (TextView) findViewById(R.id.get_verify_code_text);
        cancelText = (TextView) findViewById(R.id.cancel_text);
        resetText = (TextView) findViewById(R.id.reset_text);

        titleBar.setTitle(ResourceUtil.getString2(R.string.account_page_reset_password));
        titleBar.setOnBackClickListener(new ResetPasswordSubmitClickListener(this));

        ClearButtonBinder.bindClearButton(mobileEdit, clearMobileImage);
        ClearButtonBinder.bindClearButton(passwordEdit, clearPasswordImage);

        getVerifyCodeText.setOnClickListener(new ResetPasswordGetCodeClickListener(this));
        cancelText.setOnClickListener(new ResetPasswordFinishClickListener(this));
        resetText.setOnClickListener(new ResetPasswordClickListener(this));
    }

    final void goBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * An empty number gets its own message before the format check. The dialog shows the number as
     * typed. The right (ok) button goes to ResetDialogRetryClickListener and the left (cancel)
     * button to ResetDialogCloseClickListener.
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
            dialog.setLeftButtonListener(new ResetDialogCloseClickListener(this));
            dialog.setRightButtonText(ResourceUtil.getString2(R.string.ok));
            dialog.setRightButtonListener(new ResetDialogRetryClickListener(this));

            dialog.show();
        }
    }

    /**
     * Has no checks of its own and relies on showVerifyDialog having validated the number. The
     * mobile is normalised with ContactUtil before sending.
     */
    final void requestVerifyCode() {
        // 发送验证码
        ResetPasswordVerify.ResetPasswordVerifyRequest request = new ResetPasswordVerify.ResetPasswordVerifyRequest();
        request.mobile = ContactUtil.formatPhoneNumber(mobileEdit.getText().toString());

        ResetPasswordSendCodeCallback callback = new ResetPasswordSendCodeCallback(this);
        new ResetPasswordVerify().verifyResetPassword(request, callback);
        LoadingDialog.show(this);
    }

    /**
     * Checks stop at the first failure, in this order: empty mobile, mobile format, empty
     * password, password format, empty verify code. The same order is used on registration. The
     * loading dialog is shown after the request is started.
     */
    final void resetPassword() {
        if (mobileEdit.getText().toString().isEmpty()) {
            ToastUtil.show(R.string.account_tips_mobile_num_empty);
        } else if (!AccountValidator.isPhoneNumber(mobileEdit.getText().toString())) {
            ToastUtil.show(R.string.account_tips_mobile_num_format_error);
        } else if (passwordEdit.getText().toString().isEmpty()) {
            ToastUtil.show(R.string.account_tips_password_empty);
        } else if (!AccountValidator.isValidPassword(passwordEdit.getText().toString())) {
            ToastUtil.show(R.string.account_tips_password_format_error);
        } else if (verifyCodeEdit.getText().toString().isEmpty()) {
            ToastUtil.show(R.string.account_tips_verify_code_empty);
        } else { // 提交请求

            ResetPassword.ResetPasswordRequest request = new ResetPassword.ResetPasswordRequest();
            request.mobile = ContactUtil.formatPhoneNumber(mobileEdit.getText().toString());
            request.password = passwordEdit.getText().toString();
            request.verifyCode = verifyCodeEdit.getText().toString();

            ResetPasswordCallback callback = new ResetPasswordCallback(this);
            new ResetPassword().resetPassword(request, callback);
            LoadingDialog.show(this);
        }
    }

    private void registerSmsObserver() {
        ResetPasswordAccountFillCallback callback = new ResetPasswordAccountFillCallback(this);
        smsObserver = new SmsObserver(null, this, callback);
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    private void unregisterSmsObserver() {
        // Must pair with registerSmsObserver. It runs before super.onDestroy() so the observer
        // stops with the screen.
        this.getContentResolver().unregisterContentObserver(smsObserver);
    }

    int remainingSeconds = 0;
    final Handler handler = new ResetPasswordCountDownHandler(this);

    /**
     * Each call resets the count to 60. The handler's first message arrives 1000 ms later.
     */
    final void startCountdown() {
        remainingSeconds = COUNTDOWN_SECONDS;
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }
}
