/*
 * Builds the action sheet for one comment. The layout is inflated at construction, the chat entry
 * is revealed only under a condition, and the complain entry is always wired. The two click
 * listeners call back into openChat and openComplain. Each of those launches its target and then
 * dismisses this dialog. Topic and comment are kept from construction and read again on each
 * click.
 */
package com.cynotro.jiji.comment.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cynotro.jiji.R;
import com.cynotro.jiji.chat.ui.ChatDetailActivity;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.topic.ui.ComplainDialog;

public class CommentActionDialog extends Dialog {

    private static final String TAG = CommentActionDialog.class.getSimpleName();

    private Context context;

    private boolean showChat = false;

    private Topic topic;
    private CommentItem item;

    /**
     * setupViews runs last because it reads showChat, topic and item, which must already be
     * assigned.
     */
    public CommentActionDialog(Context context, boolean showChat, Topic topic, CommentItem item) {
        super(context, R.style.jd_dialog);
        this.context = context;
        this.showChat = showChat;
        this.topic = topic;
        this.item = item;
        setupViews();
    }

    private void setupViews() {
        View layout = LayoutInflater.from(context).inflate(R.layout.comment_action_dialog, null);
        setContentView(layout);

        // Chat appears only when showChat is set and the comment's user differs from topic.tag.
        // topic.tag is dereferenced only when showChat is true.
        if (showChat && !topic.tag.equals(item.userId)) {
            layout.findViewById(R.id.chat_text).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.chat_text).setOnClickListener(new ChatClickListener(this));
            layout.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }

        layout.findViewById(R.id.complain_text).setOnClickListener(new ComplainClickListener(this));
    }

    /**
     * Opens the chat between the logged-in user and the comment's author, passing the topic title
     * and both avatars, then closes this dialog.
     */
    final void openChat() {
        ChatDetailActivity.start(context,
                topic.title,
                UserSessionManager.getInstance().getUserId(),
                item.userId, UserSessionManager.getInstance().getUserIconUrl(),
                item.avatar);

        dismiss();
    }

    final void openComplain() {
        // The complaint dialog receives the comment itself and a null third argument, and this
        // dialog is dismissed right after it is shown.
        new ComplainDialog(context, item, null).show();
        dismiss();
    }
}
