/*
 * Removes an operation answer topic when its row triggers a refresh. The first topic in allItems
 * flagged isOperationAnswer is removed from both lists and the list redraws; if no topic is
 * flagged, nothing changes.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.operation.answer.data.Refreshable;

/**
 * 实现本条运营消息的删除操作
 */
class TopicOperationHandler implements Refreshable {
    final TopicListAdapter adapter;

    TopicOperationHandler(TopicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void refresh() {
        Topic operationTopic = null;
        for (Topic item : adapter.allItems) {
            if (item.isOperationAnswer) {
                operationTopic = item;
                break;
            }
        }

        if (operationTopic != null) {
            adapter.allItems.remove(operationTopic);
            adapter.visibleItems.remove(operationTopic);

            adapter.notifyDataSetChanged();
        }
    }

}
