/*
 * Adapter for the topic list that keeps two lists. allItems holds every topic as given;
 * visibleItems holds the shown topics, with hidden ones removed and titles kept unique through
 * topicTitles. setData replaces both lists, insertData adds to the head or the tail, and the
 * handlers created in the constructor change the lists from outside. getView builds one of four
 * row kinds per topic, and a row animates only while the list flings forward.
 */
package com.cynotro.jiji.topic.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.account.ui.BindMobileEnterItemView;
import com.cynotro.jiji.animation.AnimationHelper;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;
import com.cynotro.jiji.operation.answer.data.Refreshable;
import com.cynotro.jiji.operation.answer.ui.OperationAnswerView;
import com.cynotro.jiji.operation.unlock.ui.OperationUnlockItemView;
import com.cynotro.jiji.operation.unlock.ui.UnlockListener;

import java.util.ArrayList;
import java.util.TreeSet;

public class TopicListAdapter extends BaseAdapter {
    private static final String TAG = TopicListAdapter.class.getSimpleName();

    /** 全部的pub */
    ArrayList<Topic> allItems;
    /** 部分的pub, 去掉重复报道 */
    ArrayList<Topic> visibleItems;

    /**
     * Holds the titles already placed in visibleItems and is shared by setData and insertData to
     * drop duplicates. clear() leaves it filled, while clearAll() and setData reset it, so after
     * clear() an insert still skips titles that were shown before.
     */
    private TreeSet<String> topicTitles;
    private Context context;

    /**
     * getItemViewType returns only 0 to 3. ListView needs every returned type to be below
     * getViewTypeCount() for its view recycling.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_OPERATION = 1;
    private static final int VIEW_TYPE_UNLOCK = 2;
    private static final int VIEW_TYPE_BIND_MOBILE = 3;
    private static final int VIEW_TYPE_PLACEHOLDER = 4;

    /**
     * With scrollState, the last two positions passed to getView decide whether a row plays its
     * enter animation.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private int lastPosition = 0;
    private int prevPosition = 0;

    /**
     * Each handler is created once, shared by every row of its kind, and holds a reference back to
     * this adapter.
     */
    private TopicItemListener actionListener;
    private Refreshable operationListener;
    private UnlockListener unlockListener;

    public TopicListAdapter(Context ctx) {
        this.allItems = new ArrayList<Topic>();
        this.visibleItems = new ArrayList<Topic>();
        this.topicTitles = new TreeSet<String>();
        this.context = ctx;
        this.actionListener = new TopicItemActionHandler(this);
        this.operationListener = new TopicOperationHandler(this);
        this.unlockListener = new TopicUnlockHandler(this);
    }

    /**
     * 清空列表
     */
    public void clear() {
        // Does not reset topicTitles and does not notify the list; the caller has to call
        // refresh() or notifyDataSetChanged() itself.
        allItems.clear();
        visibleItems.clear();
    }

    @Override
    public int getCount() {
        // Counts only visibleItems, so allItems can be longer because of hidden and duplicate
        // topics.
        return visibleItems.size();
    }

    public Topic getItemAt(int index) {
        // Returns null past the end, so with size 3 index 3 gives null; a negative index still
        // throws from ArrayList.get.
        return index > (visibleItems.size() - 1) ? null : visibleItems.get(index);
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
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Item type 992 is checked before isOperationAnswer, so a topic that has both gets the
     * bind-mobile row.
     */
    @Override
    public int getItemViewType(int position) {
        // item is null past the end, and reading itemType would then throw. ListView only asks for
        // positions below getCount().
        Topic item = getItemAt(position);
        if (item.itemType == 992) {
            return VIEW_TYPE_BIND_MOBILE;
        } else if (item.isOperationAnswer) {
            return VIEW_TYPE_OPERATION;
        } else if (item.itemType == 990
                || item.itemType == 991) {
            return VIEW_TYPE_UNLOCK;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 记录上一次和本次的位置，用于判断滑动方向
        prevPosition = lastPosition;
        lastPosition = position;

        Topic item = getItemAt(position);

        View l;
        int type = getItemViewType(position);
        // ListView hands back a convertView only for the same view type, so each cast below
        // matches the class created in its branch.
        switch (type) {
        case VIEW_TYPE_BIND_MOBILE:
            if (convertView == null) {
                convertView = new BindMobileEnterItemView(context);
            }

            if (shouldPlayEnterAnimation()) {
                AnimationHelper.playChatEnterAnimation(convertView);
            }

            l = convertView;
            break;
        case VIEW_TYPE_OPERATION:
            if (convertView == null) {
                convertView = new OperationAnswerView(context);
            }
            l = convertView;
            OperationAnswerView operationView = ((OperationAnswerView) l);
            // The operation row gets the topic's mediaList and the shared handler, which removes
            // the first operation topic when it is triggered.
            operationView.setAnswers(item.mediaList);
            operationView.setCallback(operationListener);

            if (shouldPlayEnterAnimation()) {
                AnimationHelper.playChatEnterAnimation(l);
            }
            break;
        case VIEW_TYPE_UNLOCK:
            if (convertView == null) {
                convertView = new OperationUnlockItemView(context);
            }
            l = convertView;
            OperationUnlockItemView itemView = (OperationUnlockItemView) l;
            // 990 gets the unlock listener and the unlock style; 991 only sets the notice style
            // and does not set a listener.
            if (item.itemType == 990) {
                itemView.setUnlockListener(unlockListener);
                itemView.setUnlockType(OperationUnlockItemView.TYPE_UNLOCK);
            } else if (item.itemType == 991) {
                itemView.setUnlockType(OperationUnlockItemView.TYPE_NOTICE);
            }

            if (shouldPlayEnterAnimation()) {
                AnimationHelper.playChatEnterAnimation(l);
            }
            break;
        case VIEW_TYPE_NORMAL:
        default:
            // 普通的Topic
            if (convertView == null) {
                convertView = new TopicItemView(context);
            }

            l = convertView;

            TopicItemView topicItemView = ((TopicItemView) l);
            topicItemView.setListener(actionListener);
            topicItemView.bindTopic(item);

            if (shouldPlayEnterAnimation()) {
                AnimationHelper.playChatEnterAnimation(l);
            }
            break;
        }

        // Every branch assigned convertView, so it is the same view as l.
        return convertView;
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Unlike clear(), this also empties topicTitles and redraws, so titles seen before can be
     * inserted again.
     */
    public void clearAll() {
        allItems.clear();
        topicTitles.clear();
        visibleItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds visibleItems in order: TopicJson removes hidden topics, then only the first topic
     * with each title is kept. With titles A, B, A and none hidden, visibleItems is A, B while
     * allItems is A, B, A. allItems stores the passed list itself, so later changes to that list
     * also change allItems.
     */
    public void setData(ArrayList<Topic> items) {

        ArrayList<Topic> normalItems = TopicJson.removeHiddenTopics(items);

        // Cleared first, so titles from the previous data do not block the new ones.
        topicTitles.clear();
        ArrayList<Topic> dataItems = new ArrayList<Topic>();
        for (Topic item : normalItems) {
            String title = item.title;
            if (!topicTitles.contains(title)) {
                dataItems.add(item);
                topicTitles.add(title);
            } else {
                AppLogger.debug(TAG, "setData, find duplicate topic : " + title);
            }
        }

        this.allItems = items;
        this.visibleItems = dataItems;
        notifyDataSetChanged();
    }

    public ArrayList<Topic> getAllItems() {
        return this.allItems;
    }

    /**
     * 插入数据
     */
    public void insertData(ArrayList<Topic> items, boolean atHead) {
        // Uses the same hidden and duplicate filtering as setData, but checks titles against those
        // already present. If A and B are shown and B, C is inserted at the head, visibleItems
        // becomes C, A, B, while allItems gets both B and C.
        ArrayList<Topic> normalItems = TopicJson.removeHiddenTopics(items);

        ArrayList<Topic> dataItems = new ArrayList<Topic>();
        for (Topic item : normalItems) {
            String title = item.title;
            if (!topicTitles.contains(title)) {
                dataItems.add(item);
                topicTitles.add(title);
            } else {
                AppLogger.debug(TAG, "insertData, find duplicate topic : " + title);
            }
        }

        if (atHead) {
            // addAll at index 0 keeps the inserted items in their given order at the head.
            this.allItems.addAll(0, items);
            this.visibleItems.addAll(0, dataItems);
        } else {
            this.allItems.addAll(items);
            this.visibleItems.addAll(dataItems);
        }

        notifyDataSetChanged();
    }

    /**
     * 删除话题
     */
    public void removeTopic(String title) {
        // Removes only the first visible topic with that title; allItems and topicTitles keep it,
        // so a later insertData with that title is still skipped. The break right after remove
        // stops the for-each iterator from throwing ConcurrentModificationException on its next
        // step.
        for (Topic item : visibleItems) {
            if (item.title.equals(title)) {
                visibleItems.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Looks in allItems for the first topic with the same id and copies the changed field onto it:
     * 0 is the praise state and count, 1 is the comment count, 2 is drawing. Any other type copies
     * nothing but still notifies. If the id is not found, nothing happens.
     */
    public void updateTopicField(int eventType, Topic newTopic) {
        // The topic is matched by title, and only allItems is searched.
        String title = newTopic.title;
        Topic oldTopic = null;
        // 从所有的allItems中找到
        for (Topic item : allItems) {
            if (item.title.equals(title)) {
                oldTopic = item;
                break;
            }
        }

        // 找到之后进行修改
        if (oldTopic != null) {
            if (eventType == 0) {
                oldTopic.isPraised = newTopic.isPraised;
                oldTopic.praiseCount = newTopic.praiseCount;
            } else if (eventType == 1) {
                oldTopic.commentCount = newTopic.commentCount;
                oldTopic.updateTime = newTopic.updateTime;
            } else if (eventType == 2) {
                if (newTopic == oldTopic) { // 两者是同一个引用，直接返回
                    return;
                }
                oldTopic.drawing = newTopic.drawing;
            }
            notifyDataSetChanged();
        }
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * True only when the latest getView position is greater than the one before it and the list is
     * flinging. Positions 10 then 11 during a fling animate; 11 then 10, or any movement while
     * dragging or idle, do not.
     */
    public boolean shouldPlayEnterAnimation() {
        boolean isMovingDown = lastPosition > prevPosition;
        boolean isFlingMode = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
        return isMovingDown && isFlingMode;
    }

}
