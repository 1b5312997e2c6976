package com.cynotro.jiji.account.api;

import android.os.Handler;
import android.os.Message;

/**
 * Delivers the stored sender and body on this handler's thread. The message contents are not used.
 */
class SmsHandler extends Handler
{
    final SmsObserver observer;

    SmsHandler(SmsObserver observer)
    {
        this.observer = observer;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // With no listener the SMS is dropped.
        if (observer.listener == null)
        {
            return;
        }
        observer.listener.onSmsReceived(observer.smsSender, observer.smsBody);
    }
}
