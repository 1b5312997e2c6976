/*
 * Builds a message dialog with a title, content, optional extra content and up to two text
 * buttons. Only the title and main content start visible. Setting a button's text reveals that
 * button, and the divider shows once both buttons are visible. Each button keeps its
 * DialogInterface listener in its view tag, where Left/RightButtonClickListener read it on a
 * click, and both buttons start with a listener that only dismisses.
 */
package com.cynotro.jiji.commonview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.jiji.R;

public class MessageDialog extends Dialog
{
    private static final String TAG = MessageDialog.class.getSimpleName();

    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView contentExView;
    /**
     * These are package-visible so the button click listeners can read the stored listener from
     * the tag.
     */
    TextView leftButton;
    TextView rightButton;
    private ImageView splitView;

    public MessageDialog(Context context)
    {
        super(context, R.style.jd_dialog);
        this.context = context;

        initView();
    }

    private void initView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.jd_dialog, null);
        titleView = (TextView) view.findViewById(R.id.jd_dlg_title);
        contentView = (TextView) view.findViewById(R.id.jd_dlg_content);
        contentExView = (TextView) view.findViewById(R.id.jd_dlg_content_ex);
        leftButton = (TextView) view.findViewById(R.id.jd_dlg_left_btn);
        rightButton = (TextView) view.findViewById(R.id.jd_dlg_right_btn);
        splitView = (ImageView) view.findViewById(R.id.jd_dlg_btn_split);

        // Every optional part starts gone; the text setters below are the only way they become
        // visible.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        splitView.setVisibility(View.GONE);
        contentExView.setVisibility(View.GONE);

        // One dismiss listener is the default for both buttons, so a button given no listener of
        // its own closes the dialog.
        DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);
        setLeftButtonListener(dismissListener);
        setRightButtonListener(dismissListener);

        setContentView(view);
    }

    public void setTitleText(String title)
    {
        titleView.setText(title);
    }

    public void setContentText(String content)
    {
        contentView.setText(content);
    }

    public void setContentSpannable(SpannableString content) {
        contentView.setText(content);
    }

    public void setExtraContentText(String content)
    {
        contentExView.setText(content);
        // Once shown, the extra content stays visible; later calls only replace its text.
        contentExView.setVisibility(View.VISIBLE);
    }

    public void setLeftButtonText(String text)
    {
        leftButton.setText(text);
        leftButton.setVisibility(View.VISIBLE);

        // The divider appears with whichever button text is set second. For example, right text
        // first, then left text: the divider turns visible during the left call.
        if (rightButton.getVisibility() == View.VISIBLE)
        {
            splitView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightButtonText(String text)
    {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);

        // The same rule as the left setter, so the order of the two calls does not matter.
        if (leftButton.getVisibility() == View.VISIBLE)
        {
            splitView.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftButtonListener(DialogInterface.OnClickListener listener)
    {
        // A null listener is ignored, so the previous one, at first the dismiss default, stays in
        // place.
        if (leftButton == null || listener == null)
        {
            return;
        }

        // The listener lives in the tag rather than a field; LeftButtonClickListener fetches and
        // casts it on each click and passes this dialog and 0.
        leftButton.setTag(listener);
        leftButton.setOnClickListener(new LeftButtonClickListener(this));
    }

    public void setRightButtonListener(DialogInterface.OnClickListener listener)
    {
        if (rightButton == null || listener == null)
        {
            return;
        }

        rightButton.setTag(listener);
        rightButton.setOnClickListener(new RightButtonClickListener(this));
    }
}
