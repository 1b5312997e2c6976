package com.cynotro.jiji.account.api;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.cynotro.common.debug.AppLogger;

public class SmsObserver extends ContentObserver
{
    private final static String TAG = SmsObserver.class.getSimpleName();

    public interface SmsListener
    {
        void onSmsReceived(String sender, String body);
    }

    /**
     * The activity is used for managedQuery. The handler field is bound to the thread that
     * constructs this observer.
     */
    private Activity activity;
    private Handler handler = new SmsHandler(this);

    SmsListener listener;

    /**
     * Written in onChange and read later by SmsHandler, so a newer change can replace them before
     * the listener runs.
     */
    String smsSender;
    String smsBody;

    public SmsObserver(Handler handler, Activity activity, SmsListener listener)
    {
        super(handler);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 每当有新短信到来时，使用我们获取短消息的方法
     */
    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);

        // Reads unread inbox messages only, newest first, and forwards just the newest one.
        final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
        final String[] array = new String[]{"_id", "address", "body", "read"};
        final String where = "read=?";
        Cursor cursor = activity.managedQuery(SMS_INBOX, array, where, new String[]{"0"}, "date desc");
        // A null cursor or an empty result produces no callback.
        if (null == cursor)
        {
            return;
        }
        cursor.moveToFirst();
        if (cursor.moveToFirst())
        {
            // address 手机号， body 短信内容
            smsSender = cursor.getString(cursor.getColumnIndex("address"));
            smsBody = cursor.getString(cursor.getColumnIndex("body"));
            AppLogger.debug(TAG, "get new sms");
            handler.sendEmptyMessage(0);
        }
    }
}
