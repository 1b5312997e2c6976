/*
 * Adapter that turns a topic list into TopicListItem rows, with an optional first header row
 * showing the subject's title, description, topic count and image. setData rebuilds every row from
 * the given list, and addTopic inserts a topic at the front of the caller's list before
 * rebuilding. Two view types let the list recycle topic rows (TopicItemView) and header rows
 * separately.
 */
package com.cynotro.jiji.discover.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ImageLoadUtil;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.model.Subject;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.topic.ui.TopicItemListener;
import com.cynotro.jiji.topic.ui.TopicItemView;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {

    /**
     * getItemViewType returns only these two values, which must stay below VIEW_TYPE_COUNT, as
     * ListView requires.
     */
    private final int VIEW_TYPE_TOPIC = 0;
    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_COUNT = 2;

    /**
     * Null until the first setData with a non-null list; getCount treats null as zero rows.
     */
    private ArrayList<TopicListItem> items;
    private LayoutInflater inflater;
    private Subject recommendSubject;
    private TopicItemListener topicListener;

    public TopicListAdapter(Context context) {
        this.inflater =  LayoutInflater.from(context);
    }

    /**
     * A null topics list keeps the old rows but still replaces the subject and refreshes. The
     * header is added only when the subject and its id are non-null; for example, three topics
     * with a subject give four rows, with the header at 0.
     */
    public void setData(List<Topic> topics, Subject recommendSubject) {
        this.recommendSubject = recommendSubject;

        if (topics != null) {
            this.items = new ArrayList<TopicListItem>();

            if (this.recommendSubject != null && this.recommendSubject.subjectID != null) {
                TopicListItem header = new TopicListItem();
                header.isHeader = true;
                items.add(header);
            }

            int count = topics.size();
            for (int i = 0; i < count; ++i) {
                TopicListItem item = new TopicListItem();
                // Rows hold the caller's Topic objects, so in-place edits appear after the next
                // refresh.
                item.topic = topics.get(i);
                items.add(item);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Changes the caller's list, so the fragment's loadedResult gains the topic too; a null list
     * is ignored and nothing refreshes.
     */
    public void addTopic(List<Topic> topics, Topic newTopic, Subject recommendSubject) {
        if (topics != null) {
            topics.add(0, newTopic);
            setData(topics, recommendSubject);
        }
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        TopicListItem item = getListItem(position);
        // An out-of-range position yields a null item and is treated as a topic row.
        return item == null ? VIEW_TYPE_TOPIC : (item.isHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_TOPIC);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled convertView comes from the same view type, so topic rows always get a
        // TopicItemView and header rows get a header layout.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_TOPIC:
                view = getTopicView(position, convertView);
                break;

            case VIEW_TYPE_HEADER:
                view = getHeaderView(position, convertView);
                break;

            default:
                break;
        }

        return view;
    }

    private View getTopicView(int position, View convertview) {
        View topicView = convertview;

        if (topicView == null) {
            topicView = new TopicItemView(this.inflater.getContext());
        }

        TopicItemView itemView = (TopicItemView) topicView;
        // The listener is set on every bind, so recycled views pick up the current one.
        itemView.setListener(this.topicListener);
        itemView.bindTopic(getListItem(position).topic);

        return topicView;
    }

    private View getHeaderView(int position, View convertview) {

        View view = convertview;

        // The holder is created only for a new header view; recycled ones already carry it in
        // their tag.
        if (convertview == null) {
            view = this.inflater.inflate(R.layout.subject_head_view, null);
            SubjectHeadHolder tmpHolder = new SubjectHeadHolder();
            tmpHolder.backgroundImage = (ImageView) view.findViewById(R.id.bkg_iv);
            tmpHolder.titleText = (TextView) view.findViewById(R.id.title_text);
            tmpHolder.descriptionText = (TextView) view.findViewById(R.id.description_text);
            tmpHolder.topicCountText = (TextView) view.findViewById(R.id.topic_cnt_text);
            view.setTag(tmpHolder);
        }

        // A header row can outlive its subject when setData gets a null list, because the rows
        // stay but recommendSubject becomes null, and this branch then hides the row.
        if (this.recommendSubject == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            SubjectHeadHolder holder = (SubjectHeadHolder) view.getTag();

            holder.titleText.setText(this.recommendSubject.subjectTitle);
            holder.descriptionText.setText(this.recommendSubject.subjectDescribe);

            // topicCnt fills the format placeholder of the topic_discover_topic_cnt string.
            String topicCnt = String.format(ResourceUtil.getString2(R.string.topic_discover_topic_cnt), this.recommendSubject.topicCnt);
            holder.topicCountText.setText(topicCnt);

            ImageLoadUtil.loadImage(this.recommendSubject.shortImageUrl, holder.backgroundImage, null);
        }

        return view;
    }

    public void setTopicListener(TopicItemListener listener) {
        this.topicListener = listener;
    }

    public TopicListItem getListItem(int position) {
        TopicListItem item = null;

        // Returns null instead of throwing for positions outside 0 to getCount() - 1.
        if (position >= 0 && position < getCount()) {
            item = this.items.get(position);
        }

        return item;
    }

    /**
     * A row is either the header (isHeader true, topic null) or a topic row.
     */
    static class TopicListItem {
        public Topic topic;
        public boolean isHeader;
    }

    /**
     * Cached child views of the header row, stored as its tag.
     */
    public static class SubjectHeadHolder {
        public ImageView backgroundImage;
        public TextView titleText;
        public TextView descriptionText;
        public TextView topicCountText;
    }
}
