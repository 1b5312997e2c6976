package com.cynotro.jiji.commonview;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Default title-bar back action: finishes the activity hosting the view.
 */
class HostFinishClickListener implements View.OnClickListener {

    final Context context;

    HostFinishClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
