/*
 * Closes the menu, then reports the tapped row's tag, which is the item text that addItem stored,
 * to the menu's itemSelectedListener.
 */
package com.cynotro.jiji.commonview;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {

    final OperaMenuDialog menu;

    MenuItemClickListener(OperaMenuDialog menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View item) {

        // Dismissal comes first and always, so a null tag or a missing listener still closes the
        // menu.
        menu.dismiss();
        String itemStr = (String) item.getTag();
        if (itemStr != null && null != menu.itemSelectedListener)
        {
            menu.itemSelectedListener.onItemSelected(itemStr);
        }
    }
}
