package com.cynotro.jiji.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.jiji.R;

/**
 * Screen header: a left (back) button, a centred title, and a right button that is either text
 * (type 0) or an image (type 1), with an unread badge and a small progress spinner.
 */
public class TitleBar extends RelativeLayout {

    public static final int RIGHT_TYPE_TEXT = 0;
    public static final int RIGHT_TYPE_IMAGE = 1;

    private ImageView leftButton;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightImage;
    private ImageView unreadBadge;
    private ProgressBar progressBar;

    private int rightType = RIGHT_TYPE_TEXT;
    private int rightVisibility = GONE;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.title_bar, this);
        leftButton = (ImageView) findViewById(R.id.title_bar_left);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        rightText = (TextView) findViewById(R.id.title_bar_right_text);
        rightImage = (ImageView) findViewById(R.id.title_bar_right_image);
        unreadBadge = (ImageView) findViewById(R.id.title_bar_unread);
        progressBar = (ProgressBar) findViewById(R.id.title_bar_progress);

        // Until a screen sets its own, the left button closes the hosting activity.
        leftButton.setOnClickListener(new HostFinishClickListener(context));
        updateRightButton();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    /**
     * Listener of the left button, whatever the screen uses it for (back, save, menu).
     */
    public void setOnBackClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
        rightImage.setOnClickListener(listener);
    }

    public void setRightButtonVisibility(int visibility) {
        rightVisibility = visibility;
        updateRightButton();
    }

    public void setRightButtonType(int type) {
        rightType = type;
        updateRightButton();
    }

    public void setRightButtonText(int resId) {
        rightText.setText(resId);
        setRightButtonType(RIGHT_TYPE_TEXT);
    }

    public void setRightButtonTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightButtonBackground(int resId) {
        rightText.setBackgroundResource(resId);
    }

    public void setRightButtonPadding(int left, int top, int right, int bottom) {
        rightText.setPadding(left, top, right, bottom);
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        setRightButtonType(RIGHT_TYPE_IMAGE);
    }

    public void setRightButtonEnabled(boolean enabled) {
        rightText.setEnabled(enabled);
        rightImage.setEnabled(enabled);
    }

    public void setUnreadBadgeVisibility(int visibility) {
        unreadBadge.setVisibility(visibility);
    }

    /**
     * Shows the spinner beside the title while something loads.
     */
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
    }

    private void updateRightButton() {
        rightText.setVisibility(rightType == RIGHT_TYPE_TEXT ? rightVisibility : GONE);
        rightImage.setVisibility(rightType == RIGHT_TYPE_IMAGE ? rightVisibility : GONE);
    }
}
