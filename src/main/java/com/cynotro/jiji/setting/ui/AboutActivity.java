/*
 * Shows the about screen. initViews inflates the layout, makes the title bar's back button finish
 * the screen through AboutBackClickListener, and fills the version label by joining the app's
 * version name and channel id with a dot. A long press on that label reaches showDeviceInfo
 * through AboutLongClickListener. showDeviceInfo toasts the session's user id together with the
 * locator's last fix time and address.
 */
package com.cynotro.jiji.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.location.BaiduLocator;
import com.cynotro.common.util.AppInfo;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.image.DateUtil;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.user.UserSessionManager;

public class AboutActivity extends BaseActivity {

    private static final String TAG = AboutActivity.class.getSimpleName();

    /**
     * Launches this screen with an explicit intent through the caller's own startActivity. No
     * extras are passed, so the screen reads everything it shows from shared singletons.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    private TitleBar titleBar;
    private TextView currentVersionText;
    private TextView mailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        setContentView(R.layout.activity_about);

        this.titleBar = (TitleBar)this.findViewById(R.id.title_bar);
        this.currentVersionText = (TextView)this.findViewById(R.id.about_current_version);
        this.mailText = (TextView)this.findViewById(R.id.mail_text);

        this.titleBar.setTitle("关于软件");
        this.titleBar.setOnBackClickListener(new AboutBackClickListener(this));

        String versionName = AppInfo.getVersionName(AppEnv.getContext()) + "." + AppInfo.getChannelId(AppEnv.getContext());
        String currentVersion = String.format(ResourceUtil.getString2(R.string.about_current_version), versionName);
        this.currentVersionText.setText(currentVersion);
        this.currentVersionText.setOnLongClickListener(new AboutLongClickListener(this));
    }

    /**
     * Package-private so AboutLongClickListener can call it. The toast reads like "UserID: 42,
     * Location: <formatted fix time>,<address>", with no space after the second comma.
     */
    final void showDeviceInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("UserID: ");
        stringBuilder.append(UserSessionManager.getInstance().getUserId());

        long locateTime = BaiduLocator.getInstance().getLastFixTime();
        String address = BaiduLocator.getInstance().getAddress();

        stringBuilder.append(", ");
        stringBuilder.append("Location: ");
        stringBuilder.append(DateUtil.formatDateTime(locateTime));
        stringBuilder.append(",");
        stringBuilder.append(address);

        ToastUtil.show(stringBuilder.toString());

    }

    private void sendFeedbackEmail() {
        Intent data=new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:contact@support.example"));
        data.putExtra(Intent.EXTRA_SUBJECT, "这是标题...");
        data.putExtra(Intent.EXTRA_TEXT, "这是内容...");
        startActivity(data);
    }
}
