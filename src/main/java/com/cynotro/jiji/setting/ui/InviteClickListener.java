/*
 * Handles a click on the invite row. It records the event with EventTracker first, then calls
 * SettingActivity.inviteFriend, which hands the activity to ShareUtil.shareInvite2.
 */
package com.cynotro.jiji.setting.ui;

import android.view.View;

import com.cynotro.jiji.statistics.EventTracker;

class InviteClickListener implements View.OnClickListener {

    final SettingActivity activity;

    InviteClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackSettingInviteFriend();
        this.activity.inviteFriend();
    }
}
