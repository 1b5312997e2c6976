/*
 * A compound button that inflates a write icon, vote and normal option labels and an overlay view,
 * and toggles between collapsed and expanded. Icon, overlay and back-key taps all reach
 * WriteTopicClickListener, which calls animateExpand. The vote label collapses by its own path and
 * later reports through Listener. The flags, views and handler are package fields that those
 * listener and runnable classes read and write directly.
 */
package com.cynotro.jiji.homepage.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.homepage.animation.HomeAnimationHelperLegacy;

public class PublicTopicBtnView extends RelativeLayout {

    /**
     * Also used by VoteTextClickListener, VoteResetRunnable, PublicTopicBtnClickListener,
     * PublicTopicBtnHideTask and WriteTopicClickListener.
     */
    static final int EXPAND_OFFSET = 75;
    static final int COLLAPSE_OFFSET = 15;
    static final int ANIM_DURATION = 300;
    static final int CLICK_DELAY = 600;

    ImageView writeIcon;
    TextView voteText;
    TextView normalText;
    View hiddenView;
    Handler handler = new Handler();
    /**
     * Holds the state last set by animateExpand or VoteTextClickListener; the back key reads it to
     * decide whether to collapse first.
     */
    boolean expanded;
    /**
     * Tap lock, false while a toggle or a vote collapse settles; icon taps and overlay forwards
     * check it.
     */
    boolean clickable = true;
    Listener listener;

    public PublicTopicBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void performWriteClick() {
        writeIcon.performClick();
    }

    private void initViews() {
        View rootView = inflate(this.getContext(), R.layout.public_topic_btn_view, this);
        hiddenView = rootView.findViewById(R.id.homepage_write_topic_hidden);
        hiddenView.setOnClickListener(new HiddenViewClickListener(this));
        writeIcon = (ImageView) rootView.findViewById(R.id.homepage_write_topic_iv);
        writeIcon.setOnClickListener(new WriteTopicClickListener(this));
        voteText = (TextView) rootView.findViewById(R.id.homepage_write_topic_vote_text);
        voteText.setOnClickListener(new VoteTextClickListener(this));
        normalText = (TextView) rootView.findViewById(R.id.homepage_write_topic_normal_text);
        normalText.setOnClickListener(new PublicTopicBtnClickListener(this));
    }

    /**
     * Does nothing when expand equals the current state. Expanding slides the labels out by
     * offsets 75 and 15 and shows the overlay so it catches outside taps. Collapsing slides them
     * back with margin adjustment over 300 ms and hides the overlay.
     */
    void animateExpand(boolean expand) {
        if (expand != expanded) {
            if (expand) {
                HomeAnimationHelperLegacy.translateOut(voteText, EXPAND_OFFSET, 1);
                HomeAnimationHelperLegacy.translateOut(normalText, COLLAPSE_OFFSET, 1);
                HomeAnimationHelperLegacy.rotate(writeIcon, false, ANIM_DURATION);
                hiddenView.setVisibility(VISIBLE);
            } else {
                HomeAnimationHelperLegacy.translateWithMargin(voteText, EXPAND_OFFSET, 1, ANIM_DURATION);
                HomeAnimationHelperLegacy.translateWithMargin(normalText, COLLAPSE_OFFSET, 1, ANIM_DURATION);
                HomeAnimationHelperLegacy.rotate(writeIcon, true, ANIM_DURATION);
                hiddenView.setVisibility(GONE);
            }

            this.expanded = expand;
        }
    }

    public interface Listener {

        void onVoteOptionChosen();

        void onTopicOptionChosen();
    }
}
