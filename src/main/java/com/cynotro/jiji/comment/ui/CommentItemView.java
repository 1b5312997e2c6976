/*
 * Renders one comment row and handles taps on it. bind fills in the text, floor label, author
 * tint, avatar, praise state, visibility and unread marker from the given comment and topic. Row
 * clicks and long clicks go through helper listeners that read the package-visible floor, comment
 * and listener fields, so bind and setActionListener must have run before those listeners do
 * anything. A tap on the praise area flips the praise state stored on the device and updates the
 * count in the label at once. It then sends a request whose result is only tracked.
 */
package com.cynotro.jiji.comment.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiTextView;
import com.cynotro.jiji.R;
import com.cynotro.jiji.comment.PraiseRequest;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.image.DateUtil;
import com.cynotro.jiji.image.ImageLoadUtil;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.prefs.CommentPraisePrefs;

public class CommentItemView extends RelativeLayout {

    private static final String TAG = CommentItemView.class.getSimpleName();

    /**
     * floor, listener and comment are package-visible because the click helper classes read them
     * directly at click time.
     */
    int floor = 0;

    OnCommentActionListener listener;

    private Topic topic;
    CommentItem comment;
    private boolean showUnreadTips = false;

    private RelativeLayout rootLayout;

    private ImageView iconImage;
    private EmojiTextView contentText;
    private TextView tipsText;
    private ImageView unreadTipsImage;

    // 赞的相关内容
    private RelativeLayout praiseLayout;
    private ImageView praiseImage;


    public CommentItemView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment_item, this);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        // Handlers are attached once here. They read the current fields when clicked, so rebinding
        // a recycled view needs no new listeners.
        rootLayout.setOnClickListener(new ItemClickListener(this));
        rootLayout.setOnLongClickListener(new ItemLongClickListener(this));

        iconImage = (ImageView) findViewById(R.id.icon_image);
        contentText = (EmojiTextView) findViewById(R.id.content_text);
        tipsText = (TextView) findViewById(R.id.tips_text);
        unreadTipsImage = (ImageView) findViewById(R.id.unread_tips_image);

        praiseImage = (ImageView) findViewById(R.id.praise_image);
        praiseLayout = (RelativeLayout) findViewById(R.id.praise_layout);
        praiseLayout.setOnClickListener(new PraiseClickListener(this));
    }

    public void bind(int floor, CommentItem data, Topic topic, boolean showUnreadTip) {
        this.floor = floor;
        this.comment = data;
        this.topic = topic;
        this.showUnreadTips = showUnreadTip;

        contentText.setText(comment.content);
        String tips = buildFloorText(this.floor, this.comment);
        tipsText.setText(tips);

        // Comments by the topic's author are tinted green. The user ids are compared only when
        // logged in.
        boolean isByTopicAuthor = UserSessionManager.getInstance().isLoggedIn() &&
                comment.userId.equals(topic.tag);
        if (isByTopicAuthor) {
            contentText.setTextColor(ResourceUtil.getColor(R.color.com_text_green));
        } else {
            contentText.setTextColor(ResourceUtil.getColor(R.color.comment_text_content));
        }

        iconImage.setTag(null);
        // A null or empty avatar sets the default header directly instead of calling the loader.
        if (comment.avatar != null && !comment.avatar.isEmpty()) {
            ImageLoadUtil.loadImage(comment.avatar, iconImage, R.drawable.ic_default_header);
        } else {
            iconImage.setImageResource(R.drawable.ic_default_header);
        }

        // 判断点赞状态
        boolean praised = CommentPraisePrefs.isPraised(getContext(),
                UserSessionManager.getInstance().getUserId(), comment.commentId);
        praiseImage.setSelected(praised);

        // A hidden comment still takes a list position and a floor number; only its content layout
        // is gone.
        if (comment.hidden) {
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }

        if (this.showUnreadTips) {
            unreadTipsImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so the row layout does not shift between read
            // and unread.
            unreadTipsImage.setVisibility(View.INVISIBLE);
        }
    }

    public void setActionListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Example: floor 3 with praiseCount 2 gives "3楼 <relative time> 2赞". With praiseCount 0 the
     * praise part is left off.
     */
    private String buildFloorText(int floor, CommentItem comment) {
        String lable;
        if (comment.praiseCount > 0) {
            lable = String.format("%d楼 %s %d赞",
                    floor,
                    DateUtil.formatRelativeTime(comment.pubTime),
                    comment.praiseCount);
        } else {
            lable = String.format("%d楼 %s",
                    floor,
                    DateUtil.formatRelativeTime(comment.pubTime));
        }

        return lable;
    }

    /**
     * Toggles praise optimistically: the stored flag and the count change before the request is
     * sent. PraiseResultListener only records the outcome and does not roll them back. The count
     * never goes below zero; unpraising a comment whose count is already 0 leaves 0.
     */
    final void onPraiseClicked() {
        boolean set = !CommentPraisePrefs.isPraised(getContext(), UserSessionManager.getInstance().getUserId(), comment.commentId);
        CommentPraisePrefs.setPraised(getContext(), UserSessionManager.getInstance().getUserId(), comment.commentId, set);
        if (set) {
            comment.praiseCount++;
        } else {
            comment.praiseCount--;
            if (comment.praiseCount < 0) {
                comment.praiseCount = 0;
            }
        }

        // 更新点赞的UI
        praiseImage.setSelected(set);

        String tips = buildFloorText(floor, comment);
        tipsText.setText(tips);

        // The request carries the new state: set true praises, false withdraws.
        PraiseRequest.PraiseParam params = new PraiseRequest.PraiseParam();
        params.commentId = comment.commentId;
        params.topicId = comment.topicId;
        params.set = set;

        PraiseRequest.PraiseCallback callback = new PraiseResultListener(this, params);
        new PraiseRequest().praise(params, callback);
    }
}
