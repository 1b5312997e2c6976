/*
 * Cancels every ID from MessageNotifier's chat ID to its operation ID, which covers the four IDs
 * 99999 to 100002 used for chat, comment, topic and operation notifications.
 */
package com.cynotro.jiji.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.cynotro.common.env.AppEnv;

public class NotificationCanceller {

    public static void cancelAll() {
        NotificationManager mgr = (NotificationManager) AppEnv.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = MessageNotifier.CHAT_NOTIFICATION_ID; i <= MessageNotifier.OPERATION_NOTIFICATION_ID; i++) {
            mgr.cancel(i);
        }
    }
}
