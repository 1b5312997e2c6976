package com.cynotro.jiji.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Passes option 5 to setClipSeconds, then closes the popup; the siblings pass 1, 3 and 10.
 */
class PicClipPopupOptionFiveListener implements android.view.View.OnClickListener {
    final ChatPicClipActivity activity;
    final PopupWindow window;

    PicClipPopupOptionFiveListener(ChatPicClipActivity outer, PopupWindow win) {
        activity = outer;
        window = win;
    }

    @Override
    public void onClick(View v) {
        activity.setClipSeconds(5);
        window.dismiss();
    }
}
