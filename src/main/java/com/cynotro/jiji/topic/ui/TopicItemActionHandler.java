package com.cynotro.jiji.topic.ui;

import android.text.TextUtils;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;

/**
 * 对item的操作进行监听
 */
class TopicItemActionHandler implements TopicItemListener {

    final TopicListAdapter adapter;

    TopicItemActionHandler(TopicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTopicHidden(Topic topic) {
        // Removes the row only from visibleItems; allItems still holds the topic.
        adapter.visibleItems.remove(topic);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTopicStateChanged(Topic topic, boolean praised) {}

    @Override
    public void onTopicClicked(Topic topic) {
        // status (the topic type) 0 or 1 opens the detail page. Type 2 opens a web page only when
        // extraText (the link url) is not empty. Any other type does nothing.
        if (topic.status == 0
                || topic.status == 1) {
            TopicDetailActivity.startTopicDetail(
                    BaseActivity.getTopActivity(), topic);
        } else if (topic.status == 2
                && !TextUtils.isEmpty(topic.extraText)) {
            String url = TopicJson.appendCommonParams(topic.extraText);

            SimpleWebviewActivity.startActivity(
                    BaseActivity.getTopActivity(), topic.title, url);
        }
    }

}
