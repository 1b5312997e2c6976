/*
 * Runs a keyword search over HTTP. search builds GET request parameters, wraps the listener in a
 * forwarding callback and hands both to a new HttpRequestTask. The response then becomes a
 * KeywordResult that holds the raw body. The nested types carry the request options, the result
 * and the listener contract.
 */
package com.cynotro.common.search.client;

import com.cynotro.common.net.HttpRequestTask;

public class KeywordClient
{
    public static class RequestParams
    {
        public int timeoutMs = 555;
    }

    public KeywordClient()
    {
    }

    public void search(RequestParams params, ResultListener listener)
    {
        com.cynotro.common.net.RequestParams requestParams = buildRequest(params);

        ForwardingSearchCallback callback = new ForwardingSearchCallback(this, listener);

        // A new task runs for each search; the outcome comes back through callback, not as a
        // return value.
        HttpRequestTask task = new HttpRequestTask();
        task.execute(requestParams, callback);
    }

    public com.cynotro.common.net.RequestParams buildRequest(RequestParams params)
    {
        com.cynotro.common.net.RequestParams requestParams = new com.cynotro.common.net.RequestParams();
        requestParams.method = com.cynotro.common.net.RequestParams.METHOD_GET;
        requestParams.url = "http://so.a.sjzhushou.com/queryKeyword?keyword=123";

        return requestParams;
    }

    /**
     * Uses the response body as is, without parsing.
     */
    public KeywordResult createResult(String responseBody)
    {
        KeywordResult result = new KeywordResult();
        result.text = responseBody;

        return result;
    }

    public static class KeywordResult
    {
        /**
         * createResult always replaces this default, even with a null body.
         */
        public String text = "hello";
    }

    public interface ResultListener
    {
        public void onSuccess(int code, KeywordResult result);

        public void onError(int code);
    }

    /**
     * Starts a search with default parameters and a listener that discards the result.
     */
    public static void runDemo()
    {
        RequestParams params = new RequestParams();

        ResultListener listener = new EmptyResultListener();

        KeywordClient client = new KeywordClient();
        client.search(params, listener);
    }
}
