/*
 * Keyword search listener that ignores both outcomes; KeywordClient.runDemo uses it so that a
 * search runs with its results discarded.
 */
package com.cynotro.common.search.client;

final class EmptyResultListener implements KeywordClient.ResultListener
{
    @Override
    public void onSuccess(int code, KeywordClient.KeywordResult result)
    {
    }

    @Override
    public void onError(int code)
    {
    }
}
