/*
 * Finishes a topic delete started by CollectActionDialog. Success needs HTTP status 200 and a
 * result code of 0. Anything else is treated as a failure, which hides the loading dialog and
 * shows a toast.
 */
package com.cynotro.jiji.collect.ui;

import com.cynotro.jiji.collect.data.CollectDeleteRequest;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.ToastUtil;

class DeleteResultCallback implements CollectDeleteRequest.Listener {

    final CollectActionDialog owner;

    DeleteResultCallback(CollectActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int httpStatus, CollectDeleteRequest.Result data) {
        // For example, status 200 with code 1 still counts as a failure and goes through
        // onFailure.
        if (httpStatus != 200 || data.code != 0) {
            onFailure(httpStatus);
            return;
        }
        // The listener runs before the loading dialog is hidden.
        if (owner.listener != null) {
            owner.listener.onDelete(owner.collectItem);
        }

        LoadingDialog.hide();
    }

    @Override
    public void onFailure(int httpStatus) {
        LoadingDialog.hide();

        ToastUtil.show("删除失败");
    }
}
