package com.cynotro.jiji.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cynotro.jiji.R;
import com.cynotro.jiji.prefs.ActivityNotifyPrefs;
import com.cynotro.jiji.prefs.NotifyPrefs;
import com.cynotro.jiji.user.UserSessionManager;

/**
 * Home screen header: topic-list, collect, discover and menu buttons around the title. The
 * collect button carries the unread dot (chats and topic comments live there) and the menu
 * button the news dot.
 */
public class TitleBarMain extends RelativeLayout {

    private View topicListButton;
    private View collectButton;
    private View discoverButton;
    private View menuButton;
    private View titleText;
    private View unreadDot;
    private View menuDot;

    public TitleBarMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.title_bar_main, this);
        topicListButton = findViewById(R.id.title_main_topic_list);
        collectButton = findViewById(R.id.title_main_collect);
        discoverButton = findViewById(R.id.title_main_discover);
        menuButton = findViewById(R.id.title_main_menu);
        titleText = findViewById(R.id.title_main_title);
        unreadDot = findViewById(R.id.title_main_unread_dot);
        menuDot = findViewById(R.id.title_main_menu_dot);
    }

    public void setOnTopicListClickListener(OnClickListener listener) {
        topicListButton.setOnClickListener(listener);
    }

    public void setOnCollectClickListener(OnClickListener listener) {
        collectButton.setOnClickListener(listener);
    }

    public void setOnDiscoverClickListener(OnClickListener listener) {
        discoverButton.setOnClickListener(listener);
    }

    public void setOnMenuClickListener(OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleText.setOnClickListener(listener);
    }

    public void showMenuDot() {
        menuDot.setVisibility(VISIBLE);
    }

    public void hideMenuDot() {
        menuDot.setVisibility(GONE);
    }

    public void showUnreadDot() {
        unreadDot.setVisibility(VISIBLE);
    }

    public void hideUnreadDot() {
        unreadDot.setVisibility(GONE);
    }

    /**
     * Recomputes the menu dot from the stored flags of the current user: shown while a new
     * activity is flagged or system notices are unread.
     */
    public void updateRedDot() {
        String userId = UserSessionManager.getInstance().getUserId();
        if (ActivityNotifyPrefs.isActivityNotified(userId) || NotifyPrefs.hasReadNotify(userId)) {
            showMenuDot();
        } else {
            hideMenuDot();
        }
    }
}
