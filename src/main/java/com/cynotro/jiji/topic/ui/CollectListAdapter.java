package com.cynotro.jiji.topic.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynotro.jiji.collect.model.CollectItem;
import com.cynotro.jiji.collect.model.CollectUtils;
import com.cynotro.jiji.model.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps rows in order in items and finds them by key in itemsByKey. Both must hold the same
 * CollectItem objects, or updates will miss rows.
 */
public class CollectListAdapter extends BaseAdapter {

    private HashMap<String, CollectItem> itemsByKey;
    private ArrayList<CollectItem> items;
    private CollectItemView.CollectItemListener itemListener;

    private Context context;

    public CollectListAdapter(Context ctx, CollectItemView.CollectItemListener itemListener) {
        this.itemsByKey = new HashMap<String, CollectItem>();
        this.items = new ArrayList<CollectItem>();

        this.context = ctx;

        this.itemListener = itemListener;
    }

    public void setItemListener(CollectItemView.CollectItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Copies into the adapter's own list. With a repeated key, every row stays in the list, but
     * the map points only to the last one.
     */
    public void setData(ArrayList<CollectItem> items) {
        this.itemsByKey.clear();
        this.items.clear();

        for (CollectItem item : items) {
            this.items.add(item);
            this.itemsByKey.put(item.key, item);
        }

        notifyDataSetChanged();
    }

    /**
     * An unread message adds one to the old count: 2 becomes 3, and a new key starts at 1. Status
     * 3 or a read message resets the count to 0.
     */
    public void updateItem(ChatMessage msg) {
        CollectItem newItem = new CollectItem(msg);
        CollectItem oldItem = itemsByKey.get(newItem.key);
        int oldUnreadCount = 0;

        if (oldItem != null) {
            oldUnreadCount = oldItem.unreadCount;
        }

        // 更新未读消息
        if (msg.status == 3) {
            newItem.unread = false;
            newItem.unreadCount = 0;
        } else if (msg.isRead) {
            newItem.unread = false;
            newItem.unreadCount = 0;
        } else {
            newItem.unread = true;
            newItem.unreadCount = oldUnreadCount + 1;
        }

        // 更新聊天list中的内容
        if (oldItem != null) {
            items.remove(oldItem);
            items.add(0, newItem);
            itemsByKey.put(newItem.key, newItem);
        } else {
            items.add(newItem);
            itemsByKey.put(newItem.key, newItem);
        }

        notifyDataSetChanged();
    }

    /**
     * Does nothing when no row has this key.
     */
    public void clearUnread(ChatMessage msg) {
        String key = CollectUtils.getKey(msg);

        CollectItem item = itemsByKey.get(key);
        if (item != null) {
            item.unread = false;
            item.unreadCount = 0;

            notifyDataSetChanged();
        }
    }

    public ArrayList<CollectItem> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Throws when index is out of range; it does not return null.
     */
    public CollectItem getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new CollectItemView(context);
        }

        CollectItemView itemView = (CollectItemView) convertView;
        itemView.bind(getItemAt(position));
        itemView.setListener(itemListener);

        // Every row but the last shows a divider.
        if (position < (getCount() - 1)) {
            itemView.showDivider();
        } else {
            itemView.hideDivider();
        }

        return convertView;
    }

}
