/*
 * Shows a full-screen, two-step guide popup: first the guide_fans hint, then, if the caller asks,
 * the guide_answer hint. Each step's seen flag lives in HintShownPrefs under getTag() and getTag()
 * plus answerSuffix, that is "TopicDetailGuide" and "TopicDetailGuideanswer". showGuide sets
 * showAnswer and calls show, which checks canShow, builds the view, attaches
 * TopicGuideClickListener and displays the window. The listener then records each step and clears
 * popupWindow.
 */
package com.cynotro.jiji.guide.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.prefs.HintShownPrefs;

public class TopicDetailGuide extends GuidePopup {
    /**
     * The simple class name doubles as the preference key, so renaming the class makes earlier
     * records invisible and the guide shows again.
     */
    private final String tag = TopicDetailGuide.class.getSimpleName();

    @Override
    protected String getTag() {
        return tag;
    }

    final String answerSuffix = "answer";
    /**
     * Cleared to null by TopicGuideClickListener on dismiss.
     */
    PopupWindow popupWindow;
    /**
     * Also read by TopicGuideClickListener on each click, so the latest showGuide value decides
     * whether the fans hint advances to the answer hint.
     */
    boolean showAnswer;

    @Override
    protected View createContentView(Activity activity, View parentView) {

        // On a 1080 px wide screen the fans hint starts 810 px down plus 53 dp; the answer hint
        // sits 78 dp below that.
        int topMargin = (int) (DisplayUtil.getScreenWidth(AppEnv.getContext()) * 0.75 + DisplayUtil.dipToPx(AppEnv.getContext(), 53.0F));

        View view = LayoutInflater.from(activity).inflate(R.layout.guide_topic_detail, null);
        View viewHint = view.findViewById(R.id.guide_fans);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHint.getLayoutParams();
        layoutParams.topMargin = topMargin;
        viewHint.setLayoutParams(layoutParams);

        View viewHintAnswer = view.findViewById(R.id.guide_answer);
        RelativeLayout.LayoutParams layoutAnswerParams = (RelativeLayout.LayoutParams)viewHintAnswer.getLayoutParams();
        layoutAnswerParams.topMargin = topMargin + DisplayUtil.dipToPx(AppEnv.getContext(), 78.0F);
        viewHintAnswer.setLayoutParams(layoutAnswerParams);

        boolean shown = HintShownPrefs.isHintShown(getTag());
        boolean answerShown = HintShownPrefs.isHintShown(getTag() + answerSuffix);

        if (shown) {
            viewHint.setVisibility(View.GONE);
        } else {
            viewHint.setVisibility(View.VISIBLE);
        }

        // At most one hint is visible: the answer hint needs the fans step recorded, the answer
        // step unrecorded and showAnswer set.
        if (answerShown) {
            viewHintAnswer.setVisibility(View.GONE);
        } else {
            if (shown && showAnswer) {
                viewHintAnswer.setVisibility(View.VISIBLE);
            } else {
                viewHintAnswer.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    protected void setupContent(View contentView, PopupWindow popupWindow) {
        View viewHint = contentView.findViewById(R.id.guide_fans);
        View viewHintAnswer = contentView.findViewById(R.id.guide_answer);
        contentView.setOnClickListener(new TopicGuideClickListener(this, viewHint, viewHintAnswer));
    }

    @Override
    public PopupWindow show(Activity activity, View parentView) {
        if (!this.canShow()) {
            return null;
        }

        View contentView =  createContentView(activity, parentView);

        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
        popupWindow.setOutsideTouchable(true);

        setupContent(contentView, popupWindow);

        // If showing fails, the exception is only logged and the unshown window is still returned
        // and kept, so a later showGuide call tries again.
        try {
            popupWindow.showAtLocation(parentView, Gravity.RIGHT | Gravity.TOP, 0, 40);
        } catch (Exception exception) {
            AppLogger.debug(tag, "exception : " + exception.getMessage());
        }

        return popupWindow;
    }

    /**
     * True exactly when createContentView would leave a hint visible, so the popup never opens
     * empty; with fans seen and answer unseen the result follows showAnswer.
     */
    @Override
    public boolean canShow() {
        boolean shown = HintShownPrefs.isHintShown(getTag());
        boolean answerShown = HintShownPrefs.isHintShown(getTag() + answerSuffix);

        if (shown) {
            if (answerShown) {
                return false;
            } else {
                return showAnswer;
            }
        } else {
            return true;
        }
    }

    public void showGuide(Activity activity, View parentView, boolean showAnswer) {
        this.showAnswer = showAnswer;
        if (this.popupWindow != null && this.popupWindow.isShowing()) {

        } else {
            show(activity, parentView);
        }
    }
}
