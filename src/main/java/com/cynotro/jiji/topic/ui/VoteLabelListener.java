/*
 * Handles a vote label picked on the owner's topic. For a logged-in user, it stores the choice
 * locally under user id and topic title, notifies topic listeners, posts the vote and returns the
 * post result. Otherwise it shows the login dialog and returns false.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.account.ui.LoginRequiredDialog;
import com.cynotro.jiji.prefs.VotePrefs;
import com.cynotro.jiji.model.DrawingItem;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.vote.api.VoteHelper;
import com.cynotro.jiji.vote.ui.VoteItemLabels;

class VoteLabelListener implements VoteItemLabels.LabelSelectListener
{
    final TopicItemView owner;

    VoteLabelListener(TopicItemView owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onSelect(DrawingItem item)
    {
        boolean bRet = true;

        if (UserSessionManager.getInstance().isLoggedIn())
        {
            VotePrefs.setVote(UserSessionManager.getInstance().getUserId(),
                    owner.topic.title,
                    item.text);

            TopicNotifier.getInstance().notifyTopicFieldChanged(2,
                    owner.topic);

            // The local save and the notification stay in place even if posting returns false.
            bRet = VoteHelper.postVote(
                    owner.getContext(),
                    item.text);
        }
        else
        {
            LoginRequiredDialog.showLoginRequiredDialog();
            bRet = false;
        }

        return bRet;
    }
}
