/*
 * Click handler for a hot-category view that opens the near screen, then reports category code 2
 * to the view through openCategory.
 */
package com.cynotro.jiji.discover.ui;

import android.app.Activity;
import android.view.View;

class HotCategoryNearClickListener implements View.OnClickListener {
    final DiscoverHotCategoryView category;

    HotCategoryNearClickListener(DiscoverHotCategoryView category) {
        this.category = category;
    }

    public void onClick(android.view.View view) {
        DiscoverNearActivity.start((Activity)category.getContext());
        category.openCategory(2);
    }
}
