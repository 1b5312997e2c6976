/*
 * Adapts the network layer's ResponseCallback to a RecommendCallback. On HTTP success the body is
 * logged, parsed by the owning RecommendApi and forwarded with its HTTP code; on failure only the
 * code is forwarded. With a null callback both paths only log.
 */
package com.cynotro.jiji.discover.api;

import com.cynotro.common.debug.AppLogger;

class RecommendResponseHandler implements com.cynotro.common.net.ResponseCallback {

    final RecommendApi api;

    final RecommendApi.RecommendCallback callback;

    RecommendResponseHandler(RecommendApi api, RecommendApi.RecommendCallback callback)
    {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int httpCode, String rspJson) {
        AppLogger.debug(RecommendApi.TAG, "response: " + rspJson);

        if (null != callback)
        {
            RecommendApi.RecommendResponse rsp = api.parseResponse(rspJson);

            // This reports HTTP success only, so callers still need to check rsp.rtn.
            callback.onSuccess(httpCode, rsp);
        }
    }

    @Override
    public void onFailure(int httpCode) {
        AppLogger.debug(RecommendApi.TAG, "response: " + httpCode);

        if (null != callback)
        {
            callback.onFailure(httpCode);
        }
    }

}
