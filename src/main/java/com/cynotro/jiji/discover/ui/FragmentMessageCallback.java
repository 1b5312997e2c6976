/*
 * Handler callback for SubjectDetailFragment. An MSG_RELOAD message triggers a reset load of the
 * first topic page, and every message, known or not, is reported as handled by returning true.
 */
package com.cynotro.jiji.discover.ui;

import android.os.Handler;
import android.os.Message;

class FragmentMessageCallback implements Handler.Callback {

    final SubjectDetailFragment fragment;

    FragmentMessageCallback(SubjectDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case SubjectDetailFragment.MSG_RELOAD:
                this.fragment.requestTopics(true);
                break;
        }

        return true;
    }
}
