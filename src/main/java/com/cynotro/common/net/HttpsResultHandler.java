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
        ResponseCallback callback = task.callback;
        if (callback == null) {
            return;
        }

        int code = task.responseCode;
        // 200 和 500 都带有响应体
        if (code == 200 || code == 500) {
            callback.onSuccess(code, task.responseBody);
        } else {
            callback.onFailure(code);
        }
    }
}
