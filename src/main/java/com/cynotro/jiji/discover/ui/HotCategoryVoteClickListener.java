/*
 * Click handler for a hot-category view that opens the vote list for VoteConstants.VOTE_TYPE_ID,
 * then reports category code 4 to the view through openCategory.
 */
package com.cynotro.jiji.discover.ui;

import android.app.Activity;
import android.view.View;

import com.cynotro.jiji.vote.api.VoteConstants;
import com.cynotro.jiji.vote.ui.VoteListActivity;

class HotCategoryVoteClickListener implements View.OnClickListener {
    final DiscoverHotCategoryView category;

    HotCategoryVoteClickListener(DiscoverHotCategoryView category) {
        this.category = category;
    }

    public void onClick(android.view.View view) {
        VoteListActivity.start((Activity)category.getContext(), VoteConstants.VOTE_TYPE_ID);
        category.openCategory(4);
    }
}
