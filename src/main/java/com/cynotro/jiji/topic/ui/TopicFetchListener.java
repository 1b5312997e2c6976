/*
 * Receives the topic lookup. Only a 200 reply with code 0 whose first topic's title equals the
 * requested topicId is accepted. That topic becomes the activity's topicInfo and is saved for the
 * current user. The activity then runs initData, stops the title-bar loading and runs
 * initAfterGetTopicInfo, in that order. Every other case, including a network failure, shows the
 * error layout.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.topic.api.MultiTopicApi;

import java.util.ArrayList;

/**
 * 获取到主题详情
 */
class TopicFetchListener implements MultiTopicApi.MultiTopicCallback {
    final TopicDetailActivity activity;
    final String topicId;
    TopicFetchListener(TopicDetailActivity activity, String topicId) {
        this.activity = activity;
        this.topicId = topicId;
    }

    @Override
    public void onSuccess(int httpCode, MultiTopicApi.MultiTopicResponse response) {
        if (httpCode == 200 && response.code == 0) {
            ArrayList<Topic> topicList = response.data.topics;
            if (!topicList.isEmpty()) {
                Topic detail = topicList.get(0);
                // The title is compared with the requested id, so a reply that carries a different
                // topic is treated as an error.
                if (detail.title.equals(topicId)) {
                    activity.topicInfo = detail;
                    // 更新本地数据
                    UserTopicInfoDatabase.getInstance().saveChatTopic(
                            UserSessionManager.getInstance().getUserId(),
                            detail,
                            detail.updateTime);
                    activity.initData();
                    activity.titleBar.setLoading(false);
                    activity.initAfterGetTopicInfo();
                } else {
                    activity.showErrorLayout();
                }
            } else {
                activity.showErrorLayout();
            }
        } else {
            activity.showErrorLayout();
        }
    }

    @Override
    public void onFailure(int errCode) {
        activity.showErrorLayout();
    }
}
