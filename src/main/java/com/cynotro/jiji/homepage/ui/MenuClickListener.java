/*
 * Click handler that opens the activity's popup menu.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;

class MenuClickListener implements View.OnClickListener{

    final MainActivity activity;

    MenuClickListener(MainActivity activity){
        this.activity = activity;
    }

    public void onClick(View v){
        activity.showPopupMenu();
    }
}
