/*
 * Vertical item view for a vote topic, stacking a title text, a description text and a
 * VoteItemLabels area in that order. bind first runs the topic through TopicJson.attachVoteResult
 * for the current user, then gives the result's drawing and background URL to the labels and its
 * content and topic label to the two texts.
 */
package com.cynotro.jiji.vote.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.model.Drawing;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;

public class VoteItemContainer extends LinearLayout {

    private TextView titleView;

    private TextView descView;

    private VoteItemLabels labels;

    public VoteItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoteItemContainer(Context context) {
        super(context);
        init();
    }

    private void init(){
        this.setOrientation(VERTICAL);
        createViews();
    }

    private void createViews(){
        titleView = new TextView(getContext());
        titleView.setTextColor(ResourceUtil.getColor(R.color.com_text_black));
        // The size is given in pixels because the dimension resource is already resolved to
        // pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.post_topic_edit_font));
        titleView.setGravity(Gravity.LEFT);
        addView(titleView);
        int padding = DisplayUtil.dipToPx(getContext(), 8);
        // Title and description share the same side padding, with 2 px on the edges where they
        // meet.
        titleView.setPadding(padding, padding, padding, 2);


        descView = new TextView(getContext());
        descView.setTextColor(ResourceUtil.getColor(R.color.topic_relationship));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.topic_relationship_font));
        descView.setGravity(Gravity.LEFT);
        descView.setPadding(padding, 2, padding, padding);
        addView(descView);

        labels = new VoteItemLabels(getContext());
        this.addView(labels);

        // Both texts start hidden; setTitle and setDescription show them only for non-empty text.
        titleView.setVisibility(GONE);
        descView.setVisibility(GONE);

        // A click on the whole container goes to ItemContainerClickListener, which receives this
        // view.
        this.setOnClickListener(new ItemContainerClickListener(this));
    }

    public void setTitleVisibility(int visibility){
        titleView.setVisibility(visibility);
    }

    public void setTitle(String title){
        // Null or empty hides the view but leaves the old text in place, so getTitle can still
        // return the previous value.
        if (TextUtils.isEmpty(title)){
            titleView.setVisibility(GONE);
        }else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public String getTitle(){
        return titleView.getText().toString();
    }

    public void setDescription(String desc){
        if(TextUtils.isEmpty(desc)){
            descView.setVisibility(GONE);
        }else {
            descView.setVisibility(VISIBLE);
            descView.setText(desc);
        }
    }

    public void setLabelListener(VoteItemLabels.LabelSelectListener aListener){
        labels.setListener(aListener);
    }

    /**
     * data is replaced by what attachVoteResult returns, and the rest of the method reads that
     * result.
     */
    public void bind(Topic data){
        data = TopicJson.attachVoteResult(UserSessionManager.getInstance().getUserId(), data);

        String title = data.content;
        String resourcePath = data.style.uploadBkgImageUrl;
        Drawing voteData = data.drawing;
        // Clears the labels' stored bitmaps before rebinding so a previous topic's background is
        // not kept.
        labels.clearImages();

        // The time spent in bindVote is logged in milliseconds at debug level.
        long time = System.currentTimeMillis();
        labels.bindVote(voteData);

        AppLogger.debug("View", "time : " + (System.currentTimeMillis() - time));

        // The background loads after the labels are bound; loadBackground sets a default drawable
        // when no bitmap is returned at once.
        labels.loadBackground(resourcePath);

        setTitle(title);
        setDescription(TopicJson.getTopicLabel(data));
    }


    public static interface ClickListener {

        public void onClick(View v);

    }

    ClickListener clickListener;


    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
