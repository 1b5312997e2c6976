/*
 * Closes the given popup on click and changes no clip setting.
 */
package com.cynotro.jiji.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

class PicClipPopupDismissListener implements android.view.View.OnClickListener {
    final ChatPicClipActivity activity;
    final PopupWindow window;

    PicClipPopupDismissListener(ChatPicClipActivity outer, PopupWindow win) {
        activity = outer;
        window = win;
    }

    public void onClick(View v) {
        window.dismiss();
    }
}
