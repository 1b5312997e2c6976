/*
 * On each message, builds a successful PostResult with a fresh comment id and the current time,
 * and reports it to the PostCallback with status 200.
 */
package com.cynotro.jiji.comment;

import android.os.Handler;
import android.os.Message;

class MockPostHandler extends Handler {

    final PostCommentRequest owner;

    final PostCommentRequest.PostCallback callback;

    MockPostHandler(final PostCommentRequest owner, final PostCommentRequest.PostCallback callback) {

        this.owner = owner;

        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {

        PostCommentRequest.PostResult result = new PostCommentRequest.PostResult();
        result.code = 0;
        result.data.commentId = "" + PostCommentRequest.mockCommentId;
        result.data.pubTime = System.currentTimeMillis();
        result.data.iconUrl = "http://t11.baidu.com/it/u=3009905968,4054741371&fm=56";

        // The static counter advances once per message, so ids start at 8000 and rise by one each
        // time.
        PostCommentRequest.mockCommentId++;

        if (null != callback) {
            callback.onSuccess(200, result);
        }
    }
}
