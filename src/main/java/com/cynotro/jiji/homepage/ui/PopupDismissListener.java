/*
 * Clears the activity's popup menu reference when the popup window closes, so the activity knows
 * no popup is showing.
 */
package com.cynotro.jiji.homepage.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final MainActivity activity;

    PopupDismissListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.popupMenu = null;
    }
}
