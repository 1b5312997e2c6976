/*
 * Click handler that opens the discover page, using the held activity as the launch context.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;

import com.cynotro.jiji.discover.ui.DiscoverActivity;

class DiscoverClickListener implements View.OnClickListener{

    final MainActivity activity;

    DiscoverClickListener(MainActivity activity){
        this.activity = activity;
    }

    public void onClick(View v){
        DiscoverActivity.start(activity);
    }
}
