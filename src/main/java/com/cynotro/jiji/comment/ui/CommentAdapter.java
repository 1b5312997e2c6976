/*
 * Supplies comment rows to a list view. Each position is drawn by a reused CommentItemView bound
 * to its comment, a floor number counted from 1, the current topic and an unread flag. Callers
 * replace, append or clear the list, and every mutating call except clear notifies the view.
 * Unread state is read from preferences once per comment id, cached in memory and cleared in
 * preferences on that first read. A comment stored as unread therefore keeps its tip for this
 * adapter's life, but a new adapter would see it as read.
 */
package com.cynotro.jiji.comment.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.prefs.TopicUnreadCommentPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentAdapter extends BaseAdapter {

    private static final String TAG = CommentAdapter.class.getSimpleName();

    private ArrayList<CommentItem> comments = new ArrayList<CommentItem>();

    private Topic topic;

    private boolean showPraise = false;

    private OnCommentActionListener listener;

    private Context context;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Unlike resetAll, this does not notify the view, so callers must call refresh for the list to
     * redraw.
     */
    public void clear() {
        comments.clear();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only one view type exists, so any recycled view is a CommentItemView and the cast below
        // holds.
        if (convertView == null) {
            convertView = new CommentItemView(context);
        }

        CommentItemView viewBinder = (CommentItemView) convertView;

        CommentItem item = (CommentItem) getItem(position);
        boolean showUnreadTips = isUnreadComment(item.commentId);
        // Floors count from 1, so position 0 is shown as floor 1.
        viewBinder.bind(position + 1, item, topic, showUnreadTips);
        viewBinder.setActionListener(listener);

        return convertView;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void resetAll() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * The caller's list object becomes the adapter's list, so appendComments later adds to that
     * same list.
     */
    public void setComments(ArrayList<CommentItem> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public ArrayList<CommentItem> getComments() {
        return this.comments;
    }

    public void appendComments(ArrayList<CommentItem> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setShowPraise(boolean showPraise) {
        if (this.showPraise != showPraise) {
            this.showPraise = showPraise;
        }

        notifyDataSetChanged();
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    private HashMap<String, Boolean> unreadCache = new HashMap<String, Boolean>();

    /**
     * The first call for an id reads the stored mark, caches it and clears a true mark in
     * preferences. Later calls return the cached value. Example: an id stored as unread returns
     * true here on every call, while the stored mark is already gone after the first.
     */
    private boolean isUnreadComment(String commentId) {
        boolean unread;
        if (unreadCache.containsKey(commentId)) {
            unread = unreadCache.get(commentId);
        } else {
            String userId = UserSessionManager.getInstance().getUserId();
            unread = TopicUnreadCommentPrefs.hasUnreadComment(AppEnv.getContext(), userId, commentId);
            unreadCache.put(commentId, unread);

            if (unread) {
                TopicUnreadCommentPrefs.clearUnreadComment(AppEnv.getContext(), userId, commentId);
            }
        }

        return unread;
    }
}
