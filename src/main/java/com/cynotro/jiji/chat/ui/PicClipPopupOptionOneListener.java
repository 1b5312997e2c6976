package com.cynotro.jiji.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Passes option 1 to setClipSeconds, then closes the popup; the sibling listeners pass 3, 5 and 10.
 */
class PicClipPopupOptionOneListener implements android.view.View.OnClickListener {
    final ChatPicClipActivity activity;
    final PopupWindow window;

    PicClipPopupOptionOneListener(ChatPicClipActivity outer, PopupWindow win) {
        activity = outer;
        window = win;
    }

    @Override
    public void onClick(View v) {
        activity.setClipSeconds(1);
        window.dismiss();
    }
}
