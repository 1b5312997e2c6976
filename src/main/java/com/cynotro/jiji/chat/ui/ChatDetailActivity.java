/*
 * Shows one private chat between two users about a single topic, including the chat history, the
 * text and picture composer, and the topic's praise and comment summary. onCreate reads the intent
 * extras, then either fetches operations for a topic already in the local database or requests the
 * topic from the server first, while a loading layer covers the screen. initData attaches the
 * adapter, registers the chat and image listeners, and starts LoadRecordsTask, which replaces the
 * record list on the main thread. The records list and the recordsById map hold the same
 * ChatMessage objects, so every add or remove must update both. Sending stores the message locally
 * and shows it at once; text then goes straight to ChatManager, and a picture first goes through a
 * signature request and an upload. Delayed work such as scrolling and panel setup runs through a
 * Handler whose callback is created from this activity.
 */
package com.cynotro.jiji.chat.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiEditText;
import com.ixlefen.EmojiGroupView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.common.util.FileUtil;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.NetworkUtil;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.chat.message.ChatImageCache;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.chat.message.BanChatRequester;
import com.cynotro.jiji.chat.message.ChatOperationApi;
import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.commonview.JDCommonLayout;
import com.cynotro.jiji.commonview.JDErrorLayout;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.MessageDialog;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.guide.ui.GuideManager;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.TopicComment;
import com.cynotro.jiji.model.json.TopicImageLoader;
import com.cynotro.jiji.posttopic.image.BitmapUtil;
import com.cynotro.jiji.chat.message.QiniuSignRequester;
import com.cynotro.jiji.posttopic.image.QiniuUploader;
import com.cynotro.jiji.prefs.ChatSessionPrefs;
import com.cynotro.jiji.prefs.DailyRemainPrefs;
import com.cynotro.jiji.prefs.TopicUserFlags;
import com.cynotro.jiji.topic.api.MultiTopicApi;
import com.cynotro.jiji.user.UserSessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Most callbacks are separate listener classes built with a reference to this activity, which is
 * why many fields and methods are package-private or final rather than private.
 */
public class ChatDetailActivity extends BaseActivity {

    final static String TAG = ChatDetailActivity.class.getSimpleName();

    private static final String EXTRA_TOPIC_ID = "topicID";
    private static final String EXTRA_OWN_USER_ID = "ownUserID";
    private static final String EXTRA_OTHER_USER_ID = "otherUserID";
    private static final String EXTRA_OWN_USER_ICON_URL = "ownUserIconUrl";
    private static final String EXTRA_OTHER_USER_ICON_URL = "otherUserIconUrl";

    /**
     * Message codes for the Handler built from handlerCallback; the shown code posts 2 (scroll)
     * and 100 (panel setup) and removes 0, 1 and 2 in onDestroy.
     */
    private static final int MSG_ADD_RECORD = 0;
    private static final int MSG_SEND_RESULT = 1;
    private static final int MSG_SCROLL_TO_END = 2;
    private static final int MSG_TOPIC_LOADED = 3;
    private static final int MSG_INIT_PANEL = 100;
    private static final int MSG_SHOW_EMOJI_PANEL = 200;

    /**
     * Request codes matched in onActivityResult; camera and gallery each lead to the clip screen,
     * which returns under code 3.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CLIP = 3;

    /**
     * The six minute gap used by addRecord, removeRecord and queryMessages.
     */
    private static final int MIN_TIME_GAP_MS = 360000;
    /**
     * Minimum idle time in milliseconds before addRewardIfIdle grants a reward on resume.
     */
    private static final int REFRESH_INTERVAL_MS = 5000;
    RelativeLayout rootLayout;
    TitleBar titleBar;
    boolean isOwner;
    boolean needsRefresh = false;
    /**
     * Index from chatID to the same ChatMessage objects held in records, used for lookups by
     * resend and upload callbacks.
     */
    HashMap<String, ChatMessage> recordsById = new HashMap();
    /**
     * Display order of the chat; the adapter reads this list directly, so call refreshAdapter
     * after any change.
     */
    ArrayList<ChatMessage> records = new ArrayList();
    Topic topic;
    boolean burnEnabled;
    ChatImagePreview imagePreview;
    private TextView imageText;
    TextView burnText;
    TextView phizButton;

    ChatRecordAdapter adapter;
    EmojiEditText publicEdit;
    private TextView publicButton;
    PullToRefreshListView recordList;

    private JDCommonLayout commonLayout;
    private JDErrorLayout.ErrorLayoutListener errorListener;
    private ChatManager.ChatListener chatListener;
    private ChatImageCache.ImageDownloadListener imageDownloadListener;
    EmojiGroupView emojiView;
    PopupWindow actionPopup;
    View remarkView;
    private boolean hasSyncedRecords = false;

    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    boolean isUserBanned;
    boolean isSelfBanned = false;
    long lastActiveTime;
    ChatRecordItemView.ChatRecordListener itemListener;
    ArrayList<TopicComment> topicComments = new ArrayList();
    String topicId;
    String ownUserId;
    String otherUserId;
    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor wraps it in the Handler.
     */
    private Handler.Callback handlerCallback = new ChatDetailHandler(this);
    Handler handler;
    private String ownUserIconUrl;
    private String otherUserIconUrl;

    /**
     * Silently does nothing when the context or any of the three ids is null; the two icon URLs
     * may be null and are passed through as they are.
     */
    public static void start(Context context, String topicID, String ownUserID, String otherUserID, String ownUserIconUrl, String otherUserIconUrl)
    {
        if (context == null)
        {
            return;
        }

        if ((topicID == null) || (ownUserID == null) || (otherUserID == null))
        {
            return;
        }
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicID);
        intent.putExtra(EXTRA_OWN_USER_ID, ownUserID);
        intent.putExtra(EXTRA_OTHER_USER_ID, otherUserID);
        intent.putExtra(EXTRA_OWN_USER_ICON_URL, ownUserIconUrl);
        intent.putExtra(EXTRA_OTHER_USER_ICON_URL, otherUserIconUrl);
        context.startActivity(intent);
    }

    public ChatDetailActivity() {
        // A Handler created with no Looper argument binds to the constructing thread's looper,
        // which for an activity is the main thread.
        this.handler = new Handler(handlerCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // init image caches
        ChatImageCache.getInstance();
        // Extras must be read before initViews, because updateTitle inside it needs the user ids,
        // the topic id and isOwner.
        loadExtras(getIntent());
        initViews();
        // A topic cached locally lets the screen skip the topic request and go straight to
        // fetching its praise and comment operations.
        if (this.topic != null) {
            loadTopicDetail();
        } else {
            loadTopicInfo(this.topicId);
        }
        // The loading layer is added last so that it sits above the views inflated by initViews.
        showCommonView();
    }

    private void loadExtras(Intent intent) {
        this.topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
        this.ownUserId = intent.getStringExtra(EXTRA_OWN_USER_ID);
        this.otherUserId = intent.getStringExtra(EXTRA_OTHER_USER_ID);
        this.ownUserIconUrl = intent.getStringExtra(EXTRA_OWN_USER_ICON_URL);
        this.otherUserIconUrl = intent.getStringExtra(EXTRA_OTHER_USER_ICON_URL);
        // The topic is null when it isn't in the local database, and in that case isOwner is false
        // until something sets it again.
        this.topic = UserTopicInfoDatabase.getInstance().getTopic(this.topicId);
        // The current user owns the topic when the topic's tag equals their id; this choice later
        // decides title text, bubble side and the request's user order.
        this.isOwner = ((this.topic != null) && (this.topic.tag.equals(this.ownUserId)));
        // Loads the stored ban flag for this topic and user pair; it decides the ban menu label
        // and the isBan value sent by toggleBan.
        this.isUserBanned = TopicUserFlags.getTopicUserFlag(this.topicId, this.ownUserId, this.otherUserId);
    }

    private void initViews() {
        setContentView(R.layout.activity_chat_detail);
        this.rootLayout = (RelativeLayout)findViewById(R.id.chat_detail_root_ly);
        this.titleBar = ((TitleBar)findViewById(R.id.chat_detail_titlebar));
        updateTitle();
        this.titleBar.setOnBackClickListener(new ChatMenuClickListener(ChatDetailActivity.this));
        this.titleBar.setRightImage(R.drawable.chat_detail_action_selector);
        this.titleBar.setRightButtonVisibility(View.VISIBLE);
        this.titleBar.setRightClickListener(new ShowActionPopupListener(this));
        this.imageText = ((TextView)findViewById(R.id.chat_detail_image_text));
        this.imageText.setOnClickListener(new PicSelectClickListener(this));

        this.burnText = ((TextView)findViewById(R.id.chat_detail_burn_text));
        this.burnText.setOnClickListener(new BurnToggleListener(this));

        this.phizButton = ((TextView)findViewById(R.id.chat_detail_phiz_btn));
        this.phizButton.setOnClickListener(new EmojiToggleListener(this));

        this.emojiView = ((EmojiGroupView)findViewById(R.id.chat_detail_emoji_view));
        this.publicEdit = ((EmojiEditText)findViewById(R.id.chat_detail_public_edit));
        this.publicEdit.setOnClickListener(new EmojiHideListener(this));

        // Panel setup is delayed by 100 ms so that it runs after the first layout pass.
        this.handler.sendEmptyMessageDelayed(MSG_INIT_PANEL, 100L);
        this.publicButton = ((TextView)findViewById(R.id.chat_detail_public_btn));
        this.publicButton.setOnClickListener(new SendClickListener(this));
        this.recordList = ((PullToRefreshListView)findViewById(R.id.chat_detail_record_list));
        // Pull-to-refresh is turned off, so the list behaves as a plain ListView.
        this.recordList.setMode(PullToRefreshBase.Mode.DISABLED);
        // setDividerPadding needs API 14 and setDividerDrawable needs API 11, so each call is
        // guarded on the running SDK level.
        if (DisplayUtil.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.recordList.setDividerPadding(0);
        }
        if (DisplayUtil.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            this.recordList.setDividerDrawable(null);
        }
        this.recordList.getRefreshableView().setSelector(R.color.com_transparent);
        this.recordList.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter is created here but only attached in initData, so the list stays empty until
        // the data load starts.
        this.adapter = new ChatRecordAdapter();
        this.recordList.setOnItemClickListener(new EmojiItemClickListener(this));
        this.imagePreview = ((ChatImagePreview)findViewById(R.id.chat_detail_image));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Checked on every resume, including the first one, before the keyboard is hidden.
        addRewardIfIdle();
        setKeyboardVisible(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause()
    {
        setKeyboardVisible(false);
        super.onPause();
    }

    /**
     * A non-empty remark saved for this user pair replaces the default title; otherwise the owner
     * sees the chat title and a visitor sees the whisper title.
     */
    final void updateTitle()
    {
        String remark = ChatSessionPrefs.getContent(this.ownUserId, this.topicId, this.otherUserId);
        if ((remark == null) || (remark.isEmpty())) {
            if (this.isOwner) {
                this.titleBar.setTitle(R.string.chat_detail_title);
            } else {
                this.titleBar.setTitle(R.string.topic_detail_whisper);
            }
        } else {
            this.titleBar.setTitle(remark);
        }
    }

    /**
     * Focus is requested before showing the keyboard so the soft input attaches to the message
     * field.
     */
    private void setKeyboardVisible(boolean visible)
    {
        if (visible)
        {
            this.publicEdit.requestFocus();
            KeyboardUtil.showKeyboard(this, this.publicEdit);
            return;
        }
        KeyboardUtil.hideKeyboard(this, this.publicEdit);
    }

    /**
     * Returns null when the topic or its comment list is unknown, so callers must handle null.
     * Comment bubbles sit on the left for the owner and on the right for the visitor.
     */
    final View buildTopicInfoView()
    {
        LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.chat_detail_topic_info_view, null);
        ImageView imageView = (ImageView)layout.findViewById(R.id.chat_detail_topic_image);
        TextView topicText = (TextView)layout.findViewById(R.id.chat_detail_topic_text);
        layout.findViewById(R.id.chat_detail_topic_info_text).setOnClickListener(new TopicJumpClickListener(this));
        if (this.topic != null)
        {
            TopicImageLoader.loadTopicBackground(imageView, this.topic, ResourceUtil.getDimensionPixelSize(R.dimen.chat_detail_topic_image_width), ResourceUtil.getDimensionPixelSize(R.dimen.chat_detail_topic_image_height), R.drawable.text_topic_bg_small, false);

            topicText.setText(this.topic.content);
            if (this.topicComments != null)
            {
                int backgroundSource;
                int direction;
                if (this.isOwner) {
                    backgroundSource = R.drawable.chat_detail_comment_item_left_bg;
                    direction = Gravity.LEFT;
                } else {
                    backgroundSource = R.drawable.chat_detail_comment_item_right_bg;
                    direction = Gravity.RIGHT;
                }
                int fontColor = ResourceUtil.getColor(R.color.com_text_white);
                int maxWidth = ResourceUtil.getDimensionPixelSize(R.dimen.chat_detail_topic_comment_max_width);
                int leftMargin = ResourceUtil.getDimensionPixelSize(R.dimen.chat_detail_text_margin_left);
                int topMargin = ResourceUtil.getDimensionPixelSize(R.dimen.chat_detail_text_margin_top);
                Iterator iterator = this.topicComments.iterator();
                while (iterator.hasNext())
                {
                    TopicComment topicComment = (TopicComment)iterator.next();
                    TextView commentText = new TextView(this);
                    commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    commentText.setTextColor(fontColor);
                    commentText.setBackgroundResource(backgroundSource);
                    commentText.setMaxWidth(maxWidth);
                    commentText.setGravity(Gravity.CENTER_VERTICAL);
                    commentText.setIncludeFontPadding(false);
                    // Type 0 shows the praise text and type 1 formats the comment content, using
                    // an empty string when the comment is null; any other type still adds an empty
                    // bubble.
                    switch (topicComment.optType)
                    {
                        case 0:
                            commentText.setText(ResourceUtil.getString2(R.string.chat_detail_praise));
                            break;
                        case 1:
                            commentText.setText(String.format(ResourceUtil.getString2(R.string.chat_detail_comment), topicComment.comment != null ? topicComment.comment.content : ""));
                            break;
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Gravity and the same margin on both sides push every bubble to one edge,
                    // left for the owner and right for the visitor.
                    layoutParams.gravity = direction;
                    layoutParams.topMargin = topMargin;
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.rightMargin = leftMargin;
                    layout.addView(commentText, layoutParams);
                }
            }
            else
            {
                layout = null;
            }
        }
        else
        {
            layout = null;
        }
        return layout;
    }

    /**
     * The adapter is notified at once, and at most one delayed message 2 (MSG_SCROLL_TO_END) is
     * queued per 300 ms. Repeated calls inside that window are merged into the pending one.
     */
    final void refreshAdapter()
    {
        this.adapter.notifyDataSetChanged();
        if (!this.handler.hasMessages(MSG_SCROLL_TO_END)) {
            this.handler.sendEmptyMessageDelayed(MSG_SCROLL_TO_END, 300L);
        }
    }

    final void showCommonView()
    {
        // The layer is created lazily, so showCommonView and showErrorView can each be the first
        // call.
        if (this.commonLayout == null) {
            initCommonLayout();
        }
        this.commonLayout.showLoading();
    }

    private void hideCommonView() {
        this.commonLayout.hideLoading();
    }

    private void initCommonLayout() {
        this.commonLayout = new JDCommonLayout(this, null);
        this.errorListener = new ChatErrorRetryListener(this);
        this.commonLayout.setErrorListener(this.errorListener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchored below the header view, so the title bar stays usable while loading or error
        // content shows.
        params.addRule(RelativeLayout.BELOW, R.id.chat_detail_head_ll);
        this.rootLayout.addView(this.commonLayout, params);
    }

    void showErrorView() {
        if (this.commonLayout == null) {
            initCommonLayout();
        }
        this.commonLayout.showError();
    }

    final void showContentView()
    {
        this.commonLayout.showContent();
    }

    /**
     * Each call creates new listener objects and stores them in fields, so unregisterListeners can
     * later remove exactly these instances from the shared managers.
     */
    private void registerListeners()
    {
        KeyboardUtil.setKeyboardListener(this, new ChatKeyboardListener(this));
        this.chatListener = new ChatMessageEventListener(this);
        // The chat listener is keyed by topic and both user ids, so only events for this pair
        // reach this screen.
        ChatManager.getInstance().addPairListener(this.topicId, this.ownUserId, this.otherUserId, this.chatListener);
        this.itemListener = new ChatRecordActionListener(this);
        this.recordList.getRefreshableView().setOnTouchListener(new ChatTouchHideListener(this));
        this.recordList.setOnTouchListener(new ChatTouchHideListenerAlt(this));
        this.imageDownloadListener = new ChatImageDownloadListener(this);
        ChatImageCache.getInstance().addListener(this.imageDownloadListener);
    }

    /**
     * Null checks cover the case where the screen is destroyed before initData ever registered
     * anything.
     */
    private void unregisterListeners()
    {
        if (this.chatListener != null) {
            ChatManager.getInstance().removePairListener(this.topicId, this.ownUserId, this.otherUserId, this.chatListener);
        }
        if (this.imageDownloadListener != null) {
            ChatImageCache.getInstance().removeListener(this.imageDownloadListener);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Listeners are removed first so the shared managers stop calling back into a destroyed
        // activity.
        unregisterListeners();
        // Pending add, scroll and send-result messages are dropped so they don't run against views
        // that are being torn down.
        this.handler.removeMessages(MSG_ADD_RECORD);
        this.handler.removeMessages(MSG_SCROLL_TO_END);
        this.handler.removeMessages(MSG_SEND_RESULT);
        // Hands any image URLs still waiting in the shared cache to its flush step before the
        // activity goes away.
        ChatImageCache.getInstance().flushPendingUrls();
        super.onDestroy();
    }

    /**
     * Back closes the remark overlay first, then the action popup, and only then leaves the chat.
     * The press is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            // A remark overlay counts as open only while it has a parent, matching the attach and
            // detach logic in toggleRemarkView.
            if ((this.remarkView != null) && (this.remarkView.getParent() != null)) {
                this.rootLayout.removeView(this.remarkView);
            }  // this is null check of popupWindow
            else if ((this.actionPopup != null) && (this.actionPopup.isShowing())) {
                this.actionPopup.dismiss();
            } else {
                finishChat();
            }
            handled = true;
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    final void finishChat()
    {
        // The emoji panel is hidden before finishing, and the keyboard is closed through the
        // application context.
        if (this.emojiView.getVisibility() == View.VISIBLE) {
            this.emojiView.setVisibility(View.GONE);
        }
        KeyboardUtil.hideKeyboard(getApplicationContext(), this.publicEdit);
        finish();
    }

    /**
     * Grants one reward unit only when a refresh was flagged and more than 5000 ms passed since
     * lastActiveTime. Example: lastActiveTime 10,000 and now 16,000 gives 6,000 > 5,000, so the
     * count rises by 1. The flag is cleared either way, so each flagged idle period pays at most
     * once.
     */
    private void addRewardIfIdle()
    {
        if (this.needsRefresh)
        {
            if (System.currentTimeMillis() - this.lastActiveTime > REFRESH_INTERVAL_MS) {
                DailyRemainPrefs.addRewordCount(1);
            }
            this.needsRefresh = false;
        }
    }

    private void loadRecordsAsync()
    {
        AsyncTask task = new LoadRecordsTask();
        // The single Integer 0 is passed to doInBackground, but queryMessages doesn't read it.
        task.execute(new Integer[]{Integer.valueOf(0)});
    }

    final void initData()
    {
        // Setting the adapter again on reload is harmless, because it still reads the same records
        // list.
        this.recordList.setAdapter(this.adapter);
        // a second load (after a retry) replaces the listeners of the first
        unregisterListeners();
        registerListeners();
        loadRecordsAsync();
    }

    /**
     * Requests one topic by id through the multi-topic API; the callback gets the id and this
     * activity.
     */
    void loadTopicInfo(String topicId) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(topicId);
        MultiTopicApi.MultiTopicParams params = new MultiTopicApi.MultiTopicParams();
        params.topicIds = arrayList;
        MultiTopicApi api = new MultiTopicApi();
        api.submit(params, new TopicLoadCallback(this, topicId));
    }
    final void reload()
    {
        initData();
    }

    final void loadTopicDetail() {
        ChatOperationApi api = new ChatOperationApi();
        ChatOperationApi.OperationParams params = new ChatOperationApi.OperationParams();
        params.topicId = this.topicId;
        // the topic owner goes first, the visitor second
        params.pubUserId = this.isOwner ? this.ownUserId : this.otherUserId;
        params.operaUserId = this.isOwner ? this.otherUserId : this.ownUserId;
        api.requestOperations(params, new TopicCommentLoadListener(this));
    }

    /**
     * Marks the new record's deleted flag by comparing its pubTime with the last record: a gap
     * over MIN_TIME_GAP_MS, or an empty list, sets it true, otherwise false. Example: last at
     * 1,000,000 and new at 1,400,000 gives a gap of 400,000 > 360,000, so true; new at 1,200,000
     * gives 200,000, so false. Records are appended without sorting, so callers must add them in
     * time order.
     */
    void addRecord(ChatMessage chatMessage)
    {
        int i = this.records.size();
        // if records is not empty, compare with the last record
        ChatMessage lastRecord;
        if (i > 0)
        {
            lastRecord = this.records.get(i - 1);
            if (chatMessage.pubTime - lastRecord.pubTime > MIN_TIME_GAP_MS) {
                chatMessage.deleted = true;
            } else {
                chatMessage.deleted = false;
            }
        }
        else {
            chatMessage.deleted = true;
        }
        this.records.add(chatMessage);
        this.recordsById.put(chatMessage.chatID, chatMessage);
    }

    private void removeRecord(ChatMessage chatMessage)
    {
        // indexOf uses ChatMessage equality, and a null argument finds nothing, so a missing
        // record leaves both collections unchanged.
        int i = this.records.indexOf(chatMessage);
        if (i >= 0)
        {
            // Only a record that has a successor needs fixing, because the successor's flag
            // depended on the record being removed.
            if (i < -1 + this.records.size())
            {
                ChatMessage nextRecord = this.records.get(i + 1);
                if (i > 0)
                {
                    ChatMessage previousRecord = this.records.get(i - 1);
                    // The successor is compared with its new neighbour. Example: previous 0,
                    // removed 200,000, next 500,000; after removal the gap is 500,000 > 360,000,
                    // so next becomes true. When the removed record was first, next becomes true,
                    // just as the first record does in addRecord.
                    nextRecord.deleted = (nextRecord.pubTime - previousRecord.pubTime > MIN_TIME_GAP_MS);
                }
                else {
                    nextRecord.deleted = true;
                }
            }
            this.records.remove(i);
            this.recordsById.remove(chatMessage.chatID);
        }
    }

    final void sendRecord(int msgType, int burnType, String content) {
        if (this.isSelfBanned) {
            ToastUtil.showToast(R.string.chat_detail_ban_alarm);
        } else if (!NetworkUtil.isNetworkAvailable(AppEnv.getContext())) {
            ToastUtil.showToast(R.string.error_tips_network);
        } else {
            ChatMessage message = new ChatMessage();
            // The local id is the sender id plus the word chat plus the current millisecond, so
            // two sends in the same millisecond by the same user would share an id and the map
            // would keep only the last one.
            message.chatID = this.ownUserId + "chat" + System.currentTimeMillis();
            message.content = content;
            message.topicID = this.topicId;
            message.fromUserID = this.ownUserId;
            message.toUserID = this.otherUserId;
            message.toUserIconUrl = this.otherUserIconUrl;
            message.fromUserIconUrl = this.ownUserIconUrl;
            message.pubTime = System.currentTimeMillis();
            // The record is stored as already read with status 2, the value queryMessages turns
            // into 1 once it is older than 300000 ms.
            message.burning = true;
            message.isRead = true;
            message.readTime = System.currentTimeMillis();
            message.status = 2;
            message.msgType = msgType;
            message.burnType = burnType;
            // Saving to the database before the network call means the message survives even if
            // the send or the screen is interrupted.
            ChatInfoDatabase.getInstance().insertChatMessage(message.fromUserID, message);
            // A chat index row is written only for the first send while no index existed; the flag
            // is then set so later sends skip it.
            if (!hasSyncedRecords) {
                ChatInfoDatabase.getInstance().insertChatIndex(this.topicId, this.ownUserId, this.otherUserId, this.ownUserIconUrl, this.otherUserIconUrl, 0, System.currentTimeMillis(), message.chatID);
            }
            if (this.topic != null) {
                UserTopicInfoDatabase.getInstance().saveChatTopic(this.ownUserId, this.topic, System.currentTimeMillis());
            }
            addRecord(message);
            this.recordsById.put(message.chatID, message);
            // Clears the input only after the record is stored and added, and the list then
            // refreshes and scrolls to the new bubble.
            this.publicEdit.setText("");
            hasSyncedRecords = true;
            refreshAdapter();
            // Type 0 goes straight to the API and type 1 starts the upload; any other type is
            // stored and shown but not sent.
            if (msgType == 0) {
                ChatManager.getInstance().sendChatViaApi(message, new ChatUserUpdateListener(this));
            } else if (msgType == 1) {
                uploadPicture(message.chatID);
            }
        }
    }

    final void resendRecord(ChatMessage message) {
        if (this.isSelfBanned) {
            ToastUtil.showToast(R.string.chat_detail_ban_alarm);
        } else if (!NetworkUtil.isNetworkAvailable(AppEnv.getContext())) {
            ToastUtil.showToast(R.string.error_tips_network);
        } else {
            // The stored row is deleted under the session user's id and inserted again after its
            // status and time are reset, so the database keeps one row per chatID.
            ChatInfoDatabase.getInstance().deleteChatInfoById(UserSessionManager.getInstance().getUserId(), message.chatID);
            message.status = 2;
            message.pubTime = System.currentTimeMillis();
            // Removing and re-adding moves the record to the end with the new pubTime and
            // recomputes both its own deleted flag and that of its old successor.
            removeRecord(this.recordsById.get(message.chatID));
            addRecord(message);
            if (message.msgType == 1) {
                // a picture is uploaded again; its record keeps the local file path
                uploadPicture(message.chatID);
            } else {
                ChatManager.getInstance().sendChatViaApi(message, new ChatDataListener(this));
            }
            // The row is inserted after the send starts, using the updated status 2 and the new
            // pubTime.
            ChatInfoDatabase.getInstance().insertChatMessage(message.fromUserID, message);
            if (this.topic != null) {
                UserTopicInfoDatabase.getInstance().saveChatTopic(this.ownUserId, this.topic, System.currentTimeMillis());
            }
            refreshAdapter();
        }
    }

    /**
     * Sends a record whose picture is already uploaded, presumably after the upload listener sets
     * its content; the send result goes to a ChatDataListener for this activity.
     */
    final void sendPictureRecord(ChatMessage message) {
        ChatManager.getInstance().sendChatViaApi(message, new ChatDataListener(this));
    }

    /**
     * Picture upload runs in two steps: this request fetches an upload signature, and its listener
     * then calls sendPicFile with the token, key and domain.
     */
    private void uploadPicture(String chatId)
    {
        QiniuSignRequester.QiniuSignParams params = new QiniuSignRequester.QiniuSignParams();
        params.type = 1;
        QiniuSignRequester signRequester = new QiniuSignRequester();
        signRequester.requestQiniuSign(new QiniuSignListener(this, chatId), params);
    }

    /**
     * Requires that the record for chatId is still in recordsById, because its content is read as
     * the local path of the clipped picture.
     */
    final void sendPicFile(String token, String key, String domain, String chatId)
    {
        QiniuUploader uploader = new QiniuUploader(new QiniuUploadListener(this, chatId));
        ChatMessage oldRecord = this.recordsById.get(chatId);
        // The file path becomes a file Uri; the token, domain and key come from the signature step
        // started in uploadPicture.
        uploader.upload(Uri.fromFile(new File(oldRecord.content)), token, domain, key);
    }

    /**
     * With count > 0 the dialog shows the formatted count and offers invite or continue. Otherwise
     * it shows the used-up text, puts invite on the positive button and uses a cancel button with
     * no listener.
     */
    private void showCommentAlert(int count)
    {
        this.negativeListener = new InviteFriendListener(this);
        this.positiveListener = new SendConfirmListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.dialog_comment_title);
        if (count > 0) {
            builder.setMessage(String.format(ResourceUtil.getString2(R.string.chat_alert_content), count)).setNegativeButton(R.string.chat_alert_invate_friend, this.negativeListener).setPositiveButton(R.string.chat_alert_continue_send, this.positiveListener).create().show();
        } else {
            builder.setMessage(ResourceUtil.getString2(R.string.chat_alert_content_used)).setPositiveButton(R.string.chat_alert_invate_friend, this.negativeListener).setNegativeButton(R.string.chat_alert_cancel, null).create().show();
        }
    }

    /**
     * The loading dialog is shown before the request and handed to the callback, which receives it
     * for when the request ends.
     */
    final void toggleBan()
    {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        BanChatRequester.BanChatParams params = new BanChatRequester.BanChatParams();
        params.topicId = this.topicId;
        // The ban is sent as from the other user to this user, and isBan is the opposite of the
        // current flag, so each confirmed call toggles the state.
        params.fromUserId = this.otherUserId;
        params.toUserId = this.ownUserId;
        params.isBan = !this.isUserBanned;
        BanChatRequester requester = new BanChatRequester();
        BanChatCallback callback = new BanChatCallback(this, loadingDialog);
        requester.requestBanChat(params, callback);
    }

    /**
     * The popup is built once and reused; each call toggles it, so a call while it is showing only
     * dismisses it.
     */
    final void showActionPopup()
    {
        if (this.actionPopup == null)
        {
            View menuView = LayoutInflater.from(this).inflate(R.layout.chat_action_popupwindow, null);
            menuView.setOnClickListener(new PopupDismissListener(this));
            menuView.findViewById(R.id.remark_text).setOnClickListener(new RemarkToggleListener(this));
            menuView.findViewById(R.id.ban_text).setOnClickListener(new BanToggleListener(this));
            menuView.findViewById(R.id.topic_text).setOnClickListener(new TopicTextClickListener(this));
            this.actionPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set along with outside touch, so taps outside the popup can
            // dismiss it.
            this.actionPopup.setBackgroundDrawable(new BitmapDrawable());
            this.actionPopup.setOutsideTouchable(true);
            this.actionPopup.setFocusable(true);
        }
        if (!this.actionPopup.isShowing())
        {
            Context context = AppEnv.getContext();
            TextView banTextView = (TextView)this.actionPopup.getContentView().findViewById(R.id.ban_text);
            // The ban item's label is refreshed on every show, because isUserBanned can change
            // between openings.
            if (this.isUserBanned) {
                banTextView.setText(R.string.chat_detail_cancel_ban);
            } else {
                banTextView.setText(R.string.chat_detail_ban);
            }
            int screenWidth = DisplayUtil.getScreenWidth(context);
            int itemWidth = (int)context.getResources().getDimension(R.dimen.popwindow_item_width);
            // The x offset right-aligns the popup under the title bar, 8 px from the edge.
            // Example: width 1080 and item 300 give 1080 - 300 - 8 = 772.
            this.actionPopup.showAsDropDown(this.titleBar, screenWidth - itemWidth - 8, 0);
            return;
        }
        else {
            this.actionPopup.dismiss();
        }
    }

    /**
     * The overlay is inflated once and then attached to or detached from the root on each call;
     * whether it has a parent is the only open or closed state.
     */
    final void toggleRemarkView()
    {
        if (this.remarkView == null)
        {
            this.remarkView = LayoutInflater.from(this).inflate(R.layout.chat_detail_remark_view, null);
            EditText remarkEdit = (EditText)this.remarkView.findViewById(R.id.chat_detail_remark_edit);
            TextView remarkText = (TextView)this.remarkView.findViewById(R.id.chat_detail_remark_confirm_text);
            this.remarkView.setOnClickListener(new RemarkDismissListener(this, remarkEdit));
            remarkText.setOnClickListener(new RemarkConfirmListener(this, remarkEdit));
        }
        // Added last, with full-size params, so it covers the whole root layout above the chat.
        if (this.remarkView.getParent() == null)
        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.rootLayout.addView(this.remarkView, params);
        }
        else {
            this.rootLayout.removeView(this.remarkView);
        }
    }

    /**
     * The confirm button reads as unban or ban according to the current flag; the action itself is
     * handled by BanConfirmListener.
     */
    final void showBanConfirm()
    {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setContentText(ResourceUtil.getString2(R.string.chat_alert_content_ban));
        messageDialog.setLeftButtonText(ResourceUtil.getString2(R.string.cancel));
        messageDialog.setLeftButtonListener(new BanCancelListener(this));
        if (this.isUserBanned) {
            messageDialog.setRightButtonText(ResourceUtil.getString2(R.string.chat_detail_cancel_ban));
        } else {
            messageDialog.setRightButtonText(ResourceUtil.getString2(R.string.chat_alert_btn_ban));
        }
        messageDialog.setRightButtonListener(new BanConfirmListener(this));
        messageDialog.show();
    }

    /**
     * The item labels come from a string array resource; PicSourceListener handles which item was
     * chosen.
     */
    final void showPicChooser()
    {
        String[] pictureSources = getResources().getStringArray(R.array.public_topic_pic_choose_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.public_topic_pic_choose);
        builder.setItems(pictureSources, new PicSourceListener(this));
        builder.create().show();
    }

    final void openCamera()
    {
        BitmapUtil.startCamera(this, REQUEST_CAMERA);
    }

    final void openGallery()
    {
        BitmapUtil.pickFromGallery(this, REQUEST_GALLERY);
    }

    /**
     * The camera result carries no data, because the photo path comes from BitmapUtil. Both camera
     * and gallery lead to the clip screen, and only its result sends a picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            default:
                break;
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    ChatPicClipActivity.startWithPath(this, BitmapUtil.getOrigImagePath(), REQUEST_CLIP);
                }
                break;
            case REQUEST_GALLERY:
                if ((resultCode == RESULT_OK) && (data != null) && (data.getData() != null)) {
                    ChatPicClipActivity.startWithUri(this, data.getData(), REQUEST_CLIP);
                }
                break;
            case REQUEST_CLIP:
                if (resultCode == RESULT_OK) {
                    // A missing extra yields -1, and burnType must be above 0, so a result with no
                    // chosen burn time sends nothing.
                    int burnType = data.getIntExtra(ChatPicClipActivity.EXTRA_PHOTO_TIME, -1);
                    String filePath = data.getStringExtra(ChatPicClipActivity.EXTRA_CLIP_PATH);
                    if ((burnType > 0) && (filePath != null)) {
                        FileUtil.logFileSize(filePath);
                        // The picture record is sent as type 1 with the local clip path as its
                        // content, which sendPicFile later reads.
                        sendRecord(1, burnType, filePath);
                    }
                }
                break;
        }
    }

    /**
     * Reads straight from the activity's records list, so it must only be notified on the main
     * thread after that list changes.
     */
    class ChatRecordAdapter extends BaseAdapter
    {
        ChatRecordAdapter()
        {
        }

        @Override
        public Object getItem(int position)
        {
            return getRecord(position);
        }

        @Override
        public int getCount()
        {
            return ChatDetailActivity.this.records.size();
        }

        public ChatMessage getRecord(int position)
        {
            return ChatDetailActivity.this.records.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are list positions, so they shift when records are removed or re-added.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ChatMessage record = getRecord(position);
            View itemView;
            // New item views get the record listener once at creation; reused views keep the one
            // they already have.
            if (convertView == null)
            {
                itemView = new ChatRecordItemView(ChatDetailActivity.this);
                ((ChatRecordItemView)itemView).setRecordListener(itemListener);
                ((ChatRecordItemView)itemView).setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            else
            {
                itemView = convertView;
            }

            boolean isLast;

            // Only the final row is bound as last, so after an append the previous last row
            // changes state when the list is redrawn.
            if (position == -1 + getCount()) {
                isLast = true;
            }
            else {
                isLast = false;
            }
            ((ChatRecordItemView)itemView).bind(record, isLast);
            return itemView;
        }
    }

    /**
     * Runs the history query off the main thread; onPostExecute then calls onRecordsLoaded on the
     * main thread with the result.
     */
    public class LoadRecordsTask extends AsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params) {
            return queryMessages((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object records) {
            onRecordsLoaded((ArrayList) records);
        }

        /**
         * Merges both directions of the conversation, drops filtered records, sorts them, fixes
         * stale sends, recomputes the deleted flags, and then records the chat as seen.
         */
        protected ArrayList<ChatMessage> queryMessages(Integer... params) {
            String userId = UserSessionManager.getInstance().getUserId();
            ArrayList allRecords = new ArrayList();
            // Each query is for one direction, own to other and then other to own; a null result
            // from either is skipped.
            ArrayList ownRecords = ChatManager.getInstance().queryChatHistory(userId, topicId, ownUserId, otherUserId, null);
            if (ownRecords != null) {
                allRecords.addAll(ownRecords);
            }
            ArrayList otherRecords = ChatManager.getInstance().queryChatHistory(userId, topicId, otherUserId, ownUserId, null);
            if (otherRecords != null) {
                allRecords.addAll(otherRecords);
            }
            ArrayList filteredRecords = filterRecords(allRecords);
            // Also updates hasSyncedRecords from whether an index row exists, which sendRecord
            // uses to decide whether to insert one.
            hasSyncedRecords = ChatInfoDatabase.getInstance().queryChatIndexList(ownUserId, topicId, otherUserId, 0, 0) != null;
            // Sorting uses ChatMessage's own ordering and must come before the flag loop, which
            // compares each record with the one before it.
            Collections.sort(filteredRecords);
            long currentTime = System.currentTimeMillis();
            ChatMessage previousRecord = null;
            for (ChatMessage record : (ArrayList<ChatMessage>) filteredRecords) {
                // a record still sending after five minutes is marked as failed
                if ((record.status == 2) && (currentTime - record.pubTime > 300000L)) {
                    record.status = 1;
                    ChatManager.getInstance().saveChatWithSeq(record.chatID, userId, record.topicID, record.toUserID, record.fromUserID, 1, 0L, null);
                }
                // Uses the same rule as addRecord: the first record, or one more than
                // MIN_TIME_GAP_MS after its predecessor, is true. Example: times 0, 100,000 and
                // 500,000 give true, false and true.
                if ((previousRecord != null) && (record.pubTime - previousRecord.pubTime <= MIN_TIME_GAP_MS))
                {
                    record.deleted = false;
                } else {
                    record.deleted = true;
                }
                previousRecord = record;
            }
            // Runs after the history is loaded, followed by a type 2 dispatch for this topic from
            // the other user to the session user.
            ChatManager.getInstance().saveChat(null, userId, topicId, ownUserId, otherUserId);
            ChatMessage msg = new ChatMessage();
            msg.topicID = ChatDetailActivity.this.topicId;
            msg.toUserID = userId;
            msg.fromUserID = ChatDetailActivity.this.otherUserId;
            ChatManager.getInstance().dispatchChatInfo(2, msg);
            return filteredRecords;
        }

        /**
         * Drops only text messages (msgType 0) that are already read and have a non-zero burnType.
         * Example: a read text with burnType 5 is removed; the same record unread, with burnType
         * 0, or as a picture is kept.
         */
        private ArrayList<ChatMessage> filterRecords(ArrayList<ChatMessage> records) {
            ArrayList result = new ArrayList();
            for (ChatMessage record : records) {
                if ((record.msgType != 0) || ((!record.isRead) || (record.burnType == 0)))
                {
                    result.add(record);
                }
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Loaded records replace the list, and the id map is refreshed over the whole list. The loading view is hidden before the first refresh.
         */
        protected void onRecordsLoaded(ArrayList<ChatMessage> records) {
            // Clears and refills the list in place, because the adapter reads this same list
            // object.
            ChatDetailActivity.this.records.clear();
            ChatDetailActivity.this.records.addAll(records);
            // The map isn't cleared first, so ids from earlier loads that are missing now stay
            // mapped; entries with the same chatID are overwritten with the new objects.
            for (int i = 0; i < ChatDetailActivity.this.records.size(); i++) {
                ChatMessage record = ChatDetailActivity.this.records.get(i);
                ChatDetailActivity.this.recordsById.put(record.chatID, record);
            }

            hideCommonView();
            AppLogger.debug(TAG, "onPostExecute refreshAdapter");
            refreshAdapter();
            GuideManager.show(ChatDetailActivity.this, GuideManager.GuideType.ChatDetail, rootLayout);
        }
    }

}
