/*
 * Handles the chat row's operation menu. It matches the selected entry's text against the delete
 * string resource and asks for confirmation on a match. Any other entry is ignored.
 */
package com.cynotro.jiji.collect.ui;

import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.OperaMenuDialog;
import com.cynotro.jiji.image.ResourceUtil;

class DeleteOptionListener implements OperaMenuDialog.ItemSelectedListener {

    final ChatCollectItemView owner;

    DeleteOptionListener(ChatCollectItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(String item) {
        if (item.equals(ResourceUtil.getString2(R.string.delete))) {
            owner.showDeleteConfirm();
        }
    }
}
