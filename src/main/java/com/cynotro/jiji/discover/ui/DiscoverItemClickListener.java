/*
 * Tap handler for Discover list rows. It reads the row's ListItem from the fragment's adapter,
 * opens the screen that matches the row type, and records a discover click with a kind code: 2 for
 * near, 3 for new and 1 for a subject.
 */
package com.cynotro.jiji.discover.ui;

import android.view.View;

import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.vote.ui.VoteListActivity;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;

class DiscoverItemClickListener implements DiscoverListAdapter.ItemClickListener {
    final DiscoverFragment fragment;

    DiscoverItemClickListener(DiscoverFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The header row matches none of the branches, so tapping it opens nothing and logs
        // nothing.
        DiscoverListAdapter.ListItem item = fragment.adapter.getEntry(position);
        
        // For the near event
        if (item.type == item.TYPE_NEAR) {
            DiscoverNearActivity.start(fragment.getActivity());
            String topicTitle = ResourceUtil.getString2(R.string.topic_discover_activity_neighbor);
            // Near and new entries log an empty subject id and a title from string resources.
            EventTracker.trackDiscoverClick(
                    UserSessionManager.getInstance().getUserId(), "", topicTitle, 2);
        }
        // For the new event
        else if (item.type == item.TYPE_NEW) {
            DiscoverNewActivity.start(fragment.getActivity());
            String topicTitle = ResourceUtil.getString2(R.string.topic_discover_activity_new);
            EventTracker.trackDiscoverClick(
                    UserSessionManager.getInstance().getUserId(), "", topicTitle, 3);
        }
        // For a subject entry
        else if (item.type == item.TYPE_ITEM) {
            // Subject type 1 opens its URL in a web view, type 2 opens a vote list for its id, and
            // any other type opens the subject detail screen.
            if(item.subject.type == 1) {
                SimpleWebviewActivity.startActivity(fragment.getActivity(), item.subject.subjectTitle, item.subject.subjectUrl);
            } else if (item.subject.type == 2) {
                VoteListActivity.start(fragment.getActivity(), item.subject.subjectID);
            } else{
                SubjectDetailActivity.start(fragment.getActivity(), item.subject);
            }

            EventTracker.trackDiscoverClick(UserSessionManager.getInstance().getUserId(),
                    item.subject.subjectID, item.subject.subjectTitle, 1);
        }
    }
}
