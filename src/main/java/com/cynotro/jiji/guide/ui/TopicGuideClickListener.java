/*
 * Advances or closes the topic guide popup on any tap. It records the visible step in
 * HintShownPrefs and swaps from the fans hint to the answer hint when the owner's showAnswer is
 * set. Otherwise it dismisses the owner's popupWindow and nulls it, so showGuide can open a new
 * one.
 */
package com.cynotro.jiji.guide.ui;

import android.view.View;

import com.cynotro.jiji.prefs.HintShownPrefs;

class TopicGuideClickListener implements View.OnClickListener {

    final TopicDetailGuide owner;
    final View fansView;
    final View answerView;

    TopicGuideClickListener(TopicDetailGuide owner, View fansView, View answerView)
    {
        this.owner = owner;
        this.fansView = fansView;
        this.answerView = answerView;
    }

    @Override
    public void onClick(View v) {
        // A tap with neither hint visible just closes the popup without recording anything.
        if (fansView.getVisibility() == View.VISIBLE) {
            HintShownPrefs.setHintShown(owner.getTag());
            if (owner.showAnswer) {
                fansView.setVisibility(View.GONE);
                answerView.setVisibility(View.VISIBLE);
            } else {
                owner.popupWindow.dismiss();
                owner.popupWindow = null;
            }
        } else if (answerView.getVisibility() == View.VISIBLE) {
            HintShownPrefs.setHintShown(owner.getTag() + owner.answerSuffix);
            owner.popupWindow.dismiss();
            owner.popupWindow = null;
        } else {
            owner.popupWindow.dismiss();
            owner.popupWindow = null;
        }
    }
}
