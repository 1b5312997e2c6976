package com.cynotro.jiji.collect.ui;

import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.topic.api.UserTopicListApi;

import java.util.ArrayList;

class TopicListCallback implements UserTopicListApi.UserTopicListCallback {
    final CollectTopicFragment fragment;

    TopicListCallback(CollectTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, UserTopicListApi.UserTopicListResponse resObj) {
        if (code == 200 && resObj.code == 0) {
            fragment.isEnd = resObj.page.isEnd;
            ArrayList<Topic> topics = resObj.page.topics;

            if (!topics.isEmpty()) {
                CollectTopicFragment.TopicMergeTask mergeTask = fragment.new TopicMergeTask();
                mergeTask.execute(topics);
                fragment.page++;
            } else {
                fragment.onLoadSuccess();
                fragment.showNoMore();
            }
        } else {
            fragment.onLoadFailed();
        }
    }

    @Override
    public void onFailure(int code) {
        fragment.onLoadFailed();
    }
}
