package com.cynotro.jiji.collect.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.commonview.JDScrollLayout;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.prefs.ChatUnreadPrefs;
import com.cynotro.jiji.prefs.CommentUnreadPrefs;
import com.cynotro.jiji.user.UserSessionManager;

/**
 * 收藏页: page 0 lists the collected topics, page 1 the chats. The tabs carry the unread counts,
 * which follow every chat and comment event.
 */
public class CollectActivity extends BaseActivity {

    private static final String TAG = CollectActivity.class.getSimpleName();

    static final int PAGE_TOPIC = 0;
    static final int PAGE_CHAT = 1;

    Handler handler = new Handler(new ActivityMessageHandler(this));

    int currentPage = PAGE_TOPIC;

    private TitleBar titleBar;
    private JDScrollLayout scrollLayout;
    private TextView topicTabText;
    private TextView chatTabText;
    private TextView topicBadgeText;
    private TextView chatBadgeText;
    private View topicIndicator;
    private View chatIndicator;

    private CollectTopicFragment topicFragment;
    private CollectChatFragment chatFragment;

    private ChatManager.ChatListener chatListener;
    private CommentManager.CommentListener commentListener;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CollectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        initViews();
        initFragments(savedInstanceState);
        registerListeners();

        updateTabTitle(currentPage);
        updateTabIndicator(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTabBadges();
    }

    @Override
    protected void onDestroy() {
        unregisterListeners();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.collect_title));
        titleBar.setRightImage(R.drawable.ic_collect_refresh);
        titleBar.setRightButtonVisibility(View.VISIBLE);
        titleBar.setRightClickListener(new RefreshClickListener(this));

        topicTabText = (TextView) findViewById(R.id.collect_tab_topic_text);
        chatTabText = (TextView) findViewById(R.id.collect_tab_chat_text);
        topicBadgeText = (TextView) findViewById(R.id.collect_tab_topic_badge);
        chatBadgeText = (TextView) findViewById(R.id.collect_tab_chat_badge);
        topicIndicator = findViewById(R.id.collect_tab_topic_indicator);
        chatIndicator = findViewById(R.id.collect_tab_chat_indicator);

        findViewById(R.id.collect_tab_topic).setOnClickListener(new ViewModeClickListener(this));
        findViewById(R.id.collect_tab_chat).setOnClickListener(new SortModeClickListener(this));

        scrollLayout = (JDScrollLayout) findViewById(R.id.collect_scroll_layout);
        scrollLayout.setOnPageChangeListener(new ScrollPageListener(this));
    }

    private void initFragments(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // Restored by the fragment manager after a configuration change.
            topicFragment = (CollectTopicFragment) fragmentManager.findFragmentById(R.id.collect_topic_container);
            chatFragment = (CollectChatFragment) fragmentManager.findFragmentById(R.id.collect_chat_container);
        }
        if (topicFragment == null || chatFragment == null) {
            topicFragment = new CollectTopicFragment();
            chatFragment = new CollectChatFragment();
            fragmentManager.beginTransaction()
                    .replace(R.id.collect_topic_container, topicFragment)
                    .replace(R.id.collect_chat_container, chatFragment)
                    .commit();
        }
    }

    private void registerListeners() {
        chatListener = new ChatMessageListener(this);
        ChatManager.getInstance().addGlobalListener(chatListener);
        commentListener = new ListDataListener(this);
        CommentManager.getInstance().addListener(commentListener);
    }

    private void unregisterListeners() {
        ChatManager.getInstance().removeGlobalListener(chatListener);
        CommentManager.getInstance().removeListener(commentListener);
    }

    /**
     * Refreshes the unread counts on both tabs.
     */
    void updateTabBadges() {
        String userId = UserSessionManager.getInstance().getUserId();
        showBadge(topicBadgeText, CommentUnreadPrefs.getCommentUnread(userId));
        showBadge(chatBadgeText, ChatUnreadPrefs.getUnreadTotal(userId));
    }

    private void showBadge(TextView badge, int count) {
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    void onChatCollectDeleted() {
        updateTabBadges();
    }

    /**
     * Reloads the page on show and brings it back to its top.
     */
    void refresh() {
        if (currentPage == PAGE_TOPIC) {
            topicFragment.reloadTopics();
            topicFragment.scrollToTop();
        } else {
            chatFragment.loadChats();
            chatFragment.scrollToTop();
        }
        updateTabBadges();
    }

    void updateTabTitle(int page) {
        topicTabText.setSelected(page == PAGE_TOPIC);
        chatTabText.setSelected(page == PAGE_CHAT);
    }

    void updateTabIndicator(int page) {
        topicIndicator.setVisibility(page == PAGE_TOPIC ? View.VISIBLE : View.INVISIBLE);
        chatIndicator.setVisibility(page == PAGE_CHAT ? View.VISIBLE : View.INVISIBLE);
    }

    void switchPage(int page) {
        if (page == currentPage) {
            return;
        }
        scrollLayout.snapToPage(page);
        updateTabTitle(page);
        updateTabIndicator(page);
        currentPage = page;
    }
}
