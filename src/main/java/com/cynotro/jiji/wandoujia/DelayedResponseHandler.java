/*
 * Handler that ignores the message contents. It answers the callback with status 200 and a fixed
 * ActivityResult with code 0, online true and a constant title and link. It runs on the looper of
 * the thread that created it.
 */
package com.cynotro.jiji.wandoujia;

import android.os.Handler;
import android.os.Message;

class DelayedResponseHandler extends Handler {

    final ActivityFetcher fetcher;
    final ActivityFetcher.Callback callback;


    DelayedResponseHandler(ActivityFetcher fetcher, ActivityFetcher.Callback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        ActivityFetcher.ActivityResult result = new ActivityFetcher.ActivityResult();
        result.code = 0;
        result.data.isOnline = true;
        result.data.title = "豌豆荚送大礼";
        result.data.detailUrl = "www.163.com";

        // With a null callback the result is dropped.
        if (callback != null) {
            callback.onSuccess(200, result);
        }
    }
}
