package com.cynotro.jiji.collect.data;

import com.cynotro.common.net.ResponseCallback;

/**
 * Parses the reply for the listener; a failed request passes on just the HTTP status.
 */
class CollectDeleteCallbackAdapter implements ResponseCallback {

    final CollectDeleteRequest request;
    final CollectDeleteRequest.Listener listener;

    CollectDeleteCallbackAdapter(CollectDeleteRequest request, CollectDeleteRequest.Listener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int httpStatus, String rawResponse) {
        if (listener != null) {
            listener.onSuccess(httpStatus, request.parseResponse(rawResponse));
        }
    }

    @Override
    public void onFailure(int httpStatus) {
        if (listener != null) {
            listener.onFailure(httpStatus);
        }
    }
}
