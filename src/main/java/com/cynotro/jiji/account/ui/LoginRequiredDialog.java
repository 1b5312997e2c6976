/*
 * Shows a two-button message dialog on the current top activity, with error_tips_no_login as its
 * content. The left button only dismisses the dialog. The right button dismisses it, finishes that
 * activity and opens the login activity.
 */
package com.cynotro.jiji.account.ui;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.MessageDialog;
import com.cynotro.jiji.image.ResourceUtil;

public class LoginRequiredDialog {

    public static void showLoginRequiredDialog() {
        // The dialog is tied to whatever BaseActivity.getTopActivity returns when this method is
        // called.
        BaseActivity activity = BaseActivity.getTopActivity();

        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleText(ResourceUtil.getString2(R.string.tips));
        dialog.setContentText(ResourceUtil.getString2(R.string.error_tips_no_login));
        dialog.setLeftButtonText(ResourceUtil.getString2(R.string.cancel));
        dialog.setLeftButtonListener(new DismissDialogListener(dialog));
        dialog.setRightButtonText(ResourceUtil.getString2(R.string.ok));
        dialog.setRightButtonListener(new LoginRedirectListener(dialog,activity));
        dialog.show();
    }

}
