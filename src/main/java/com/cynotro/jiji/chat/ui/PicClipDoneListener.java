/*
 * Done button of the clip screen. It picks an output path, returns that path with the chosen
 * seconds as the result, saves the bitmap there, then finishes.
 */
package com.cynotro.jiji.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cynotro.common.util.BitmapUtils;

class PicClipDoneListener implements android.view.View.OnClickListener {
    final ChatPicClipActivity activity;

    PicClipDoneListener(ChatPicClipActivity outer) {
        activity = outer;
    }

    public void onClick(View view) {
        String activity_path = activity.createOutputPath();
        Intent resultIntent = new Intent();
        resultIntent.putExtra(ChatPicClipActivity.EXTRA_PHOTO_TIME, activity.clipSeconds);
        resultIntent.putExtra(ChatPicClipActivity.EXTRA_CLIP_PATH, activity_path);
        // setResult has to come before finish, since the result is delivered when the activity
        // finishes.
        activity.setResult(Activity.RESULT_OK, resultIntent);
        BitmapUtils.saveBitmap(activity.bitmap, activity_path);
        activity.finish();
    }
}
