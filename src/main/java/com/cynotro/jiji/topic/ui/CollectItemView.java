package com.cynotro.jiji.topic.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.EmojiTextView;
import com.cynotro.jiji.R;
import com.cynotro.jiji.collect.model.CollectItem;
import com.cynotro.jiji.collect.model.CollectUtils;
import com.cynotro.jiji.image.DateUtil;
import com.cynotro.jiji.image.ImageLoadUtil;

/**
 * One row of the collect list. It shows an icon, a title, the time of the last message and an
 * unread badge.
 */
public class CollectItemView extends FrameLayout {
    CollectItemListener listener;

    private View rootView;

    private TextView  badgeView;
    private ImageView iconView;
    private EmojiTextView titleText;
    private TextView  subtitleText;
    private View divider;

    CollectItem item;

    private int iconWidth, iconHeight;

    public CollectItemView(Context context) {
        super(context);

        initViews();

        // These sizes are read once here and used by bind() when loading the icon.
        this.iconWidth = (int)this.getResources().getDimension(R.dimen.comment_icon_width);
        this.iconHeight = (int)this.getResources().getDimension(R.dimen.comment_icon_height);
    }

    private void initViews() {
        // 加载root布局
        rootView = inflate(getContext(),
                R.layout.topic_chat_drop_listview_item, this);
        rootView.setOnClickListener(new CollectItemClickListener(this));

        badgeView = (TextView) rootView.findViewById(R.id.collect_item_alarm_icon);
        iconView = (ImageView) rootView.findViewById(R.id.collect_item_left_icon);
        titleText = (EmojiTextView) rootView.findViewById(R.id.collect_item_first_text);
        subtitleText = (TextView) rootView.findViewById(R.id.collect_item_second_text);
        divider = rootView.findViewById(R.id.line);
    }

    public void setListener(CollectItemListener l) {
        this.listener = l;
    }

    /**
     * A title set on the item wins. Otherwise content starting with "http:" or "/" shows a fixed
     * string instead of the raw text.
     */
    public void bind(CollectItem item) {
        this.item = item;

        ImageLoadUtil.loadImage(CollectUtils.getIconUrl(item.message), 
                iconView, iconWidth, iconHeight,
                R.drawable.ic_default_header);

        if (item.title != null) {
            this.titleText.setText(item.title);
        } else if (item.message != null) {
            if (item.message.content.startsWith("http:")) {
                titleText.setText(R.string.chat_rece_burn_image_msg);
            } else if (item.message.content.startsWith("/")) {
                titleText.setText(R.string.chat_send_burn_image_msg);
            } else {
                titleText.setText(item.message.content);
            }
        } else {
            this.titleText.setText("");
        }

        this.subtitleText.setText(DateUtil.formatDateTime(item.message.pubTime));

        // The badge is hidden when the count is 0 or less.
        if (item.unreadCount > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(String.valueOf(item.unreadCount));
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    public void showDivider() {
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the divider's space, so the last row keeps the same height as the others.
     */
    public void hideDivider() {
        divider.setVisibility(View.INVISIBLE);
    }

    public interface CollectItemListener {
        public void onItemClick(CollectItem item);
    }
}
