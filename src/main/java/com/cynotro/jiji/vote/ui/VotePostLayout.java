/*
 * Vertical container with a single-line title row above a VotePostLabels canvas; most of its
 * methods pass image, blur, visibility, count-listener and result calls through to the canvas.
 * Title clicks go through LayoutClickListener to the clickListener field. The title stays hidden
 * until a non-empty title or setTitleVisibility shows it.
 */
package com.cynotro.jiji.vote.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.model.Drawing;

public class VotePostLayout extends LinearLayout
{
    private TextView titleView;
    private VotePostLabels labelsView;

    /**
     * Title row height in pixels for 48dp, fixed at creation and returned by getTitleHeight
     * whether or not the title is shown.
     */
    private int titleHeight;

    public VotePostLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initLayout();
    }

    public VotePostLayout(Context context)
    {
        super(context);
        this.initLayout();
    }

    private void initLayout()
    {
        this.setOrientation(LinearLayout.VERTICAL);

        this.createTitle();
        this.bindListeners();
    }

    private void createTitle()
    {
        this.titleView = new TextView(this.getContext());
        this.titleView.setTextColor(ResourceUtil.getColor(R.color.com_text_black));
        this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        this.titleView.setSingleLine();

        this.titleHeight = DisplayUtil.dipToPx(this.getContext(), 48);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, this.titleHeight
        );
        params.leftMargin = DisplayUtil.dipToPx(this.getContext(), 14);

        this.addView(this.titleView, params);

        this.titleView.setVisibility(GONE);

        this.labelsView = new VotePostLabels(this.getContext());

        // Added with default LinearLayout params; its actual size comes from
        // VotePostLabels.onMeasure.
        this.addView(this.labelsView);
    }

    public void setTitleVisibility(int v)
    {
        this.titleView.setVisibility(v);
    }

    private void bindListeners()
    {
        this.titleView.setOnClickListener(new LayoutClickListener(this));
    }

    /**
     * Package-private so LayoutClickListener can read it; while it is null, title clicks are
     * ignored.
     */
    View.OnClickListener clickListener;

    public void setOnTitleClickListener(View.OnClickListener v)
    {
        this.clickListener = v;
    }

    public void setTitle(String title)
    {
        // Empty or null hides the row but leaves the old text, so getTitle may still return an
        // earlier title.
        if ( TextUtils.isEmpty(title) )
        {
            this.titleView.setVisibility(GONE);
        }
        else
        {
            this.titleView.setVisibility(VISIBLE);
            this.titleView.setText(title);
        }

    }

    public String getTitle()
    {
        return this.titleView.getText().toString();
    }

    public void setLabelsImage(String imagePath)
    {
        // Decodes the file on the calling thread and drops any cached blurred background.
        this.labelsView.setImagePath(imagePath);
    }

    public Drawing getLabelResult()
    {
        // Each call builds a fresh Drawing from the labels' current laid-out positions.
        return this.labelsView.buildResult();
    }

    public void setBlurred(boolean blurred)
    {
        if ( blurred )
        {
            // The blurred bitmap is derived at most once per image inside VotePostLabels; passing
            // false restores the original image.
            this.labelsView.setBackgroundMode(VotePostLabels.BackgroundMode.Blur);
        }
        else
        {
            this.labelsView.setBackgroundMode(VotePostLabels.BackgroundMode.Normal);
        }
    }

    public void setCountListener(VotePostLabels.LabelCountListener countListener)
    {
        this.labelsView.setCountListener(countListener);
    }

    public void setLabelsHidden(boolean hidden)
    {
        // Hiding sets GONE on each label; showing sets VISIBLE and also reports the count to the
        // listener.
        if ( hidden )
        {
            this.labelsView.setLabelsVisibility(GONE);
        }
        else
        {
            this.labelsView.setLabelsVisibility(VISIBLE);
        }
    }

    /**
     * Shows or hides the labels without notifying the count listener for hidden ones; Show mode
     * brings them back with setLabelsHidden(false).
     */
    public void setContentVisibility(int visibility)
    {
        this.labelsView.setLabelsVisibility(visibility);
    }

    private boolean editable;

    /**
     * Only remembers whether the question is being edited; the labels layer is covered by the
     * activity's touch-consuming layer meanwhile.
     */
    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public int getTitleHeight()
    {
        return this.titleHeight;
    }
}
