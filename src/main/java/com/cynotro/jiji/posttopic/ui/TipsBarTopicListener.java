/*
 * Drives the tips bar from topic change notifications: failure types show a message, and types 0
 * and 7 clear it; removals, field changes and other types are ignored.
 */
package com.cynotro.jiji.posttopic.ui;

import android.view.View;
import com.cynotro.jiji.R;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.listener.TopicNotifier;

class TipsBarTopicListener implements TopicNotifier.TopicListener {

    final PostTopicTipsBar tipsBar;

    TipsBarTopicListener(PostTopicTipsBar tipsBar) {
        this.tipsBar = tipsBar;
    }

    @Override
    public void onTopicRemoved(Topic topic) {

    }

    @Override
    public void onTopicChanged(int type, Topic topic) {
        switch (type) {
            case 0:
                // Type 0 resets only for the exact topic object the bar holds, compared by
                // reference, so changes to other topics leave the bar alone.
                if (topic != null && topic == tipsBar.request) {
                    tipsBar.reset();
                }
                break;

            case 2:
            case 5:
                tipsBar.setVisibility(View.VISIBLE);
                tipsBar.tipsText.setText(R.string.post_topic_tips_bar_fail);
                // Marking the bar resendable and storing the topic lets a later tap call resend
                // with request set to this topic.
                tipsBar.resendable = true;
                tipsBar.request = topic;
                break;

            // Shows a tip that cannot be resent. resendable stays false so taps do nothing, and request
            // is left unchanged.
            case 6:
                tipsBar.setVisibility(View.VISIBLE);
                tipsBar.tipsText.setText(R.string.post_topic_tips_bar_verifier_fail);
                tipsBar.resendable = false;
                break;

            case 7:
                tipsBar.reset();
                break;
        }
    }

    @Override
    public void onTopicFieldChanged(int type, Topic topic) {

    }
}
