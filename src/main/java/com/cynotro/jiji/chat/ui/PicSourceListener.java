/*
 * Handles the picture source dialog choice: item 0 opens the camera and item 1 the gallery. Any
 * other index is ignored.
 */
package com.cynotro.jiji.chat.ui;

import android.content.DialogInterface;

class PicSourceListener implements DialogInterface.OnClickListener {
    final ChatDetailActivity activity;

    PicSourceListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) // 拍照
        {
            activity.openCamera();
        } else if (which == 1) { // 图库
            activity.openGallery();
        }
    }
}
