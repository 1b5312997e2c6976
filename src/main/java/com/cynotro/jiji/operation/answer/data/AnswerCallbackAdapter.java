/*
 * Bridges the generic HTTP ResponseCallback to an AnswerCallback. On success, the owning fetcher
 * parses the body into an AnswerResult, which is passed on with the status code. On failure, the
 * error code is passed through unchanged.
 */
package com.cynotro.jiji.operation.answer.data;

import com.cynotro.common.net.ResponseCallback;

class AnswerCallbackAdapter implements ResponseCallback
{
    final OperationAnswerFetcher owner;
    final OperationAnswerFetcher.AnswerCallback callback;


    AnswerCallbackAdapter(OperationAnswerFetcher fetcher, OperationAnswerFetcher.AnswerCallback realCallback)
    {
        owner = fetcher;
        callback = realCallback;
    }


    @Override
    public void onSuccess(int statusCode, String body)
    {
        // With no callback, the body is not parsed at all.
        if (callback != null)
        {
            OperationAnswerFetcher.AnswerResult answerResult = owner.parseResponse(body);
            callback.onSuccess(statusCode, answerResult);
        }
    }

    @Override
    public void onFailure(int errorCode)
    {
        if (callback != null)
        {
            callback.onError(errorCode);
        }
    }
}
