/*
 * Inflates a layout holding three category views into this FrameLayout and gives each view its own
 * click listener, built with this view.
 */
package com.cynotro.jiji.discover.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cynotro.jiji.R;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.user.UserSessionManager;

public class DiscoverHotCategoryView extends FrameLayout {

    private View newCategoryView;
    private View nearbyCategoryView;
    private View voteCategoryView;

    public DiscoverHotCategoryView(Context context)
    {
        super(context);
        this.initView();
    }

    public DiscoverHotCategoryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initView();
    }

    private void initView()
    {
        // Passing this as root attaches the inflated children to this FrameLayout and returns this
        // view, so the lookups below search this view's children.
        View view = View.inflate(this.getContext(), R.layout.discover_head_category_view, this);
        newCategoryView = (View)view.findViewById(R.id.discover_category_new);
        nearbyCategoryView = (View)view.findViewById(R.id.discover_category_nearby);
        voteCategoryView = (View)view.findViewById(R.id.discover_category_vote);

        newCategoryView.setOnClickListener(new HotCategoryNewClickListener(this));
        nearbyCategoryView.setOnClickListener(new HotCategoryNearClickListener(this));
        voteCategoryView.setOnClickListener(new HotCategoryVoteClickListener(this));
    }

    /**
     * Only records a discover-click event with the current user ID and the category. The two null
     * arguments are passed as they are, and nothing is opened here.
     */
    final void openCategory(int category) {
        EventTracker.trackDiscoverClick(UserSessionManager.getInstance().getUserId(), null, null, category);
    }
}
