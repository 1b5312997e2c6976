/*
 * Click handler for topics in the subject list. Status 0 or 1 opens TopicDetailActivity. Status 2
 * opens extraText as a web page, with common parameters added by TopicJson.appendCommonParams,
 * titled with the topic content. Other statuses, and status 2 with empty extraText, do nothing,
 * and the hide and praise callbacks are ignored.
 */
package com.cynotro.jiji.discover.ui;

import android.text.TextUtils;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;
import com.cynotro.jiji.topic.ui.TopicItemListener;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;

/**
 * Opens a topic according to its status when it is clicked.
 */
class SubjectTopicClickListener implements TopicItemListener {

    final SubjectDetailFragment fragment;

    SubjectTopicClickListener(SubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicHidden(Topic topic) {
    }

    @Override
    public void onTopicStateChanged(Topic topic, boolean praised) {
    }

    @Override
    public void onTopicClicked(Topic topic) {
        if (topic.status == 0 || topic.status == 1) {
            TopicDetailActivity.startTopicDetail(BaseActivity.getTopActivity(), topic);
        } else if (topic.status == 2) {
            // With no URL in extraText, the click has no effect.
            if (!TextUtils.isEmpty(topic.extraText)) {

                String webUrl = TopicJson.appendCommonParams(topic.extraText);

                SimpleWebviewActivity.startActivity(BaseActivity.getTopActivity(), topic.content, webUrl);
            }
        }
    }
}
