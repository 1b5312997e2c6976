package com.cynotro.jiji.collect.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynotro.jiji.collect.model.CollectItem;
import com.cynotro.jiji.collect.model.CollectUtils;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.user.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Conversation rows of the collect chat page, newest first. items and itemsByKey hold the same
 * CollectItem objects.
 */
class ChatAdapter extends BaseAdapter {

    private Context context;
    private ChatCollectItemView.OnItemActionListener itemListener;

    private ArrayList<CollectItem> items = new ArrayList<CollectItem>();
    private HashMap<String, CollectItem> itemsByKey = new HashMap<String, CollectItem>();

    ChatAdapter(Context context, ChatCollectItemView.OnItemActionListener itemListener) {
        this.context = context;
        this.itemListener = itemListener;
    }

    void setItems(ArrayList<CollectItem> newItems) {
        items.clear();
        itemsByKey.clear();
        for (CollectItem item : newItems) {
            items.add(item);
            itemsByKey.put(item.key, item);
        }

        notifyDataSetChanged();
    }

    List<CollectItem> getItems() {
        return items;
    }

    void removeItem(CollectItem item) {
        items.remove(item);
        if (itemsByKey.get(item.key) == item) {
            itemsByKey.remove(item.key);
        }

        notifyDataSetChanged();
    }

    /**
     * A new message moves its conversation to the top. A message from the partner that is not
     * read yet adds one to the unread count; a read one, or one the user sent, leaves it at 0.
     */
    void updateChat(ChatMessage message) {
        CollectItem newItem = new CollectItem(message);
        CollectItem oldItem = itemsByKey.get(newItem.key);

        String userId = UserSessionManager.getInstance().getUserId();
        boolean fromSelf = userId != null && userId.equals(message.fromUserID);
        if (message.isRead || fromSelf) {
            newItem.unread = false;
            newItem.unreadCount = 0;
        } else {
            newItem.unread = true;
            newItem.unreadCount = (oldItem != null ? oldItem.unreadCount : 0) + 1;
        }

        if (oldItem != null) {
            items.remove(oldItem);
        }
        items.add(0, newItem);
        itemsByKey.put(newItem.key, newItem);

        notifyDataSetChanged();
    }

    /**
     * The conversation of this message was read; does nothing when no row has it.
     */
    void clearUnread(ChatMessage message) {
        CollectItem item = itemsByKey.get(CollectUtils.getKey(message));
        if (item != null) {
            item.unread = false;
            item.unreadCount = 0;

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatCollectItemView itemView;
        if (convertView == null) {
            itemView = new ChatCollectItemView(context);
        } else {
            itemView = (ChatCollectItemView) convertView;
        }

        itemView.setListener(itemListener);
        itemView.bind(items.get(position));

        return itemView;
    }
}
