/*
 * Sends the same fixed GET request that KeywordClient builds, but directly through HttpRequestTask
 * with a callback that ignores the response, so no KeywordResult is ever created.
 */
package com.cynotro.common.search.client;

import com.cynotro.common.net.HttpRequestTask;
import com.cynotro.common.net.ResponseCallback;

public class KeywordSearchDemo
{
    public static void runDemo()
    {
        com.cynotro.common.net.RequestParams requestParams = new com.cynotro.common.net.RequestParams();
        requestParams.method = com.cynotro.common.net.RequestParams.METHOD_GET;
        requestParams.url = "http://so.a.sjzhushou.com/queryKeyword?keyword=123";

        ResponseCallback callback = new EmptySearchCallback();

        HttpRequestTask task = new HttpRequestTask();
        task.execute(requestParams, callback);
    }
}
