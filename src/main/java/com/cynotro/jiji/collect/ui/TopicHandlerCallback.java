package com.cynotro.jiji.collect.ui;

import android.os.Handler;
import android.os.Message;

import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.Topic;

class TopicHandlerCallback implements Handler.Callback {
    final CollectTopicFragment fragment;

    TopicHandlerCallback(CollectTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                CommentItem item = (CommentItem) msg.obj;
                Topic topic = fragment.topicsById.get(item.topicId);
                if (topic != null) {
                    topic.unreadCount = 0;
                    topic.hasUpdate = false;
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }

            case 1: {
                CommentItem item = (CommentItem) msg.obj;
                Topic topic = fragment.topicsById.get(item.topicId);
                if (topic != null) {
                    topic.unreadCount++;
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }

            case 2: {
                fragment.topicListView.onRefreshComplete();
                break;
            }

            case CollectTopicFragment.MSG_SCROLL_TOP: {
                fragment.topicListView.getRefreshableView().setSelection(0);
                break;
            }
            default:
                break;
        }

        return false;
    }
}
