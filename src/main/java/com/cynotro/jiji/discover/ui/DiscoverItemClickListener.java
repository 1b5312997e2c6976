package com.cynotro.jiji.discover.ui;

import android.view.View;

import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.vote.ui.VoteListActivity;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;

/**
 * Routes a discover row click by row type and logs it with the user ID.
 */
class DiscoverItemClickListener implements DiscoverListAdapter.ItemClickListener {
    final DiscoverFragment fragment;

    DiscoverItemClickListener(DiscoverFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position comes straight from the adapter, where 0 is the header.
        DiscoverListAdapter.ListItem topic = fragment.adapter.getEntry(position);
        
        // For the near event
        if (topic.type == topic.TYPE_NEAR) {
            DiscoverNearActivity.start(fragment.getActivity());
            String topicTitle = ResourceUtil.getString2(R.string.topic_discover_activity_neighbor);
            EventTracker.trackDiscoverClick(
                    UserSessionManager.getInstance().getUserId(), "", topicTitle, 2);
        }
        // For the new event
        else if (topic.type == topic.TYPE_NEW) {
            DiscoverNewActivity.start(fragment.getActivity());
            String topicTitle = ResourceUtil.getString2(R.string.topic_discover_activity_new);
            EventTracker.trackDiscoverClick(
                    UserSessionManager.getInstance().getUserId(), "", topicTitle, 3);
        }
        // For a subject entry
        else if (topic.type == topic.TYPE_ITEM) {
            // Subject type 1 opens its URL in a web page, 2 opens the vote list for the subject
            // ID, and any other type opens subject detail.
            if(topic.topic.type == 1) {
                SimpleWebviewActivity.startActivity(fragment.getActivity(), topic.topic.subjectTitle, topic.topic.subjectUrl);
            } else if (topic.topic.type == 2) {
                VoteListActivity.start(fragment.getActivity(), topic.topic.subjectID);
            } else{
                SubjectDetailActivity.start(fragment.getActivity(), topic.topic);
            }

            EventTracker.trackDiscoverClick(UserSessionManager.getInstance().getUserId(),
                    topic.topic.subjectID, topic.topic.subjectTitle, 1);
        }
    }
}
