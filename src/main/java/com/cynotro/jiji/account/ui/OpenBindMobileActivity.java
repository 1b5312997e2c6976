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
import com.cynotro.jiji.R;
import com.cynotro.jiji.account.api.AccountValidator;
import com.cynotro.jiji.account.api.OpenBindApi;
import com.cynotro.jiji.account.api.OpenBindVerifyApi;
import com.cynotro.jiji.account.api.SmsObserver;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.MessageDialog;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.image.ResourceUtil;

/**
 * Binds a mobile number and password using an SMS verification code. This screen extends Activity,
 * not BaseActivity.
 */
public class OpenBindMobileActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OpenBindMobileActivity.class));
    }

    // View
    private TitleBar titleBar;
    private ImageView clearMobileImage;
    private EditText mobileEdit;
    private ImageView clearPasswordImage;
    private EditText passwordEdit;
    EditText verifyCodeEdit;
    TextView getVerifyCodeText;
    TextView registerText;

    private SmsObserver smsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        registerSmsObserver();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy(), so SMS changes stop reaching this screen once it
        // is torn down.
        unregisterSmsObserver();
        countdownHandler.removeMessages(0);
        super.onDestroy();
    }

    private void registerSmsObserver() {
        BindResultCallback callback = new BindResultCallback(this);
        smsObserver = new SmsObserver(null, this, callback);
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    private void unregisterSmsObserver() {
        this.getContentResolver().unregisterContentObserver(smsObserver);
    }

    protected boolean mobileEmpty = true;
    protected boolean verifyCodeEmpty = true;
    protected boolean passwordEmpty = true;
    private static final int COUNTDOWN_SECONDS = 60;
    private void initViews() {
        setContentView(R.layout.activity_open_bind_mobile);
        titleBar = (TitleBar)findViewById(R.id.title_bar);

        mobileEdit = (EditText)findViewById(R.id.mobile_num_edit);
        passwordEdit = (EditText)findViewById(R.id.password_edit);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code_edit);

        clearMobileImage = (ImageView)findViewById(R.id.clear_mobile_num_image);
        clearPasswordImage = (ImageView)findViewById(R.id.clear_password_image);

        getVerifyCodeText = (TextView)findViewById(R.id.get_verify_code_text);
        registerText = (TextView)findViewById(R.id.register_text);

        titleBar.setTitle(ResourceUtil.getString2(R.string.setting_mobile_phone_bind));
        titleBar.setOnBackClickListener(new SubmitClickListener(this));

        mobileEdit.addTextChangedListener(new FirstFieldWatcher(this));
        passwordEdit.addTextChangedListener(new SecondFieldWatcher(this));
        verifyCodeEdit.addTextChangedListener(new ThirdFieldWatcher(this));

        ClearButtonBinder.bindClearButton(mobileEdit, clearMobileImage);
        ClearButtonBinder.bindClearButton(passwordEdit, clearPasswordImage);

        getVerifyCodeText.setOnClickListener(new GetVerifyCodeClickListener(this));
        registerText.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Checks the mobile format, then the password format. The verify code is sent even when empty.
     * The mobile is normalised before sending, and the same params object is handed to the
     * callback.
     */
    final void submit() {
        // 验证手机号码
        if (!AccountValidator.isPhoneNumber(mobileEdit.getText().toString())) {
            ToastUtil.show(R.string.account_tips_mobile_num_format_error);
        } else if (!AccountValidator.isValidPassword(passwordEdit.getText().toString())) {
            ToastUtil.show(R.string.account_tips_password_format_error);
        } else {
            OpenBindApi.OpenBindParams params = new OpenBindApi.OpenBindParams();
            params.mobileNum = ContactUtil.formatPhoneNumber(mobileEdit.getText().toString());
            params.password = passwordEdit.getText().toString();
            params.verifyCode = verifyCodeEdit.getText().toString();

            BindOpenAccountCallback callback = new BindOpenAccountCallback(this, params);
            new OpenBindApi().execute(params, callback);

            LoadingDialog.show(this);
        }

    }

    final void close() {
        finish();
    }

    /**
     * An empty number gets its own message before the format check. The dialog shows the number as
     * typed, not the normalised form. The right (ok) button goes to OpenBindCancelListener and the
     * left (cancel) button to OpenBindCloseListener.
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
            dialog.setLeftButtonListener(new OpenBindCloseListener(this));
            dialog.setRightButtonText(ResourceUtil.getString2(R.string.ok));
            dialog.setRightButtonListener(new OpenBindCancelListener(this));

            dialog.show();
        }
    }

    /**
     * Has no checks of its own. showVerifyDialog is where the number is validated before this
     * runs.
     */
    final void requestVerifyCode() {
        OpenBindVerifyApi.OpenBindVerifyParams params = new OpenBindVerifyApi.OpenBindVerifyParams();
        params.mobileNum = ContactUtil.formatPhoneNumber(mobileEdit.getText().toString());

        VerifyCodeCallback callback = new VerifyCodeCallback(this);
        new OpenBindVerifyApi().execute(params, callback);
        LoadingDialog.show(this);
    }

    int remainingSeconds = 0;
    /**
     * Created at field initialisation with this activity, before onCreate.
     */
    final Handler countdownHandler = new VerifyCodeCountdownHandler(this);

    /**
     * Each call resets the count to 60. The handler's first message arrives 1000 ms later.
     */
    final void startCountdown() {
        remainingSeconds = COUNTDOWN_SECONDS;
        countdownHandler.removeMessages(0);
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
