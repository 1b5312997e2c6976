/*
 * Dialog that offers to delete one saved topic on the server. Tapping the delete text builds and
 * sends a delete request, shows a loading dialog and closes this dialog straight away.
 * DeleteResultCallback later hides the loading dialog and, on success, passes the topic to the
 * OnDeleteListener.
 */
package com.cynotro.jiji.collect.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cynotro.jiji.R;
import com.cynotro.jiji.collect.data.CollectDeleteRequest;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.model.Topic;

public class CollectActionDialog extends Dialog {

    public interface OnDeleteListener {
        void onDelete(Topic item);
    }

    private static final String TAG = CollectActionDialog.class.getSimpleName();

    /**
     * May be null. In that case DeleteResultCallback skips the notification but still hides the
     * loading dialog.
     */
    OnDeleteListener listener = null;

    private Context context = null;

    /**
     * The topic to delete. DeleteResultCallback passes it back to the listener after a successful
     * delete.
     */
    Topic collectItem = null;

    public CollectActionDialog(Context context, Topic item, OnDeleteListener listener) {
        super(context, R.style.jd_dialog);

        this.context = context;
        this.collectItem = item;
        this.listener = listener;

        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.collect_action_dialog, null);
        this.setContentView(rootView);

        rootView.findViewById(R.id.delete_text).setOnClickListener(new DeleteClickListener(this));
    }

    final void deleteItem() {
        CollectDeleteRequest.Params request = new CollectDeleteRequest.Params();
        request.topicId = collectItem.title;

        DeleteResultCallback listener = new DeleteResultCallback(this);
        new CollectDeleteRequest().send(request, listener);

        // The loading dialog outlives this dialog. DeleteResultCallback hides it on both the
        // success path and the failure path.
        LoadingDialog.show(getContext(), "删除中...");

        dismiss();
    }
}
