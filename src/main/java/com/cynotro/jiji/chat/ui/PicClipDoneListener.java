package com.cynotro.jiji.chat.ui;

import android.content.Intent;
import android.view.View;

import com.cynotro.common.util.BitmapUtils;

class PicClipDoneListener implements android.view.View.OnClickListener {
    final ChatPicClipActivity activity;

    PicClipDoneListener(ChatPicClipActivity outer) {
        activity = outer;
    }

    public void onClick(View view) {
        // The result is set before the bitmap is written. The caller gets the path under
        // "photo_clip_path_key".
        String activity_path = activity.createOutputPath();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("photo_time_key", activity.clipSeconds);
        resultIntent.putExtra("photo_clip_path_key", activity_path);
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1, resultIntent);
        BitmapUtils.saveBitmap(activity.bitmap, activity_path);
        activity.finish();
    }
}
