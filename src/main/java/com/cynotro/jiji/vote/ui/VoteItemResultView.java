/*
 * Shows vote results over a partly transparent black backdrop. For each drawing item, showResult
 * appends a progress bar and a caption line into the inflated progress column, highlights the item
 * matching drawing.path, and fills in the success tip and the vote-count text. showAlreadyVoted
 * only shows a different tip.
 */
package com.cynotro.jiji.vote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.model.Drawing;
import com.cynotro.jiji.model.DrawingItem;

public class VoteItemResultView extends RelativeLayout
{
    private LinearLayout progressLayout;
    private TextView successTips;
    private TextView voteNumText;

    /**
     * Bar height in pixels for 5dp, set after initView; only showResult reads it.
     */
    private int barHeight;

    public VoteItemResultView(Context context)
    {
        super(context);
        this.initView(context);
        this.barHeight = DisplayUtil.dipToPx(this.getContext(), 5);
    }

    public VoteItemResultView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initView(context);
        this.barHeight = DisplayUtil.dipToPx(this.getContext(), 5);
    }

    private void initView(Context context)
    {
        LayoutInflater infla = LayoutInflater.from(context);
        infla.inflate(R.layout.vote_result_view, this);

        this.progressLayout = (LinearLayout) this.findViewById(R.id.vote_progress_ly);
        this.successTips = (TextView) this.findViewById(R.id.vote_success_tips);
        this.voteNumText = (TextView) this.findViewById(R.id.vote_num_text);

        this.setBackgroundColor(0x8F000000);
    }

    // Drawing => ProgressTextView
    public void showResult(Drawing drawing)
    {
        // Null input, or input with no items, returns before touching any view, so the tips and
        // the count stay as they were.
        if ( null == drawing )
            return ;

        int itemCount = drawing.items.size();
        if ( 0 == itemCount )
            return ;

        // The total shown in the vote-count text comes from drawing.version.
        int totalCount = drawing.version;

        for ( int i = 0; i < itemCount; i++ )
        {
            DrawingItem item = drawing.items.get(i);
            // item.size is used directly as the percentage for both the bar and its caption.
            int ratio = item.size;

            // 百分比值
            ProgressTextView progress = new ProgressTextView(this.getContext());
            progress.setProgress(ratio);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, this.barHeight
            );
            progressParams.topMargin = DisplayUtil.dipToPx(this.getContext(), 25);
            // Each item adds two children in this order, bar then caption, so the column
            // alternates bar, text, bar, text.
            this.progressLayout.addView(progress, progressParams);

            // 如果是你投票的Item，那么就高亮显示
            if ( item.text.equals(drawing.path) )
            {
                progress.setHighlighted(true);
            }
            else
            {
                progress.setHighlighted(false);
            }

            // 百分比
            TextView percentText = new TextView(this.getContext());
            percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            percentText.setTextColor(ResourceUtil.getColor(R.color.com_text_white));
            LinearLayout.LayoutParams percentParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            );
            percentParams.topMargin = DisplayUtil.dipToPx(this.getContext(), 6);
            this.progressLayout.addView(percentText, percentParams);

            // The caption is the item's fontName, a space and the ratio: fontName "Cat" with size
            // 40 gives "Cat 40%".
            percentText.setText(item.fontName + " " + ratio + "%");
        }

        // 成功提示
        this.successTips.setVisibility(VISIBLE);
        this.successTips.setText(
                ResourceUtil.getString2(R.string.vote_success)
        );

        // 投票数
        String voteNumDes = String.format(
                ResourceUtil.getString2(R.string.vote_num),
                totalCount
        );
        // vote_num is a format string that takes totalCount as its one argument, so version 12
        // fills in 12.
        this.voteNumText.setText(voteNumDes);
    }

    /**
     * Shows the already-voted tip without adding bars or touching the vote count.
     */
    public void showAlreadyVoted()
    {
        this.successTips.setVisibility(VISIBLE);
        this.successTips.setText(ResourceUtil.getString2(R.string.vote_had_voted));
    }
}
