/*
 * A list item that shows one topic in one of three layouts and hands taps on its parts to action
 * methods. The constructor inflates topic_item into this view, sizes the background to a 4:3 box
 * and gives each wired part a listener object holding this view; the action methods are
 * package-visible so those objects can call back into them. bindTopic must run before any action,
 * since every action reads the topic field; it picks a layout from topic.status and fills in
 * counts and praise state. Praise and subscribe state come from per-user prefs keyed on
 * topic.title, and the actions share the topic, listener and popupWindow fields.
 */
package com.cynotro.jiji.topic.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiTextView;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.common.util.NetworkUtil;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.prefs.TopicPraisePrefs;
import com.cynotro.jiji.prefs.TopicRemovePrefs;
import com.cynotro.jiji.prefs.TopicSubscribePrefs;
import com.cynotro.jiji.discover.ui.SubjectDetailActivity;
import com.cynotro.jiji.image.ShareUtil;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicImageLoader;
import com.cynotro.jiji.model.json.TopicJson;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.topic.api.PraiseTopicApi;
import com.cynotro.jiji.topic.api.SubscribeTopicApi;
import com.cynotro.jiji.vote.ui.VoteItemContainer;

/**
 * 话题信息
 */
public class TopicItemView extends RelativeLayout {

    private static final String TAG = TopicItemView.class.getSimpleName();

    /**
     * Set only by bindTopic; every action method dereferences it, so calling one before the first
     * bind throws a NullPointerException.
     */
    Topic topic;

    /**
     * Optional; each callback site checks it for null, so praise and remove still update prefs and
     * counts without one.
     */
    private TopicItemListener listener = null;
    private boolean frozen = false;

    /* 顶部主体内容 */
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private ImageView backgroundImage;
    private EmojiTextView contentText;
    private TextView subjectTitleText;
    private ImageView attachIconImage;

    /* 底部按钮 */
    private TextView relationshipText;
    private TextView praiseText;
    private TextView commentText;
    private ImageView shareImage;
    private ImageView moreActionImage;
    private View bottomDivider;

    /* 投票功能相关 */
    private VoteItemContainer voteContainer;

    public TopicItemView(Context context) {
        super(context);

        initViews();
    }

    public void setListener(TopicItemListener listener) {
        this.listener = listener;
    }

    private void initViews() {

        // Inflating with this view as root attaches the layout's children here, which the
        // findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.topic_item, TopicItemView.this);

        this.rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
        this.contentLayout = (RelativeLayout)findViewById(R.id.content_layout);
        this.backgroundImage = (ImageView)findViewById(R.id.bkg_image);
        this.contentText = (EmojiTextView)findViewById(R.id.content_text);
        this.subjectTitleText = (TextView)findViewById(R.id.subject_title_text);
        this.attachIconImage = (ImageView)findViewById(R.id.attach_icon_image);
        this.relationshipText = (TextView)findViewById(R.id.relationship_text);
        this.praiseText = (TextView)findViewById(R.id.praise_text);
        this.commentText = (TextView)findViewById(R.id.comment_text);
        this.shareImage = (ImageView)findViewById(R.id.share_image);
        this.moreActionImage = (ImageView)findViewById(R.id.more_action_image);
        this.bottomDivider = findViewById(R.id.bottom_divider);
        this.voteContainer = (VoteItemContainer)findViewById(R.id.vote_container);

        // 调整背景大小，宽满屏，高3：4
        resizeBackground();

        // Listeners are set once here and not in bindTopic, so a rebound view keeps them, and the
        // action methods read the current topic field at click time.
        backgroundImage.setOnClickListener(new ContentClickListener(this));
        contentText.setOnClickListener(new TopicCloseClickListener(this));
        subjectTitleText.setOnClickListener(new SubjectClickListener(this));
        shareImage.setOnClickListener(new ForwardClickListener(this));
        praiseText.setOnClickListener(new LoginGatedDialogListener(this));
        commentText.setOnClickListener(new TopicCommentClickListener(this));
        moreActionImage.setOnClickListener(new LoginGatedFilterListener(this));
        attachIconImage.setOnClickListener(new AlarmToastClickListener(this));
        voteContainer.setLabelListener(new VoteLabelListener(this));
        voteContainer.setClickListener(new VoteItemContainerListener(this));
        rootLayout.setOnClickListener(new TopicHideClickListener(this));
    }

    /**
     * Status 0 gives the text update layout, 1 the vote layout and 2 the picture cover; any other
     * status matches no case, so the views keep whatever the previous bind left.
     */
    public void bindTopic(Topic topic) {

        this.topic = topic;

        // 根据话题的状态和样式来设置，大的模式
        switch (this.topic.status) {
            case 0: {
                // setDisplayMode runs first because it resets visibilities; the lines after it
                // override some of them, such as the subject title and the attach icon.
                setDisplayMode(DISPLAY_MODE_UPDATE);

                // 内容文本
                contentText.setText(this.topic.content);

                // 调整字体颜色
                int color = getContext().getResources().getColor(R.color.post_topic_edit_color_black);
                contentText.setTextColor(color);

                // Inside a subject's detail page the subject title stays hidden even when the
                // topic has one.
                boolean isSubject = getContext() instanceof SubjectDetailActivity;

                // 专辑标题以话题的为主
                if (topic.subject == null || TextUtils.isEmpty(topic.subject.subjectTitle) || isSubject) {
                    subjectTitleText.setVisibility(View.GONE);
                } else {
                    subjectTitleText.setVisibility(View.VISIBLE);
                    // For a subject titled Music this shows #Music.
                    subjectTitleText.setText("#" + topic.subject.subjectTitle);
                }

                // 关系标签
                relationshipText.setText(TopicJson.getTopicLabel(this.topic));

                // 点赞信息
                praiseText.setText(String.valueOf(this.topic.praiseCount));
                // Praise state comes from local prefs for the current user and topic.title rather
                // than from the topic, so a toggle made by onPraiseClick shows after rebinding.
                if (TopicPraisePrefs.isPraised(getContext(), UserSessionManager.getInstance().getUserId(), this.topic.title)) {
                    praiseText.setSelected(true);
                } else {
                    praiseText.setSelected(false);
                }

                // 点评信息
                commentText.setText(String.valueOf(this.topic.commentCount));

                // 是否有附件 (attachInfo is parsed into topic.user only when present)
                if (topic.user != null) {
                    attachIconImage.setVisibility(View.VISIBLE);
                } else {
                    attachIconImage.setVisibility(View.GONE);
                }

                // Mode 1 loads the cover at the image view's current size and drops the text's
                // minimum height; any other mode hides the image and gives the text a 40 dp
                // minimum so the item keeps some height.
                if (topic.style.bkgImageMode == 1) {
                    backgroundImage.setVisibility(View.VISIBLE);
                    TopicImageLoader.loadTopicBackground(backgroundImage, topic, backgroundImage.getWidth(), backgroundImage.getHeight());
                    contentText.setMinHeight(0);
                } else {
                    backgroundImage.setVisibility(View.GONE);
                    int minHeight = DisplayUtil.dipToPx(getContext(), 40);
                    contentText.setMinHeight(minHeight);
                }

                break;
            }
            case 1: {

                // Vote mode hides the text, subject, relationship and attach views and shows the
                // vote container in their place.
                setDisplayMode(DISPLAY_MODE_VOTE);

                // 投票信息
                voteContainer.bind(topic);

                // 点赞信息
                praiseText.setText(String.valueOf(this.topic.praiseCount));

                // 点评信息
                commentText.setText(String.valueOf(this.topic.commentCount));

                if (TopicPraisePrefs.isPraised(getContext(), UserSessionManager.getInstance().getUserId(), this.topic.title)) {
                    praiseText.setSelected(true);
                } else {
                    praiseText.setSelected(false);
                }

                break;
            }
            // The background, praise and comment information are updated here.
            case 2: {
                // Picture mode hides contentLayout; the text, subject and relationship views are
                // not rebound here.
                setDisplayMode(DISPLAY_MODE_PIC);

                // 封面的信息
                backgroundImage.setVisibility(View.VISIBLE);
                TopicImageLoader.loadTopicBackground(backgroundImage, topic, backgroundImage.getWidth(), backgroundImage.getHeight());

                praiseText.setText(String.valueOf(this.topic.praiseCount));
                commentText.setText(String.valueOf(this.topic.commentCount));
                // Same per-user prefs lookup as the other cases, written as a single call.
                praiseText.setSelected(TopicPraisePrefs.isPraised(getContext(), UserSessionManager.getInstance().getUserId(), this.topic.title));

                break;
            }
        }
    }

    /**
     * Each value equals the topic.status that bindTopic maps to it.
     */
    private static final int DISPLAY_MODE_UPDATE = 0; // 动态
    private static final int DISPLAY_MODE_VOTE = 1; // 投票
    private static final int DISPLAY_MODE_PIC = 2; // 话图封面

    // 大的显示模式调整
    private void setDisplayMode(int displayMode) {
        // Only changes visibility, and an unknown mode changes nothing; the picture mode leaves
        // the text, subject and relationship views at their last visibility.
        switch (displayMode) {
            case DISPLAY_MODE_UPDATE: {
                voteContainer.setVisibility(View.GONE);

                backgroundImage.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);

                contentText.setVisibility(View.VISIBLE);
                subjectTitleText.setVisibility(View.VISIBLE);
                relationshipText.setVisibility(View.VISIBLE);
                attachIconImage.setVisibility(View.VISIBLE);

                break;
            }
            case DISPLAY_MODE_VOTE: {
                voteContainer.setVisibility(View.VISIBLE);

                backgroundImage.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                contentText.setVisibility(View.GONE);
                subjectTitleText.setVisibility(View.GONE);
                relationshipText.setVisibility(View.GONE);
                attachIconImage.setVisibility(View.GONE);

                break;
            }
            case DISPLAY_MODE_PIC: {
                voteContainer.setVisibility(View.GONE);

                backgroundImage.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);

                attachIconImage.setVisibility(View.GONE);

                break;
            }
        }
    }

    // 禁用内容区域的点击，并调整底部分割线
    public void disableClicks() {

        // Nothing restores the removed listeners or the divider, so this lasts for the life of the
        // view, even across later bindTopic calls; the divider height is set as a raw 1 px.
        backgroundImage.setClickable(false);
        backgroundImage.setOnClickListener(null);

        contentLayout.setClickable(false);
        contentLayout.setOnClickListener(null);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bottomDivider.getLayoutParams();
        params.height = 1;
        bottomDivider.setLayoutParams(params);
        bottomDivider.setBackgroundResource(R.color.com_divider_gray_1);

        frozen = true;
    }

    // 调整背景大小，宽满屏，高3：4
    private void resizeBackground() {
        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        // With a 1080 px wide screen the image becomes 1080 by 810; multiplying before dividing
        // keeps the integer result close, e.g. 1081 gives 3243 / 4 = 810.
        int height = screenWidth * 3 / 4;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)backgroundImage.getLayoutParams();
        params.width = screenWidth;
        params.height = height;

        backgroundImage.setLayoutParams(params);
    }

    private void onAttachView(View v) {
    }

    private void onDetachView(View v) {
    }

    /**
     * Offline, nothing changes beyond a toast. Otherwise the new state is the opposite of the
     * stored one and is applied to the prefs, the count and the button before the request is sent,
     * so the screen does not wait for the server; StatReportCallback receives the same params, and
     * TopicNotifier and the listener are told last.
     */
    final void onPraiseClick() {

        if (!NetworkUtil.isNetworkAvailable(AppEnv.getContext())) {
            ToastUtil.show(R.string.error_tips_network_unavailable);

            return;
        }

        boolean praised = false; // 点击后的点赞状态
        // The new praise state is the inverse of what the prefs hold for this user and topic.
        if (!TopicPraisePrefs.isPraised(getContext(), UserSessionManager.getInstance().getUserId(), topic.title)) {
            praised = true;
        } else {
            praised = false;
        }

        // 马上在本地修改状态
        TopicPraisePrefs.setPraised(getContext(), UserSessionManager.getInstance().getUserId(), topic.title, praised);

        // The prefs were written before the request, so a fast second tap reads the new state and
        // toggles back.
        if (praised) {
            topic.praiseCount++;
            praiseText.setText(String.valueOf(topic.praiseCount));
            praiseText.setSelected(true);
            onAttachView(praiseText);
        } else {
            topic.praiseCount--;
            // Clamp: unpraising a topic at 0 would give -1, which is held at 0.
            if (topic.praiseCount < 0) {
                topic.praiseCount = 0;
            }
            praiseText.setText(String.valueOf(topic.praiseCount));
            praiseText.setSelected(false);
            onDetachView(praiseText);
        }

        PraiseTopicApi.PraiseTopicParams params = new PraiseTopicApi.PraiseTopicParams();
        // topic.title is sent as the topic id, the same key the prefs use.
        params.topicId = topic.title;
        params.praised = praised;

        StatReportCallback callback = new StatReportCallback(this, params);

        PraiseTopicApi api = new PraiseTopicApi();
        api.submit(params, callback);

        // The topic object passed here already carries the new praiseCount.
        TopicNotifier.getInstance().notifyTopicFieldChanged(0, this.topic);

        if (listener != null) {
            listener.onTopicStateChanged(topic, praised);
        }
    }

    /**
     * Reached from ContentClickListener; without a listener the tap does nothing.
     */
    final void onCommentClick() {
        if (listener != null) {
            listener.onTopicClicked(topic);
        }
    }

    // 更多操作弹窗
    PopupWindow popupWindow;

    /**
     * Acts as a toggle: a tap while the menu shows closes it and clears the field, otherwise a new
     * window is built, so the subscribe label always matches the prefs at the time it opens.
     */
    final void showMoreMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            ViewGroup contentView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.more_action_popupwindow, null);

            boolean isSubscribe = TopicSubscribePrefs.isSubscribed(AppEnv.getContext(), UserSessionManager.getInstance().getUserId(), topic.title);

            TextView subscribeText = (TextView)contentView.findViewById(R.id.subscribe_text);

            if (!isSubscribe) {
                subscribeText.setText(R.string.topic_action_subscribe);
            } else {
                subscribeText.setText(R.string.topic_action_unsubscribe);
            }
            subscribeText.setOnClickListener(new SubscribeMenuClickListener(this));

            View complainText = contentView.findViewById(R.id.complain_text);
            complainText.setOnClickListener(new ShareMenuClickListener(this));

            View removeText = contentView.findViewById(R.id.remove_text);
            removeText.setOnClickListener(new FavoriteMenuClickListener(this));

            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Being focusable, with a background drawable and outside touch enabled, the window
            // closes on a tap outside it.
            popupWindow = new PopupWindow(contentView, width, height, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            View anchor = moreActionImage;
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            int xOffset = DisplayUtil.dipToPx(getContext(), 40);
            int yOffset = DisplayUtil.dipToPx(getContext(), 20);

            // 默认在按钮上方弹出
            int yPos = -DisplayUtil.dipToPx(getContext(), 120) - moreActionImage.getHeight() - yOffset;

            int minTopSpace = DisplayUtil.dipToPx(getContext(), 80);

            // showAsDropDown offsets from the anchor's bottom edge, so a negative y lifts the
            // window above the button. Taking 120, 20 and 80 dp as 120, 20 and 80 px with a 48 px
            // button, yPos is -188; a button at screen y 300 gives 112, above 80, so the menu
            // opens above, while one at y 200 gives 12 and the menu opens 20 px below.
            if (location[1] + yPos > minTopSpace) {
                // 保证 y 坐标不小于预设定的值
                popupWindow.showAsDropDown(anchor, xOffset, yPos);
            } else {
                // 上方空间不足时显示在按钮下方
                popupWindow.showAsDropDown(anchor, xOffset, yOffset);
            }
        }
    }

    // 确认是否订阅回调
    final void onSubscribeToggle() {

        if (!NetworkUtil.isNetworkAvailable(AppEnv.getContext())) {
            ToastUtil.show(R.string.error_tips_network_unavailable);

            return;
        }

        // Unlike onPraiseClick this writes no prefs and changes no view; it only sends the inverse
        // of the stored subscribe state, with the params also handed to SubscribeCallback.
        boolean sub = !TopicSubscribePrefs.isSubscribed(AppEnv.getContext(), UserSessionManager.getInstance().getUserId(), topic.title);

        SubscribeTopicApi.SubscribeTopicParams params = new SubscribeTopicApi.SubscribeTopicParams();
        params.topicId = topic.title;
        params.subscribed = sub;

        SubscribeCallback callback = new SubscribeCallback(this, params);

        SubscribeTopicApi api = new SubscribeTopicApi();
        api.submit(params, callback);
    }

    /**
     * Needs the network like praise and subscribe; the dialog opens on the top activity rather
     * than on this view's context.
     */
    final void onComplainClick() {

        if (!NetworkUtil.isNetworkAvailable(AppEnv.getContext())) {
            ToastUtil.show(R.string.error_tips_network_unavailable);

            return;
        }

        // 弹出举报面板
        ComplainListenerImpl complainListener = new ComplainListenerImpl(this);

        BaseActivity top = BaseActivity.getTopActivity();
        ComplainDialog dialog = new ComplainDialog(top, topic, complainListener);
        dialog.show();
    }

    /**
     * Works offline: the topic is marked removed in prefs for this user, then the listener and
     * then TopicNotifier are told.
     */
    final void onRemoveClick() {
        TopicRemovePrefs.setRemoved(getContext(), UserSessionManager.getInstance().getUserId(), topic.title, true);

        if (listener != null) {
            listener.onTopicHidden(topic);
        }

        TopicNotifier.getInstance().notifyTopicRemoved(topic);
    }

    final void onForwardClick() {

        // Shares from the top activity, then records the share event under topic.title.
        ShareUtil.shareTopic(BaseActivity.getTopActivity(), topic);

        // 埋点分享统计
        EventTracker.trackTopicShare(topic.title, 100);
    }

    final void onSubjectClick() {
        // A topic without a subject ignores the tap.
        if (topic.subject != null) {
            SubjectDetailActivity.start(BaseActivity.getTopActivity(), topic.subject);
        }
    }
}
