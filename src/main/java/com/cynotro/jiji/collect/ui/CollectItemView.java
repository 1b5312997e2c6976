/*
 * Shows one saved topic as a list row. bind stores the topic, loads its background into the icon
 * at a size read from resources, and sets the title text. For TYPE_TOPIC rows only, it also shows
 * an indicator image when the topic has an update or unread items. Taps and long presses go
 * through small listener classes that read the package-visible listener and item fields.
 */
package com.cynotro.jiji.collect.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicImageLoader;

public class CollectItemView extends FrameLayout {

    /**
     * Only this type turns on the update indicator. Rows built with any other type never have the
     * indicator's visibility changed.
     */
    public static final int TYPE_TOPIC = 1;

    public interface OnItemActionListener {
        void onItemClick(Topic topic);
        void onItemLongClick(Topic topic);
    }

    /**
     * Package-visible so the click listener classes can read it. It stays null until setListener
     * is called.
     */
    OnItemActionListener listener;

    Topic item;

    private int type;

    private View itemView;
    private ImageView iconView;
    private TextView titleView;
    private TextView alarmTextView;
    private ImageView alarmImageView;

    private int iconWidth;
    private int iconHeight;

    /**
     * The type is fixed at construction, so one view cannot switch between row kinds.
     */
    public CollectItemView(Context context, int type) {
        super(context);
        this.type = type;

        initViews();

        this.iconWidth = (int) getResources().getDimension(R.dimen.collect_item_topic_icon_width);
        this.iconHeight = (int) getResources().getDimension(R.dimen.collect_item_topic_icon_height);
    }

    private void initViews() {
        itemView = inflate(getContext(), R.layout.collect_listview_item, this);

        itemView.setOnClickListener(new CollectItemClickListener(this));
        itemView.setOnLongClickListener(new CollectItemLongClickListener(this));

        alarmTextView = (TextView) itemView.findViewById(R.id.collect_item_alarm_icon);
        alarmImageView = (ImageView) itemView.findViewById(R.id.collect_item_alarm_image_icon);
        iconView = (ImageView) itemView.findViewById(R.id.collect_item_left_icon);
        titleView = (TextView) itemView.findViewById(R.id.collect_item_first_text);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void bind(Topic topic) {
        this.item = topic;

        TopicImageLoader.loadTopicBackground(iconView, topic, iconWidth, iconHeight, R.drawable.text_topic_bg_small, true);

        titleView.setText(topic.content);

        // For other types, bind leaves the indicator exactly as it was inflated.
        if (type == TYPE_TOPIC) {
            // Either condition is enough. For example, hasUpdate true with unreadCount 0 still
            // shows the indicator.
            if (topic.hasUpdate || topic.unreadCount > 0) {
                alarmImageView.setVisibility(View.VISIBLE);
            } else {
                alarmImageView.setVisibility(View.GONE);
            }
        }
    }
}
