/*
 * Keeps the topic list in step with topic notifications. Field changes are copied through the
 * adapter, a new topic is inserted at the top on the friend and home pages only, and a removed
 * topic is dropped by title.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.listener.TopicNotifier;

import java.util.ArrayList;

class TopicItemEventHandler implements TopicNotifier.TopicListener {

    final TopicListViewLayout layout;

    TopicItemEventHandler(TopicListViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTopicFieldChanged(int type, Topic topic) {
        layout.adapter.updateTopicField(type, topic);
    }

    // 处理插入消息
    @Override
    public void onTopicChanged(int type, Topic topic) {
        if (layout.pageType != TopicListViewLayout.PAGE_TYPE_FRIEND
                && layout.pageType != TopicListViewLayout.PAGE_TYPE_HOMEPAGE) {
            return;
        }

        // Only change type 4 leads to an insert; every other type is ignored.
        if (type != 4) {
            return;
        }

        String title = topic.title;

        boolean isFound = false;
        // Titles act as identity here, and the search covers allItems, hidden topics included, so
        // a topic that is already loaded anywhere is not inserted a second time.
        for (Topic item : layout.adapter.getAllItems()) {
            if (item.title.equals(title)) {
                isFound = true;
                break;
            }
        }

        if (isFound == false) {
            // The topic is marked new before insertion. insertData then still filters out hidden
            // topics and titles that are already in topicTitles.
            topic.isNew = true;

            ArrayList<Topic> items = new ArrayList<Topic>();
            items.add(topic);

            layout.adapter.insertData(items, true);

            layout.emptyLayout.hideEmptyView();
        }
    }

    @Override
    public void onTopicRemoved(Topic topic) {
        layout.adapter.removeTopic(topic.title);
    }

}
