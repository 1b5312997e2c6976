/*
 * Click listener that forwards every click to its OperationAnswerView's openPostTopic, which opens
 * topic posting with the current answer.
 */
package com.cynotro.jiji.operation.answer.ui;

import android.view.View;

class PostClickListener implements View.OnClickListener
{
    final OperationAnswerView owner;


    PostClickListener(OperationAnswerView container)
    {
        owner = container;
    }

    @Override
    public void onClick(View v)
    {
        owner.openPostTopic();
    }
}
