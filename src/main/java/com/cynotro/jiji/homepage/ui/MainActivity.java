/*
 * Hosts the home screen: a tab strip over a view pager, a title bar with dot badges and a popup
 * menu, and the floating write-topic button. If loading has not run, onCreate sends the user back
 * to it. Otherwise it builds the views, registers manager and button listeners, then refreshes the
 * badges and starts the notify and update requests. onResume routes a logged-out user to the guide
 * page, and onDestroy removes the manager listeners that registerListeners added. Small listener
 * and handler classes are given this activity, and methods such as updateBadges, showPopupMenu and
 * handlePendingIntent are not private, so those classes can reach them.
 */
package com.cynotro.jiji.homepage.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.chat.ui.ChatDetailActivity;
import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.commonview.CollectDialog;
import com.cynotro.jiji.commonview.MessageDialog;
import com.cynotro.jiji.commonview.ScrollTabView;
import com.cynotro.jiji.commonview.TitleBarMain;
import com.cynotro.jiji.prefs.ActivityNotifyPrefs;
import com.cynotro.jiji.prefs.ChatUnreadPrefs;
import com.cynotro.jiji.prefs.CommentUnreadPrefs;
import com.cynotro.jiji.prefs.NotifyPrefs;
import com.cynotro.jiji.promo.dialog.PromoLauncher;
import com.cynotro.jiji.guide.ui.GuideActivity;
import com.cynotro.jiji.guide.ui.GuideManager;
import com.cynotro.jiji.homepage.animation.PhotoPickerDialog;
import com.cynotro.jiji.homepage.animation.TabStyle;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.loading.cache.LoadingIntentHolder;
import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.OperationInfo;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.posttopic.image.BitmapUtil;
import com.cynotro.jiji.posttopic.ui.PictureClipActivity;
import com.cynotro.jiji.setting.notify.ActiveNotify;
import com.cynotro.jiji.setting.notify.SystemNotify;
import com.cynotro.jiji.setting.notify.UpdateHelper;
import com.cynotro.jiji.share.JDShareActivity;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.vote.ui.PostVoteActivity;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;

public class MainActivity extends JDShareActivity {

	static final String TAG = MainActivity.class.getSimpleName();

    private static final int REQUEST_CODE_BASE = 10000;
    private static final int REQUEST_CODE_NEXT = REQUEST_CODE_BASE + 1;

	/**
	 * The activity's handler dispatches its messages to MainMessageHandler, which holds this
	 * activity.
	 */
	private Handler.Callback badgeCallback = new MainMessageHandler(this);
	Handler handler = new Handler(badgeCallback);

	/**
	 * Set in onCreate and replaced in onNewIntent; onResume reads its logout extra.
	 */
	private Intent launchIntent;
    /**
     * CLEAR_TOP closes any activities above an existing instance in the task, so callers return to
     * the home screen rather than stacking a second copy.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Same as start, plus a logout extra that makes onResume post the account-kicked notice before
     * it sends a logged-out user to the guide page.
     */
    public static void startWithLogout(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("logout", true);
        intent.setClass(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLogger.debug(TAG, "onCreate");

        // When loading has not run, this finishes and starts loading before any view or listener
        // is set up. Returning here leaves launchIntent null.
        if (!LoadingActivity.isLaunched()) {
            finish();
            LoadingActivity.start(this);
            return ;
        }

        // Views must exist before registerListeners, which sets the button listener, and before
        // refreshTitleBarState and updateBadges touch the title bar.
        launchIntent = getIntent();
		initViews();
		registerListeners();

		UpdateHelper.checkUpdate(this, true);

		postDelayedInit();

		refreshTitleBarState();
		checkNotice();
		requestUnreadNotifyCount();
		PromoLauncher.launch();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLogger.debug(TAG, "onNewIntent");
        // Replacing the stored intent lets the next onResume see the new logout extra; the delayed
        // init is queued again for it.
        this.launchIntent = intent;
		postDelayedInit();
	}

	@Override
    protected void onResume() {
        super.onResume();

        AppLogger.debug(TAG, "onResume");

        // not logged in: go to the guide page (launchIntent is null when onCreate sent us to loading)
        if (launchIntent != null && !UserSessionManager.getInstance().isLoggedIn()) {
            AppLogger.debug(TAG, "isLogined");
            if (launchIntent.getBooleanExtra("logout", false)) {
                // The message is handled on a later pass of the main loop, after GuideActivity has
                // been started and finish has been called.
                new Handler(new AccountKickedHandler(this)).sendEmptyMessage(0);
            }
            GuideActivity.start(this);
            finish();
        }

        // Set even when the branch above finishes the activity; onPause clears it again.
        foreground = true;
    }

    @Override
    protected void onPause() {
        AppLogger.debug(TAG, "onPause");
        foreground = false;
        super.onPause();
    }

	// scrolltab
	ScrollTabView tabView;
	ViewPager viewPager;
	HomepagePagerAdapter pagerAdapter;

	// title bar
	TitleBarMain titleBar;
	CollectDialog popupMenu;
    private RelativeLayout rootLayout;
	MessageDialog exitDialog;
	private PublicTopicBtnView publicTopicButton;
	private PublicTopicBtnView.Listener topicButtonListener;

	private ChatManager.ChatListener chatListener;

	private CommentManager.CommentListener eventListener;

	private UserSessionManager.UserSessionListener userListener;

	private void initViews() {
		setContentView(R.layout.activity_main);

        rootLayout = (RelativeLayout) findViewById(R.id.root_ly);

		// titleBar
		titleBar = (TitleBarMain) findViewById(R.id.title_bar);
		initTitleBar();

		// indicator scroll bar
		tabView = (ScrollTabView) findViewById(R.id.homepage_scroll_tab);
		tabView.setTabStyle(TabStyle.HOMEPAGE);
		tabView.setTabListener(new ScrollTabListener(this));

		// viewpager
		viewPager = (ViewPager) findViewById(R.id.homepage_viewpager);
		// Keeps up to two pages on each side of the current one alive, so nearby tabs are not
		// rebuilt on each swipe.
		viewPager.setOffscreenPageLimit(2);
		pagerAdapter = new HomepagePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

		// publictopic button
		publicTopicButton = (PublicTopicBtnView) findViewById(R.id.homepage_public_topic_view);
	}

	/**
	 * Only position 1 shows a guide, the friend-page one, attached to the top activity with this
	 * root layout.
	 */
	void showGuideAt(int position) {
		if (position == 1) {
			GuideManager.show(BaseActivity.getTopActivity(), GuideManager.GuideType.HomepageFriend, rootLayout);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			GuideManager.show(this, GuideManager.GuideType.Homepage, rootLayout);
		}
	}

	private void initTitleBar() {
		titleBar.setOnTopicListClickListener(new TopicListClickListener(this));
		titleBar.setOnCollectClickListener(new CollectClickListener(this));
		titleBar.setOnDiscoverClickListener(new DiscoverClickListener(this));
		titleBar.setOnMenuClickListener(new MenuClickListener(this));
		titleBar.setOnTitleClickListener(new TitleBarClickListener(this));

		updateBadges();
	}

    private void checkNotice() {
        if (!ActivityNotifyPrefs.isActivityNotified(UserSessionManager.getInstance().getUserId())) {
            new ActiveNotify().request(new LastActivityListener(this));
        }
    }

	final void dismissNotice() {
		ActivityNotifyPrefs.setActivityNotified(UserSessionManager.getInstance().getUserId(), false);
		refreshTitleBarState();
	}

	/**
	 * The menu dot shows when either the activity-notified flag or the hasReadNotify flag is set
	 * for the current user. It hides only when both are false.
	 */
	private void refreshTitleBarState() {
		// activity notify
		if (ActivityNotifyPrefs.isActivityNotified(UserSessionManager.getInstance().getUserId())) {
			titleBar.showMenuDot();
		} else{
			if (NotifyPrefs.hasReadNotify(UserSessionManager.getInstance().getUserId())) {
				titleBar.showMenuDot();
			} else {
				titleBar.hideMenuDot();
			}
		}

	}

	private void requestUnreadNotifyCount() {
	    new SystemNotify().request(new UnreadCountListener(this));
	}

	/**
	 * Clears the hasReadNotify flag; the dot stays if the activity flag is still set.
	 */
	final void clearNotifyDot() {
		NotifyPrefs.setHasReadNotify(UserSessionManager.getInstance().getUserId(), false);
		refreshTitleBarState();
	}

	/**
	 * Builds a new adapter and dialog on every call. popupMenu keeps the last one so
	 * notifyMenuChanged can redraw its rows.
	 */
	final void showPopupMenu() {
		PopupMenuAdapter adapter = new PopupMenuAdapter(this);
		popupMenu = new CollectDialog(this);
		popupMenu.setAdapter(adapter);
        popupMenu.setOnItemClickListener(new MenuItemClickListener(this, adapter));
		popupMenu.setOnDismissListener(new PopupDismissListener(this));
		popupMenu.show(rootLayout);
	}

	/**
	 * Redraws the menu rows so their New flags re-read the prefs; does nothing before the menu is
	 * first opened.
	 */
	final void notifyMenuChanged() {
		if (popupMenu != null) {
			popupMenu.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		handleBackExit();
	}

	/**
	 * The first back press collapses an expanded write button through the icon's click path, which
	 * does nothing while its tap lock is closed. A back press while the exit dialog is open
	 * dismisses it. Otherwise a new exit dialog is built. This method never finishes the activity
	 * itself.
	 */
	private void handleBackExit() {
		if (publicTopicButton.isExpanded()) {
			publicTopicButton.performWriteClick();
		} else if (exitDialog != null && exitDialog.isShowing()) {
			// To dismiss the dialog
			exitDialog.dismiss();
			exitDialog = null;
		} else {
			exitDialog = new MessageDialog(this);
			exitDialog.setTitleText(ResourceUtil.getString2(R.string.tips));
			exitDialog.setContentText(ResourceUtil.getString2(R.string.main_activity_exit_tips));
			exitDialog.setLeftButtonText(ResourceUtil.getString2(R.string.cancel));
			exitDialog.setLeftButtonListener(new DialogCloseListener(this));
			exitDialog.setRightButtonText(ResourceUtil.getString2(R.string.exit));
			exitDialog.setRightButtonListener(new DialogConfirmListener(this));
			exitDialog.show();
		}
	}

	/**
	 * The unread dot shows when the chat unread total or the comment unread count is above zero.
	 * Comment counts are checked only when chat has none.
	 */
	final void updateBadges() {
		String userId = UserSessionManager.getInstance().getUserId();
		boolean chatFlag = ChatUnreadPrefs.getUnreadTotal(userId) > 0 ? true : false;
		if (chatFlag) {
			titleBar.showUnreadDot();
		} else {
			titleBar.hideUnreadDot();
			boolean commentUnreadFlag = CommentUnreadPrefs.getCommentUnread(userId) > 0 ? true : false;
			if (commentUnreadFlag) {
				titleBar.showUnreadDot();
			} else {
				titleBar.hideUnreadDot();
			}
		}
	}

	/**
	 * Finishes at once and runs ApplicationRefreshTask 600 ms later on the calling thread's
	 * looper.
	 */
	final void restartDelayed() {
		finish();
		ApplicationRefreshTask refreshTask = new ApplicationRefreshTask(this);
		new Handler().postDelayed(refreshTask, 600);
	}

	/**
	 * Static, so every instance shares it, and isForeground reads it without an activity
	 * reference.
	 */
	private static boolean foreground;

    public static boolean isForeground() {
        return foreground;
    }

	/**
	 * Each listener is kept in a field so unregisterListeners can remove the same instance from
	 * its manager.
	 */
	private void registerListeners() {
		chatListener = new ChatDataChangeListener(this);
		ChatManager.getInstance().addGlobalListener(chatListener);

		eventListener = new MessageChangeListener(this);
		CommentManager.getInstance().addListener(eventListener);

		userListener = new SessionListener(this);
		UserSessionManager.getInstance().addListener(userListener);

		topicButtonListener = new PublicTopicBtnListener(this);
        publicTopicButton.setListener(topicButtonListener);
	}

	private void unregisterListeners() {
		ChatManager.getInstance().removeGlobalListener(chatListener);
		CommentManager.getInstance().removeListener(eventListener);
		UserSessionManager.getInstance().removeListener(userListener);
		chatListener = null;
		eventListener = null;
        userListener = null;
	}

	@Override
	protected void onDestroy() {
		AppLogger.debug(TAG, "onDestroy");
		unregisterListeners();
		super.onDestroy();
	}

	/**
	 * Checks held items in the order topic, comment, chat, operation. The first one found is
	 * cleared and opened and true is returned, so one call handles at most one item. Clearing
	 * before opening keeps the item from being opened again on the next call.
	 */
	final boolean handlePendingIntent() {
		// check topic
		Topic topicInfo = LoadingIntentHolder.getInstance().getTopic();
		if (topicInfo != null) {
			LoadingIntentHolder.getInstance().clearTopic();
			TopicDetailActivity.startTopicDetail(this, topicInfo);
			return true;
		}

		// check comment
		CommentItem commentInfo = LoadingIntentHolder.getInstance().getComment();
		if (commentInfo != null) {
			LoadingIntentHolder.getInstance().clearComment();
			TopicDetailActivity.startTopicDetailById(this, commentInfo.topicId);
			return true;
		}

		// check chat
		ChatMessage chatMessage = LoadingIntentHolder.getInstance().getChat();

		if (chatMessage != null) {
			LoadingIntentHolder.getInstance().clearChat();
			ChatDetailActivity.start(this, chatMessage.topicID, chatMessage.toUserID, chatMessage.fromUserID, chatMessage.toUserIconUrl, chatMessage.fromUserIconUrl);
            return true;
		}

		// check operation
		OperationInfo operationInfo = LoadingIntentHolder.getInstance().getOperation();

		if (operationInfo != null) {
			LoadingIntentHolder.getInstance().clearOperation();

			// An operation of any other type is still cleared and reported as handled without
			// opening anything.
			switch (operationInfo.type) {
			case OperationInfo.TYPE_TOPIC:
				TopicDetailActivity.startTopicDetail(this, operationInfo.topicInfo);
				break;
			case OperationInfo.TYPE_LINK:
				SimpleWebviewActivity.startActivity(this, operationInfo.title, operationInfo.linkUrl);
				break;
			default:
				break;
			}

			return true;
		}

		return false;
	}

	private void postDelayedInit() {
		// Each call uses its own Handler, so onCreate and onNewIntent each queue a separate
		// message to MainRefreshHandler 300 ms later.
		new Handler(new MainRefreshHandler(this)).sendEmptyMessageDelayed(0, 300);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Photos pass through the clip screen. Camera or album results open PictureClipActivity
		// with request code 3, and a successful clip result opens PostVoteActivity with the
		// clipped image path. Missing album data or a missing URI ends the chain without any
		// message.
		switch (requestCode) {
			case PhotoPickerDialog.TYPE_CAMERA:
				if (resultCode == RESULT_OK) {
					PictureClipActivity.start(this, BitmapUtil.getOrigImagePath(), 3);
				}

				break;
			case PhotoPickerDialog.TYPE_ALBUM:
				if (resultCode == RESULT_OK) {
					if (data == null) {
						break;
					}

					Uri photoUri = data.getData();
					if (photoUri == null) {
						break;
					}

                    PictureClipActivity.start(this, photoUri, 3);
				}

				break;
			case 3:
				if (resultCode == RESULT_OK) {
                    PostVoteActivity.start(this, "17", BitmapUtil.getClipImagePath());
				}

				break;
            default:
                break;
		}
	}

    /**
     * Maps tab positions 0, 1 and 2 to tracked indices 1, 2 and 3; any other position is tracked
     * as -1.
     */
    public void trackTab(int position) {
        int index = -1;
        switch (position) {
            case 0:
                index = 1;
                break;
            case 1:
                index = 2;
                break;
            case 2:
                index = 3;
                break;
        }
        EventTracker.trackHomepageClick(index);
    }

}
