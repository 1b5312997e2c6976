/*
 * Adapts the network layer's ResponseCallback to a SubjectTopicCallback. On HTTP success the body
 * is logged, parsed by the owning SubjectTopicApi and forwarded with its HTTP code; on failure
 * only the code is forwarded. With a null callback the body is not parsed, and callers still need
 * to check rsp.rtn.
 */
package com.cynotro.jiji.discover.api;

import com.cynotro.common.debug.AppLogger;

class SubjectTopicResponseHandler implements com.cynotro.common.net.ResponseCallback {

    final SubjectTopicApi api;

    final SubjectTopicApi.SubjectTopicCallback callback;

    SubjectTopicResponseHandler(SubjectTopicApi api, SubjectTopicApi.SubjectTopicCallback callback)
    {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int httpCode, String rspJson) {
        AppLogger.debug(SubjectTopicApi.TAG, "response : " + rspJson);

        if (null != callback)
        {
            SubjectTopicApi.SubjectTopicResponse rsp = api.parseResponse(rspJson);

            callback.onSuccess(httpCode, rsp);
        }
    }

    @Override
    public void onFailure(int httpCode) {
        AppLogger.debug(SubjectTopicApi.TAG, "response : " + httpCode);

        if (null != callback)
        {
            callback.onFailure(httpCode);
        }
    }

}
