/*
 * Full-screen translucent share sheet with buttons for WeChat friends, WeChat moments, Sina Weibo
 * and SMS. Each button's listener dismisses the sheet and calls the matching share method, which
 * builds a content object from the ShareContent and hands it to the Umeng social controller with a
 * post listener. Those listeners and SinaAuthListener report progress through
 * showShareNotification, which clears every state notification and shows one that removes itself
 * after two seconds. setShareContent must come before any button tap; otherwise only a toast
 * appears.
 */
package com.cynotro.jiji.commonview;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.share.ShareUtil.ShareContent;
import com.cynotro.common.share.ShareUtil.ShareListener;
import com.cynotro.common.util.AppInfo;
import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;

public class ShareDialog extends BaseDialog {

    /**
     * These codes double as notification ids; the listener classes in this package pass them to
     * showShareNotification.
     */
    static final int STATE_START          = 1000;        // 分享开始
    static final int STATE_SUCCESS        = 1001;        // 分享成功
    static final int STATE_FAIL           = 1002;        // 分享失败
    static final int STATE_AUTH_START     = 1003;        // 开始鉴权
    private static final int STATE_AUTH_PENDING   = 1004;        // 正在鉴权
    /**
     * The clearing loop in showShareNotification covers STATE_START up to this value, so every
     * state code must stay inside 1000 to 1005 to be cleared.
     */
    static final int STATE_AUTH_FAIL      = 1005;        // 鉴权失败

    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    private static final String TAG = ShareDialog.class.getSimpleName();

    private Activity activity;

    private ShareContent shareContent;
    /**
     * Package-visible so the click and cancel listeners can report to it; it may stay null, and
     * each use checks for that.
     */
    ShareListener shareListener;

    /**
     * Only shareBySms reads this; while it is false, an SMS share attaches no image.
     */
    private boolean includeImage = false;

    public ShareDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;

        initView();
    }

    public void setShareContent(ShareContent content) {
        this.shareContent = content;
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    // 初始化View
    private void initView() {

        View rootView = LayoutInflater.from(activity).inflate(R.layout.jd_share_dialog, null);
        View weixinFriendsButton = rootView.findViewById(R.id.share_wx_friends);
        View weixinGroupButton = rootView.findViewById(R.id.share_wx_group);
        View sinaButton = rootView.findViewById(R.id.share_sina);
        View smsButton = rootView.findViewById(R.id.share_sms);

        setContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The root view fills the screen, so a tap on the background outside the four buttons
        // reaches this cancel listener.
        rootView.setOnClickListener(new ShareCancelClickListener(this));
        weixinFriendsButton.setOnClickListener(new WeixinFriendsClickListener(this));
        weixinGroupButton.setOnClickListener(new WeixinCircleClickListener(this));
        sinaButton.setOnClickListener(new SinaClickListener(this));
        smsButton.setOnClickListener(new SmsClickListener(this));
    }

    // 显示微信好友分享界面
    final void shareToWeixin() {
        // Without content nothing is shared; the toast is the only feedback, and shareListener is
        // not called.
        if (null == shareContent) {
            ToastUtil.show(R.string.share_empty_toast);
            return;
        }

        UMSocialService mController = com.umeng.socialize.controller.c.a("com.umeng.share",
                com.umeng.socialize.controller.a_2.SOCIAL);
        mController.a().a(activity, WEIXIN_APP_ID, shareContent.imagePath);

        // 设置分享到微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // The url field serves as the image: a non-empty url becomes the share image, and
        // otherwise the launcher icon is sent.
        if (!TextUtils.isEmpty(shareContent.url)) {
            weixinContent.a(new UMImage(activity, shareContent.url));
        }
        else {
            weixinContent.a(new UMImage(activity, R.drawable.ic_launcher));
        }

        if (!TextUtils.isEmpty(shareContent.text)) {
            weixinContent.e(shareContent.text);
        }

        // A missing title is derived from the text via truncateTitle; if both are empty, no title
        // is set.
        String title = shareContent.title;
        if (TextUtils.isEmpty(title)) {
            title = truncateTitle(shareContent.text);
        }
        if (!TextUtils.isEmpty(title)) {
            weixinContent.a(title);
        }

        mController.a(weixinContent);
        // shareListener hears onShareSuccess right after this hand-off; the post's own result
        // reaches the user only through WeixinShareListener's notifications.
        mController.a(activity, com.umeng.socialize.bean.g.WEIXIN, new WeixinShareListener(this));

        if (null != shareListener) {
            shareListener.onShareSuccess();
        }
    }

    /**
     * Same steps as shareToWeixin, but with the moments content class and
     * WeixinCircleShareListener; the title is set before the text here.
     */
    final void shareToWeixinCircle() {
        if (null == shareContent) {
            ToastUtil.show(R.string.share_empty_toast);
            return;
        }

        UMSocialService mController = com.umeng.socialize.controller.c.a("com.umeng.share",
                com.umeng.socialize.controller.a_2.SOCIAL);
        mController.a().b(activity, WEIXIN_APP_ID, shareContent.imagePath);

        // 设置分享到朋友圈
        CircleShareContent circleContent = new CircleShareContent();

        if (!TextUtils.isEmpty(shareContent.url)) {
            circleContent.a(new UMImage(activity, shareContent.url));
        }
        else {
            circleContent.a(new UMImage(activity, R.drawable.ic_launcher));
        }

        String title = shareContent.title;
        if (TextUtils.isEmpty(title)) {
            title = truncateTitle(shareContent.text);
        }
        if (!TextUtils.isEmpty(title)) {
            circleContent.a(title);
        }

        if (!TextUtils.isEmpty(shareContent.text)) {
            circleContent.e(shareContent.text);
        }

        mController.a(circleContent);
        mController.a(activity, com.umeng.socialize.bean.g.WEIXIN_CIRCLE, new WeixinCircleShareListener(this));

        if (null != shareListener) {
            shareListener.onShareSuccess();
        }
    }

    /**
     * Example: a 25-character text gives its first 20 characters plus "...", 23 in all. Twenty
     * characters or fewer come back unchanged, and null stays null.
     */
    public String truncateTitle(String text) {
        String title = null;

        if (null != text) {
            if (text.length() > 20) {
                title = text.substring(0, 20) + "...";
            }
            else {
                title = text;
            }
        }

        return title;
    }

    // 分享到新浪微博
    final void shareToSina() {

        if (null == shareContent) {
            ToastUtil.show(R.string.share_empty_toast);
            return;
        }

        Context context = this.activity;
        UMSocialService mController = com.umeng.socialize.controller.c.a("com.umeng.share",
                com.umeng.socialize.controller.a_2.SOCIAL);
        mController.a().b(new com.umeng.socialize.sso.j());
        SinaShareContent sinaContent = new SinaShareContent();

        // 配置分享的图片
        String imageUrl = shareContent.url;
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = context.getString(R.string.share_format_invite_image_url);
        }
        sinaContent.a(new UMImage(context, imageUrl));

        // 配置分享的文字
        String oldText = shareContent.text;
        // The suffix always carries imagePath, so the text is cut to make text plus suffix fit 140
        // characters.
        String appendText = " " + shareContent.imagePath + "（来自@示例账号）";
        String newText = oldText + appendText;

        // Example: a 150-character text and a 30-character suffix give 180. maxTextLength becomes
        // 110, then 107 after room for "...", so the result is 107 + 3 + 30 = 140 characters.
        if (newText.length() > 140) {
            int maxTextLength = 140 - appendText.length();
            // If the suffix leaves room for 3 or fewer characters, the method returns without
            // posting and without calling shareListener.
            if (maxTextLength <= 3) {
                return;
            }

            maxTextLength -= 3;
            newText = oldText.substring(0, maxTextLength) + "...";

            newText = newText + appendText;
        }

        if (!TextUtils.isEmpty(newText)) {
            sinaContent.e(newText);
        }

        mController.a(sinaContent);

        // Depending on this check, the post either goes out at once with SinaShareListener or goes
        // through SinaAuthListener, whose success callback makes the post itself.
        if (com.umeng.socialize.db.a_2.a(activity, com.umeng.socialize.bean.g.SINA)) {
            mController.a(context, com.umeng.socialize.bean.g.SINA, new SinaShareListener(this));
        }
        else {
            mController.a(activity, com.umeng.socialize.bean.g.SINA, new SinaAuthListener(this, mController, context));
        }

        if (null != shareListener) {
            shareListener.onShareSuccess();
        }
    }

    final void shareBySms()
    {
        if (null == shareContent)
        {
            ToastUtil.show(R.string.share_empty_toast);
            return;
        }

        UMSocialService mController = com.umeng.socialize.controller.c.a("com.umeng.share",
                com.umeng.socialize.controller.a_2.SOCIAL);
        mController.a().d(new com.umeng.socialize.sso.j());
        SmsShareContent smsContent = new SmsShareContent();
        mController.a(smsContent);

        // An image is attached only when includeImage is set and url is non-empty.
        if (includeImage && !TextUtils.isEmpty(shareContent.url))
        {
            smsContent.a(new UMImage(activity, shareContent.url));
        }

        if (!TextUtils.isEmpty(shareContent.text))
        {
            // The SMS body is the share text, a space and imagePath; with empty text no body is
            // set, even when imagePath has a value.
            smsContent.e(shareContent.text + " " + shareContent.imagePath);
        }

        // The content is passed again now that its image and text are set; the earlier pass gave
        // it while it was still empty.
        mController.a(smsContent);
        mController.a(activity, com.umeng.socialize.bean.g.SMS, new SmsShareListener(this));

        if (null != shareListener)
        {
            shareListener.onShareSuccess();
        }
    }

    /**
     * Static, so the post and auth listeners can call it without a dialog; it takes its context
     * from AppEnv.
     */
    public static void showShareNotification(int state) {
        Context context = AppEnv.getContext();
        NotificationManager notMng = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        String title = AppInfo.getAppName(context);
        String message = "";
        int resId = R.drawable.ic_nf_send;
        boolean showNotification = true;
        // id starts as STATE_START, which the start case relies on because it does not set id.
        int id = STATE_START;

        switch (state) {
            case STATE_START:
                resId = R.drawable.ic_nf_send;
                message = ResourceUtil.getString2(R.string.share_start);
                break;
            case STATE_SUCCESS:
                resId = R.drawable.ic_nf_success;
                message = ResourceUtil.getString2(R.string.share_success);
                id = STATE_SUCCESS;
                break;
            case STATE_FAIL:
                resId = R.drawable.ic_nf_failed;
                message = ResourceUtil.getString2(R.string.share_fail);
                id = STATE_FAIL;
                break;
            // The auth cases keep the default send icon; the pending state reuses the auth-start
            // message under its own id.
            case STATE_AUTH_START:
                message = ResourceUtil.getString2(R.string.share_authenticate_start);
                id = STATE_AUTH_START;
                break;
            case STATE_AUTH_PENDING:
                message = ResourceUtil.getString2(R.string.share_authenticate_start);
                id = STATE_AUTH_PENDING;
                break;
            case STATE_AUTH_FAIL:
                message = ResourceUtil.getString2(R.string.share_authenticate_fail);
                id = STATE_AUTH_FAIL;
                break;
            // An unknown state shows nothing, but the loop below still clears all six state
            // notifications.
            default:
                showNotification = false;
                break;
        }

        // 清除之前的通知
        for (int i = STATE_START; i <= STATE_AUTH_FAIL; ++i) {
            notMng.cancel(i);
        }

        if (showNotification) {
            Notification nt = new Notification();
            nt.icon = resId;
            nt.tickerText = message;
            // Auto-cancel removes the notification when it is tapped, and the PendingIntent wraps
            // an empty Intent.
            nt.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(AppEnv.getContext(),
                    0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            nt.setLatestEventInfo(context, title, message, contentIntent);
            notMng.notify(id, nt);

            Runnable cancelNotificationRunnable = new CancelNotificationRunnable(notMng, id);

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. Two seconds later the runnable cancels this id.
            new Handler().postDelayed(cancelNotificationRunnable, 2000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed here: it dismisses the sheet and reports
        // onShareFail. Other keys and the back key's up event go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                dismiss();
                if (null != shareListener) {
                    shareListener.onShareFail();
                }

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
