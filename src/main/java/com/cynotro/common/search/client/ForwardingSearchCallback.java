/*
 * Turns raw HTTP callbacks into keyword search results. A success body is wrapped by the client's
 * createResult and passed on with its code. A failure passes only its code to onError.
 */
package com.cynotro.common.search.client;

import com.cynotro.common.net.ResponseCallback;

class ForwardingSearchCallback implements ResponseCallback
{
    final KeywordClient client;

    final KeywordClient.ResultListener listener;

    ForwardingSearchCallback(KeywordClient client,
                             KeywordClient.ResultListener listener)
    {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int code, String responseBody)
    {
        // With no listener, the body is not converted at all.
        if(null != listener)
        {
            KeywordClient.KeywordResult result = client.createResult(responseBody);
            listener.onSuccess(code, result);
        }
    }

    @Override
    public void onFailure(int code)
    {
        if(null != listener)
        {
            listener.onError(code);
        }
    }
}
