/*
 * When a message reaches this Handler on its Looper's thread, it builds a page of fake comments.
 * It delivers them to the ListCallback as a ListResult with rtn 0 and isEnd false, reported as
 * HTTP status 200.
 */
package com.cynotro.jiji.comment;

import android.os.Handler;
import android.os.Message;

import com.cynotro.jiji.model.CommentItem;

import java.util.ArrayList;

class MockListHandler extends Handler {

    final ListCommentRequest owner;

    final ListCommentRequest.ListCallback callback;

    MockListHandler(final ListCommentRequest owner, final ListCommentRequest.ListCallback callback) {

        this.owner = owner;

        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {

        ArrayList<CommentItem> items = new ArrayList<CommentItem>();

        // Each of the 20 items takes the shared static counter from ListCommentRequest and then
        // increments it, so ids keep rising across messages. Starting at 1000, the first batch
        // uses 1000 to 1019 and the next starts at 1020.
        for (int index = 0; index < 20; index++) {
            CommentItem item = new CommentItem();

            item.commentId = "" + ListCommentRequest.mockCommentId;
            item.topicId = "123456";
            item.userId = "456789";
            item.avatar = "http://t11.baidu.com/it/u=3009905968,4054741371&fm=56";
            item.content = "你好吗你好吗你好吗" + ListCommentRequest.mockCommentId;
            item.pubTime = System.currentTimeMillis();

            items.add(item);

            ListCommentRequest.mockCommentId++;
        }

        ListCommentRequest.ListResult result = new ListCommentRequest.ListResult();
        result.code = 0;
        result.data.isEnd = false;
        result.data.comments = items;

        if (null != callback) {
            callback.onSuccess(200, result);
        }
    }
}
