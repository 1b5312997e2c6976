/*
 * Adapts the HTTP layer's ResponseCallback to ActivityFetcher.Callback. A response body is parsed
 * by the fetcher and passed on with the status, and failures pass their code through. A null
 * callback makes both do nothing.
 */
package com.cynotro.jiji.wandoujia;

import com.cynotro.common.net.ResponseCallback;

class ActivityCallbackAdapter implements ResponseCallback {

    final ActivityFetcher fetcher;
    final ActivityFetcher.Callback callback;

    ActivityCallbackAdapter(ActivityFetcher fetcher, ActivityFetcher.Callback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, String res) {
        if (callback != null) {
            // A malformed body still arrives through onSuccess, with result code -1.
            ActivityFetcher.ActivityResult result = fetcher.parseResponse(res);
            callback.onSuccess(status, result);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        if (callback != null) {
            callback.onFailure(statusCode);
        }
    }

}
