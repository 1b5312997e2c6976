package com.cynotro.jiji.chat.ui;

import android.view.View;

class PicClipCancelListener implements android.view.View.OnClickListener {
    final ChatPicClipActivity activity;

    PicClipCancelListener(ChatPicClipActivity outer) {
        activity = outer;
    }

    public void onClick(View view) {
        // 0 is Activity.RESULT_CANCELED, and no result data is attached.
        activity.setResult(0);
        activity.finish();
    }
}
