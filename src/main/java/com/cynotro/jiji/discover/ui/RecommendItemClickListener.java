/*
 * Click handler for a recommend item view that routes by the item's banner type. A subject banner
 * opens either a web page (subject type 1) or SubjectDetailActivity, and a topic banner opens
 * TopicDetailActivity. Each launch starts from BaseActivity's top activity and is followed by a
 * click event carrying the banner type, the user id and a tag for the target. A null subject or
 * topic, or any other banner type, does nothing.
 */
package com.cynotro.jiji.discover.ui;

import android.view.View;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.model.Banner;
import com.cynotro.jiji.model.Subject;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;

class RecommendItemClickListener implements View.OnClickListener {

    final DiscoverRecommendItemView recommendView;

    RecommendItemClickListener(DiscoverRecommendItemView view) {
        this.recommendView = view;
    }

    @Override
    public void onClick(View v) {

        if (this.recommendView.item.type == Banner.TYPE_SUBJECT) {
            Subject subjectInfo = this.recommendView.item.subjectInfo;
            if (subjectInfo != null) {

                // Type 1 subjects open subjectUrl in SimpleWebviewActivity titled with
                // subjectTitle; every other type opens the subject detail page.
                if (subjectInfo.type == 1) {
                    SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(), subjectInfo.subjectTitle, subjectInfo.subjectUrl);
                    // The tag prefix, webUrl:, subjectID: or topicID:, tells which kind of target
                    // was opened.
                    EventTracker.trackDiscoverRecommendClick(this.recommendView.item.type, UserSessionManager.getInstance().getUserId(), "webUrl:" + subjectInfo.subjectUrl);
                } else {
                    SubjectDetailActivity.start(BaseActivity.getTopActivity(), subjectInfo);
                    EventTracker.trackDiscoverRecommendClick(this.recommendView.item.type, UserSessionManager.getInstance().getUserId(), "subjectID:" + subjectInfo.subjectID);
                }
            }
        } else if (this.recommendView.item.type == Banner.TYPE_TOPIC) {
            Topic topic = this.recommendView.item.topicInfo;
            if (topic != null) {
                TopicDetailActivity.startTopicDetail(BaseActivity.getTopActivity(), topic);
                // The topic is identified by its title in this tag.
                EventTracker.trackDiscoverRecommendClick(this.recommendView.item.type, UserSessionManager.getInstance().getUserId(), "topicID:" + topic.title);
            }
        }
    }
}
