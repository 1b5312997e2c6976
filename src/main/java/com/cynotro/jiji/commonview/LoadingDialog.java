package com.cynotro.jiji.commonview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynotro.jiji.R;

/**
 * The app's single loading spinner. Most callers use the static show/hide pair; a few keep an
 * instance, whose show/isShowing/dismiss work on the same single spinner.
 */
public class LoadingDialog {

    private static Dialog current;

    private final Context context;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public void show() {
        show(context);
    }

    public boolean isShowing() {
        return current != null && current.isShowing();
    }

    public void dismiss() {
        hide();
    }

    public static void show(Context context) {
        show(context, null);
    }

    /**
     * Replaces any spinner already shown. Needs an Activity that is not finishing; otherwise
     * nothing is shown.
     */
    public static void show(Context context, String message) {
        hide();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.loading_text);
        if (TextUtils.isEmpty(message)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(message);
        }

        Dialog dialog = new Dialog(context, R.style.jd_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        current = dialog;
        dialog.show();
    }

    public static void hide() {
        Dialog dialog = current;
        current = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The owning activity's window is already gone.
            }
        }
    }
}
