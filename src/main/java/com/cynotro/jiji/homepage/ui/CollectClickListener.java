/*
 * Click handler that opens the collection page, using the held activity as the launch context.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;

import com.cynotro.jiji.collect.ui.CollectActivity;

class CollectClickListener implements View.OnClickListener{

    final MainActivity activity;

    CollectClickListener(MainActivity activity){
        this.activity = activity;
    }

    public void onClick(View v){
        // 打开收藏页
        CollectActivity.start(activity);
    }
}
