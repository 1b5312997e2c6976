/*
 * Handler that, when its message arrives, delivers a fixed three-item AnswerResult to the callback
 * with rtn 0 and status 200, without any network call. OperationAnswerFetcher.sendMockReply posts
 * it with a 500 ms delay.
 */
package com.cynotro.jiji.operation.answer.data;

import android.os.Handler;
import android.os.Message;

import com.cynotro.jiji.model.Media;

import java.util.ArrayList;

@SuppressWarnings("HandlerLeak")
class MockReplyHandler extends Handler
{
    final OperationAnswerFetcher owner;
    final OperationAnswerFetcher.AnswerCallback callback;


    MockReplyHandler(OperationAnswerFetcher fetcher, OperationAnswerFetcher.AnswerCallback actualCallback)
    {
        owner = fetcher;
        callback = actualCallback;
    }


    @Override
    public void handleMessage(Message msg)
    {
        // Fields follow parseResponse's mapping: url carries the operation id, localPath the text
        // shown, and thumbUrl the background image.
        ArrayList<Media> answers = new ArrayList<Media>();
        Media item = new Media();
        item.url = "1000";
        item.localPath = "你吃饭了吗？";
        item.thumbUrl = "http://img0.bdstatic.com/img/image/shouye/mxgyy-9361261630.jpg";
        answers.add(item);

        item = new Media();
        item.url = "1000";
        item.localPath = "你睡觉了吗？";
        item.thumbUrl = "http://img0.bdstatic.com/img/image/shouye/mxgyy-9361261630.jpg";
        answers.add(item);

        item = new Media();
        item.url = "1000";
        item.localPath = "你吃饭了吗？你吃饭了吗？你吃饭了吗？你吃饭了吗？你吃饭了吗？";
        item.thumbUrl = "http://img0.bdstatic.com/img/image/shouye/mxgyy-9361261630.jpg";
        answers.add(item);


        OperationAnswerFetcher.AnswerResult answer = new OperationAnswerFetcher.AnswerResult();
        answer.rtn = 0;
        // answer.data is already built by AnswerResult, so only its list is replaced.
        answer.data.answers = answers;

        // With no callback, the result is simply dropped.
        if (callback != null)
        {
            callback.onSuccess(200, answer);
        }

    }
}
