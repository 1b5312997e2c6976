package com.cynotro.jiji.commonview;

import android.app.Dialog;
import android.content.Context;

/**
 * Common parent of the app's own dialogs (list, menu, share); each subclass passes its theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
