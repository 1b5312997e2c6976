/*
 * Adapter for the Discover list. setData wraps subjects into ListItem rows behind one header row,
 * and getView draws the header with a hosted RecommendFragment and every other row as a subject
 * card. Two view types keep header and card views from being recycled into each other. A card
 * shows a section title when its hot flag differs from the row above. Each card forwards clicks
 * through HeaderItemClickListener to the listener given to setOnItemClickListener, passing the
 * card's position.
 */
package com.cynotro.jiji.discover.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ImageLoadUtil;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.model.Subject;

import java.util.ArrayList;
import java.util.List;

public class DiscoverListAdapter extends BaseAdapter {
    private final int VIEW_TYPE_COUNT = 2;
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;

    /**
     * Type codes are instance constants, so callers compare against an item's own field, e.g.
     * item.TYPE_ITEM; setData makes only TYPE_HEADER and TYPE_ITEM rows.
     */
    static class ListItem {
        public final int TYPE_NEW = 1;
        public final int TYPE_NEAR = 2;
        public final int TYPE_HEADER = 3;
        public final int TYPE_ITEM = 4;

        public Subject subject;
        public int type;
        public ArrayList<Subject> children;
    }

    /**
     * Views of one subject card, kept in the card's tag so a recycled card skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public ImageView backgroundImage;
        public TextView titleText;
        public TextView descriptionText;
        public TextView topicCountText;
        public View headerLayout;
        public TextView headerTitleText;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    private LayoutInflater inflater;
    /**
     * Package-private so HeaderItemClickListener can read it at click time; it must be set before
     * a card is tapped.
     */
    ItemClickListener listener;

    /**
     * Fragment shown inside the header view; it is replaced when a new header view is inflated
     * while it is still added.
     */
    private RecommendFragment headerFragment;

    private ArrayList<ListItem> items;

    /**
     * Header height as a share of screen width; e.g. a screen 1080 px wide gives a header 405 px
     * high.
     */
    private static final float HEADER_RATIO = 0.375F;

    public DiscoverListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<Subject> subjects) {
        // A null list keeps the current rows and sends no change notice.
        if (subjects == null) {
            return;
        }

        // Rows are rebuilt from scratch, with the header at 0 and subject i at i + 1, so an empty
        // list still yields one row.
        items = new ArrayList<DiscoverListAdapter.ListItem>();
        ListItem header = new ListItem();
        header.type = header.TYPE_HEADER;
        items.add(header);

        for(Subject subject : subjects) {
            ListItem listItem = new ListItem();
            listItem.subject = subject;
            listItem.type = listItem.TYPE_ITEM;

            items.add(listItem);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem listItem = getEntry(position);
        if (listItem != null) {
            if (listItem.type == listItem.TYPE_HEADER) {
                return VIEW_TYPE_HEADER;
            }
        }

        return VIEW_TYPE_ITEM;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public ListItem getEntry(int position) {
        return position >= 0 && position < getCount() ?
                items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id does not follow a subject across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
        case VIEW_TYPE_HEADER: {
            convertView = createHeaderView(position, convertView);
            break;
        }
        case VIEW_TYPE_ITEM: {
            convertView = createItemView(position, convertView);
            break;
        }
        default:;
        }

        return convertView;
    }

    private View createHeaderView(int position, View convertView) {
        // Only a fresh header view gets sized and given a fragment; a recycled header view comes
        // back as it is, still holding its fragment.
        if (convertView == null) {
            convertView = (LinearLayout) inflater.inflate(R.layout.discover_recommend_header_item_view, null);
            View view = convertView.findViewById(R.id.recommend_fragment);
            int width = DisplayUtil.getScreenWidth(AppEnv.getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width * HEADER_RATIO)));

            // Add recommend fragment
            BaseActivity activity = BaseActivity.getTopActivity();
            // One fragment instance fills the header view.
            if (headerFragment == null) {
                headerFragment = new RecommendFragment();
            }

            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            // The fragment is placed into the header's container through the top activity's
            // fragment manager.
            // A fragment already added sits in an earlier header view: it is replaced by a new one.
            if (headerFragment.isAdded()) {
                transaction.remove(headerFragment);
                headerFragment = new RecommendFragment();
            }
            transaction.add(R.id.recommend_fragment, headerFragment);
            transaction.commit();

            // The string tag sets header views apart from cards, whose tag holds a ViewHolder; the
            // separate view type keeps a header from reaching the ViewHolder cast.
            convertView.setTag("head");
        }

        return convertView;
    }

    private View createItemView(int position, View convertView) {
        ViewHolder viewHolder = null;
        ListItem item = getEntry(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.discover_listview_item, null);
            viewHolder.backgroundImage = (ImageView) convertView.findViewById(R.id.bkg_iv);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
            viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.description_text);
            viewHolder.topicCountText = (TextView) convertView.findViewById(R.id.topic_cnt_text);
            viewHolder.headerLayout = convertView.findViewById(R.id.head_ll);
            viewHolder.headerTitleText = (TextView) convertView.findViewById(R.id.head_title_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A row without a subject keeps whatever texts and image the recycled card had.
        if (item != null && item.subject != null) {
            Subject subject = item.subject;
            viewHolder.titleText.setText(subject.subjectTitle);
            viewHolder.descriptionText.setText(subject.subjectDescribe);
            viewHolder.topicCountText.setText(String.format(
                    ResourceUtil.getString2(R.string.topic_discover_topic_cnt), subject.topicCnt));

            // New and near entries use built-in backgrounds, others load their image.
            if (item.type == item.TYPE_NEW) {
                viewHolder.backgroundImage.setImageResource(R.drawable.discover_item_bg_new);
            } else if (item.type == item.TYPE_NEAR) {
                viewHolder.backgroundImage.setImageResource(R.drawable.discover_item_bg_near);
            } else {
                ImageLoadUtil.loadImage(subject.shortImageUrl, viewHolder.backgroundImage, null);
            }

            // The section title shows when the row above has no subject or a different isHot
            // value; e.g. rows header, hot, hot, other show titles on rows 1 and 3 only.
            if (position > 0) {
                ListItem lastItem = getEntry(position - 1);
                if (lastItem.subject != null && lastItem.subject.isHot == item.subject.isHot) {
                    viewHolder.headerLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.headerLayout.setVisibility(View.VISIBLE);
                    if (item.subject.isHot == Subject.HOT_TRUE) {
                        viewHolder.headerTitleText.setText(R.string.topic_discover_hot_title);
                    } else {
                        viewHolder.headerTitleText.setText(R.string.topic_discover_other_title);
                    }
                }
            }
        }

        // A new listener on every bind lets a recycled card report its current position.
        convertView.setOnClickListener(new HeaderItemClickListener(this, position));

        return convertView;
    }
}
