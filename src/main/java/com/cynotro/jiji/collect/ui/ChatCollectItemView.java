/*
 * Shows one saved chat conversation as a list row and drives its local delete flow. bind stores
 * the item and fills in the avatar, preview text, time and unread badge. A tap reports the item to
 * the listener. A long press opens an operation menu whose delete entry leads to a confirmation
 * dialog and then to deleteItem. deleteItem removes the conversation's index, both orders of its
 * stored messages and its unread record, then reports the deletion. deleteItem reads item and
 * listener directly, so bind and setListener must both have run before a delete is confirmed.
 */
package com.cynotro.jiji.collect.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.EmojiTextView;
import com.cynotro.jiji.R;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.collect.model.CollectItem;
import com.cynotro.jiji.collect.model.CollectUtils;
import com.cynotro.jiji.commonview.MessageDialog;
import com.cynotro.jiji.commonview.OperaMenuDialog;
import com.cynotro.jiji.image.DateUtil;
import com.cynotro.jiji.image.ImageLoadUtil;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.prefs.ChatUnreadPrefs;

public class ChatCollectItemView extends FrameLayout {

    public interface OnItemActionListener {
        void onItemClick(CollectItem chatItem);
        void onItemDeleted(CollectItem chatItem);
    }

    private static final String TAG = ChatCollectItemView.class.getSimpleName();

    /**
     * Package-visible so ChatItemClickListener can read it. While it is null, taps are dropped.
     */
    OnItemActionListener listener;

    /**
     * The item from the last bind call, null until the first one. The click listener and
     * deleteItem read it.
     */
    CollectItem item;

    private View itemView;
    private ImageView leftIcon;
    private EmojiTextView firstText;
    private TextView secondText;
    private TextView alarmIcon;

    /**
     * Icon size in pixels, read from dimension resources once and passed to the image loader on
     * every bind.
     */
    private int iconWidth;
    private int iconHeight;

    public ChatCollectItemView(Context context) {
        super(context);

        initViews();

        // getDimension returns a float in pixels and the cast truncates it, so a value of 47.9
        // becomes 47.
        this.iconWidth = (int) getResources().getDimension(R.dimen.comment_icon_width);
        this.iconHeight = (int) getResources().getDimension(R.dimen.comment_icon_height);
    }

    private void initViews() {
        // Because this view is passed as the root, the layout is attached to this FrameLayout and
        // the root is returned. itemView is therefore this view, and the listeners cover the whole
        // row.
        itemView = inflate(getContext(), R.layout.chat_collect_listview_item, this);

        itemView.setOnClickListener(new ChatItemClickListener(this));
        itemView.setOnLongClickListener(new ChatItemLongClickListener(this));

        alarmIcon = (TextView) itemView.findViewById(R.id.chat_collect_item_alarm_icon);
        leftIcon = (ImageView) itemView.findViewById(R.id.chat_collect_item_left_icon);
        firstText = (EmojiTextView) itemView.findViewById(R.id.chat_collect_item_first_text);
        secondText = (TextView) itemView.findViewById(R.id.chat_collect_item_second_text);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void bind(CollectItem item) {
        this.item = item;

        // Loads the avatar for the message at the cached icon size, with ic_default_header passed
        // as the default drawable.
        ImageLoadUtil.loadImage(CollectUtils.getIconUrl(item.message), leftIcon, iconWidth, iconHeight, R.drawable.ic_default_header);

        // A non-null title takes priority. Otherwise msgType picks the preview: 0 uses the text
        // rules, 1 uses the image rules, and any other type leaves firstText with whatever it
        // showed before. This matters if the view is bound again.
        if (item.title != null) {
            firstText.setText(item.title);
        } else {
            if (item.message.msgType == 0) {
                setBurnText(item);
            } else if (item.message.msgType == 1) {
                setBurnImageText(item);
            }
        }

        secondText.setText(DateUtil.formatDateTime(item.message.pubTime));

        // Any count above zero shows the badge with its number, so a count of 3 shows "3". Zero or
        // a negative count hides the badge.
        if (item.unreadCount > 0) {
            alarmIcon.setVisibility(View.VISIBLE);
            alarmIcon.setText(String.valueOf(item.unreadCount));
        } else {
            alarmIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Text content is shown only when burnType is BURN_NONE. Otherwise a fixed string is chosen by
     * whether the current user sent the message.
     */
    private void setBurnText(CollectItem item) {
        if (item.message.burnType == ChatMessage.BURN_NONE) {
            firstText.setText(item.message.content);
        } else {
            if (item.message.fromUserID.equals(UserSessionManager.getInstance().getUserId())) {
                firstText.setText(R.string.chat_send_burn_msg);
            } else {
                firstText.setText(R.string.chat_rece_burn_msg);
            }
        }
    }

    /**
     * Image messages always get a fixed string chosen only by the sender side. burnType is not
     * checked here.
     */
    private void setBurnImageText(CollectItem item) {
        if (item.message.fromUserID.equals(UserSessionManager.getInstance().getUserId())) {
            firstText.setText(R.string.chat_send_burn_image_msg);
        } else {
            firstText.setText(R.string.chat_rece_burn_image_msg);
        }
    }

    /**
     * The menu has a single entry. DeleteOptionListener recognises it by comparing the selected
     * text with the same string resource.
     */
    final void showOperationDialog() {
        OperaMenuDialog dialog = new OperaMenuDialog(getContext());
        dialog.setTitle(R.string.chat_collect_opera_dialog);

        dialog.addItem(ResourceUtil.getString2(R.string.delete));

        dialog.setItemSelectedListener(new DeleteOptionListener(this));

        dialog.show();
    }

    /**
     * The left button only dismisses the dialog. The right button dismisses it and then calls
     * deleteItem.
     */
    final void showDeleteConfirm() {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setLeftButtonText(ResourceUtil.getString2(R.string.cancel));
        dialog.setLeftButtonListener(new CancelClickListener(this));
        dialog.setRightButtonText(ResourceUtil.getString2(R.string.ok));
        dialog.setRightButtonListener(new ConfirmDeleteClickListener(this));
        dialog.setContentText(ResourceUtil.getString2(R.string.chat_session_del_alarm));

        dialog.show();
    }

    final void deleteItem() {
        String userId = UserSessionManager.getInstance().getUserId();
        String topicId = item.message.topicID;
        String otherUserId = null;

        // The chat partner is whichever side of the message is not the current user
        if (item.message.fromUserID.equals(userId)) {
            otherUserId = item.message.toUserID;
        } else {
            otherUserId = item.message.fromUserID;
        }

        // All three ids must be known. If any is null, nothing is deleted and the listener is not
        // told.
        if ((userId != null) && (topicId != null) && (otherUserId != null)) {
            ChatInfoDatabase.getInstance().deleteChatIndex(userId, topicId, otherUserId);
            // deleteChatInfo is called twice with the two user ids swapped, which covers both
            // orders of the pair.
            ChatInfoDatabase.getInstance().deleteChatInfo(userId, otherUserId, userId, topicId);
            ChatInfoDatabase.getInstance().deleteChatInfo(userId, userId, otherUserId, topicId);

            // Also clears the stored unread record for the same user, topic and partner.
            ChatUnreadPrefs.removeUnread(userId, topicId, userId, otherUserId);

            // Called only after the local data is gone, so the list can drop the row.
            listener.onItemDeleted(item);
        }
    }
}
