package com.cynotro.common.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 回调线程: hands the outcome of an HttpsRequestTask to its callback on the given looper.
 */
class HttpsResultHandler extends Handler {

    private final HttpsRequestTask task;

    HttpsResultHandler(HttpsRequestTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        HttpResultHandler.deliver(task.callback, task.responseCode, task.responseBody);
    }
}
