package com.cynotro.jiji.promo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cynotro.jiji.R;

/**
 * Dialog for a promo entry. title and url are package-visible so WebviewClickListener can read
 * them when the entry is tapped.
 */
public class WebviewDialog extends Dialog
{
    private static final String TAG = WebviewDialog.class.getSimpleName();

    private Context context;

    String title;
    String url;

    public WebviewDialog(Context context, String title, String url)
    {
        super(context, R.style.jd_dialog);
        this.context = context;
        this.title = title;
        this.url = url;
        initView();
    }

    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wandoujia_dialog, null);
        // Only browser_text gets a click listener here.
        view.findViewById(R.id.browser_text).setOnClickListener(new WebviewClickListener(this));
        setContentView(view);
    }
}
