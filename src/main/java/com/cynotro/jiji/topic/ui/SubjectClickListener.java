/*
 * Passes every click straight to the owner's subject handler; the clicked view is not examined.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

class SubjectClickListener implements View.OnClickListener {
    final TopicItemView owner;

    SubjectClickListener(TopicItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onSubjectClick();
    }
}
