package com.cynotro.jiji.promo.dialog;

import android.view.View;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;

class WebviewClickListener implements View.OnClickListener
{
    final WebviewDialog dialog;

    WebviewClickListener(WebviewDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog is dismissed before the page opens. The page is started from the top
        // activity, not from the dialog's own context.
        dialog.dismiss();
        BaseActivity activity = BaseActivity.getTopActivity();
        SimpleWebviewActivity.startActivity(activity, dialog.title, dialog.url);
    }
}
