package com.cynotro.jiji.vote.ui;

import android.text.Editable;
import android.text.TextWatcher;

class LabelTextWatcher implements TextWatcher {
    /**
     * Longest label text in UTF-16 chars, the same cap the question has.
     */
    static final int MAX_LABEL_LENGTH = 25;

    final VotePostLabelView labelView;
    LabelTextWatcher(VotePostLabelView labelView) {
        this.labelView = labelView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The delete re-enters this method, which then sees the cap and stops.
        int length = editable.length();
        if (length > MAX_LABEL_LENGTH) {
            editable.delete(MAX_LABEL_LENGTH, length);
        }
    }
}
