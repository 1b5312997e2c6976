/*
 * Click handler for a hot-category view that opens the new screen, then reports category code 3 to
 * the view through openCategory.
 */
package com.cynotro.jiji.discover.ui;

import android.app.Activity;
import android.view.View;

class HotCategoryNewClickListener implements View.OnClickListener {
    final DiscoverHotCategoryView category;

    HotCategoryNewClickListener(DiscoverHotCategoryView category) {
        this.category = category;
    }

    public void onClick(android.view.View view) {
        DiscoverNewActivity.start((Activity)category.getContext());
        category.openCategory(3);
    }
}
