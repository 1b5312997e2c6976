/*
 * HTTP response callback that discards both success bodies and failure codes; KeywordSearchDemo
 * uses it to send a request without handling the reply.
 */
package com.cynotro.common.search.client;

import com.cynotro.common.net.ResponseCallback;

final class EmptySearchCallback implements ResponseCallback
{
    @Override
    public void onSuccess(int code, String body)
    {
    }

    @Override
    public void onFailure(int code)
    {
    }
}
