/*
 * Puts praise behind login. With no logged-in user a click shows the login-required dialog;
 * otherwise it calls the owner's praise handler. Login state is checked again on every click.
 */
package com.cynotro.jiji.topic.ui;

import android.view.View;

import com.cynotro.jiji.account.ui.LoginRequiredDialog;
import com.cynotro.jiji.user.UserSessionManager;

class LoginGatedDialogListener implements View.OnClickListener
{
    final TopicItemView owner;

    LoginGatedDialogListener(TopicItemView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        if(!UserSessionManager.getInstance().isLoggedIn())
        {
            LoginRequiredDialog.showLoginRequiredDialog();
        }
        else
        {
            owner.onPraiseClick();
        }
    }
}
