/*
 * Click listener that forwards every click to its OperationAnswerView's openDetail, which shares
 * the answer currently shown.
 */
package com.cynotro.jiji.operation.answer.ui;

import android.view.View;

class DetailClickListener implements View.OnClickListener
{
    final OperationAnswerView owner;


    DetailClickListener(OperationAnswerView container)
    {
        owner = container;
    }

    @Override
    public void onClick(View v)
    {
        owner.openDetail();
    }
}
