/*
 * Test double for the topic feed. On any message it builds a fixed page of 20 fake topics and
 * delivers it as an HTTP 200 success with code 0. Ids come from the static counter
 * TopicListApi.mockTopicId.
 */
package com.cynotro.jiji.topic.api;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import com.cynotro.jiji.model.Topic;

class MockTopicListHandler extends Handler {
    final TopicListApi api;
    final TopicListApi.TopicListCallback callback;

    MockTopicListHandler(TopicListApi api, TopicListApi.TopicListCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {

        ArrayList<Topic> topics = new ArrayList<Topic>();

        for (int i = 0; i < 20; i++) {
            Topic topic = new Topic();
            // Title and content suffix share the counter's value. The counter keeps growing across
            // calls, so the first batch uses 1000 to 1019 and the next batch starts at 1020.
            topic.title = "" + TopicListApi.mockTopicId;
            topic.topicType = 2;
            topic.content = "你好吗！你好吗！你好吗！你好吗！你好吗！你好吗！" + TopicListApi.mockTopicId;
            topic.commentCount = 10;
            topic.viewCount = 99;
            topic.style.bkgImageMode = 2;
            // i & 7 cycles the bundled background through 0 to 7.
            topic.style.selectBkgImageIdx = i & 7;

            topics.add(topic);

            TopicListApi.mockTopicId++;
        }

        TopicListApi.TopicListResponse response = new TopicListApi.TopicListResponse();
        response.code = 0;
        // isEnd is always false, so the fake feed never reports its last page.
        response.page.isEnd = false;
        response.page.topics = topics;

        if (callback != null) {
            callback.onSuccess(200, response);
        }
    }
}
