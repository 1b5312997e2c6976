/*
 * Adapts the network layer's ResponseCallback to a SubjectListCallback. A successful HTTP body is
 * logged, parsed by the owning SubjectListApi and forwarded with its HTTP code, while a failure
 * forwards only the code. With a null callback the body is not parsed and both paths only log.
 */
package com.cynotro.jiji.discover.api;

import com.cynotro.common.debug.AppLogger;

class SubjectListResponseHandler implements com.cynotro.common.net.ResponseCallback {

    final SubjectListApi api;

    final SubjectListApi.SubjectListCallback callback;

    SubjectListResponseHandler(SubjectListApi api, SubjectListApi.SubjectListCallback callback)
    {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int httpCode, String rspJson) {
        AppLogger.debug(SubjectListApi.TAG, "response : " + rspJson);

        if (null != callback)
        {
            SubjectListApi.SubjectListResponse rsp = api.parseResponse(rspJson);

            callback.onSuccess(httpCode, rsp);
        }
    }

    @Override
    public void onFailure(int httpCode) {
        AppLogger.debug(SubjectListApi.TAG, "response : " + httpCode);

        if (null != callback)
        {
            callback.onFailure(httpCode);
        }
    }

}
