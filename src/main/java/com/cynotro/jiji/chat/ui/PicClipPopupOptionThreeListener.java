package com.cynotro.jiji.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Passes option 3 to setClipSeconds, then closes the popup; the siblings pass 1, 5 and 10.
 */
class PicClipPopupOptionThreeListener implements android.view.View.OnClickListener {
    final ChatPicClipActivity activity;
    final PopupWindow window;

    PicClipPopupOptionThreeListener(ChatPicClipActivity outer, PopupWindow win) {
        activity = outer;
        window = win;
    }

    @Override
    public void onClick(View v) {
        activity.setClipSeconds(3);
        window.dismiss();
    }
}
