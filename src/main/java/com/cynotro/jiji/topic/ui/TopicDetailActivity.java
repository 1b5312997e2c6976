/*
 * Shows a single topic as a header above its comment list, with a comment box and a title-bar
 * button for private chat. When started with a Topic it sets up at once. When started with only an
 * id it shows a loading overlay and asks MultiTopicApi for the topic through TopicFetchListener.
 * initAfterGetTopicInfo needs topicInfo to be set; it decides ownership, registers chat and
 * comment listeners that onDestroy removes, syncs local unread state, builds the list and requests
 * comments. For the owner, CommentLoadTask also builds the private-chat entries shown in the
 * whisper popup.
 */
package com.cynotro.jiji.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.NetworkUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.chat.ui.ChatDetailActivity;
import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.collect.model.CollectItem;
import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.comment.ListCommentRequest;
import com.cynotro.jiji.comment.PostCommentRequest;
import com.cynotro.jiji.comment.ui.CommentAdapter;
import com.cynotro.jiji.comment.ui.EmptyFooter;
import com.cynotro.jiji.comment.ui.LoadingFooter;
import com.cynotro.jiji.comment.ui.OnCommentActionListener;
import com.cynotro.jiji.commonview.CollectDialog;
import com.cynotro.jiji.commonview.JDCommonLayout;
import com.cynotro.jiji.commonview.JDErrorLayout;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.MessageDialog;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.model.ChatIndexInfo;
import com.cynotro.jiji.model.ChatMessage;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.prefs.ChatUnreadPrefs;
import com.cynotro.jiji.prefs.CommentUnreadPrefs;
import com.cynotro.jiji.prefs.VotePrefs;
import com.cynotro.jiji.share.JDShareActivity;
import com.cynotro.jiji.topic.api.MultiTopicApi;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most fields and methods are package-private, so the helper listener classes that receive this
 * activity in their constructors can reach them.
 */
public class TopicDetailActivity extends JDShareActivity
{
    // 成员变量
    private static final String TAG = TopicDetailActivity.class.getSimpleName();

    /**
     * Created lazily by initLoadingLayout from showLoadingLayout or showErrorLayout.
     * hideLoadingLayout and hideErrorLayout use it without a null check, so a show call must come
     * first.
     */
    private JDCommonLayout commonLayout;
    private RelativeLayout rootLayout;

    TitleBar titleBar;
    EditText commentEdit;
    Button postButton;
    ListView commentList;

    /**
     * Null until setupCommentList runs, which happens only once a topic is known. This is why
     * onDestroy checks it.
     */
    CommentAdapter commentAdapter;
    private LoadingFooter loadingFooter;
    private EmptyFooter emptyFooter;

    /**
     * Null until setupCommentList creates it. updateCommentCount checks it before rebinding.
     */
    TopicItemView headerView;

    private static final int INITIAL_PAGE_INDEX = 0;
    /**
     * Sent as the paging cursor by loadNextPageComment; the first request uses "0".
     */
    String lastCommentId = "0";

    /**
     * Null when the activity was opened by id and the topic has not arrived yet. Code after
     * initAfterGetTopicInfo assumes it is set.
     */
    Topic topicInfo = null;
    /**
     * Set only on the by-id path. loadNextPageComment falls back to it when topicInfo is null.
     */
    String topicId = null;
    boolean isOwner = false;
    /**
     * loadNextPageComment sets this and refuses to start another request while it is true. It has
     * to be cleared when a load ends, or no further page is ever requested.
     */
    boolean isLoadingData = false;

    private static final String EXTRA_TOPIC_INFO = "INTENT_KEY_TOPIC_INFO";
    private static final String EXTRA_TOPIC_ID = "INTENT_KEY_TOPIC_ID";
    private static final String EXTRA_SHOW_VOTE_RESULT = "INTENT_KEY_SHOW_VOTE_RESULT";

    /**
     * Created on the first showCollectList. showPopupMenu uses it without a check, so the owner's
     * summary task must have finished before the popup opens.
     */
    public CollectListAdapter summaryAdapter;
    /**
     * Replaced by a new CollectActionListener each time showPopupMenu opens a dialog.
     */
    public CollectItemView.CollectItemListener chatItemListener;

    private JDErrorLayout.ErrorLayoutListener errorListener;
    private ChatManager.ChatListener chatListener;
    private CommentManager.CommentListener commentListener;

    /**
     * 通过主题信息打开详情页
     */
    public static void startTopicDetail(Activity activity, Topic topic)
    {
        Intent intent = new Intent();
        intent.setClass(activity, TopicDetailActivity.class);
        // onCreate reads this back with getSerializableExtra, so Topic travels as a Serializable.
        intent.putExtra(EXTRA_TOPIC_INFO, topic);
        activity.startActivity(intent);
    }

    public static void startTopicDetailShowVote(Activity activity, Topic topic)
    {
        Intent intent = new Intent();
        intent.setClass(activity, TopicDetailActivity.class);
        intent.putExtra(EXTRA_TOPIC_INFO, topic);
        // onCreate honours this flag only for a locked topic on which the user has a cached vote.
        intent.putExtra(EXTRA_SHOW_VOTE_RESULT, true);
        activity.startActivity(intent);
    }

    /**
     * 通过主题id打开详情页
     */
    public static void startTopicDetailById(Activity activity, String topicId)
    {
        Intent intent = new Intent();
        intent.setClass(activity, TopicDetailActivity.class);
        // Only the id is passed. onCreate then fetches the topic and shows the loading overlay
        // meanwhile.
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        activity.startActivity(intent);
    }

    /**
     * activity方法重写
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null on the by-id path, which selects the fetch branch below.
        topicInfo = (Topic) intent.getSerializableExtra(EXTRA_TOPIC_INFO);
        // topicInfo must be read before initViews, because initViews decides whether the whisper
        // button starts visible.
        initViews();

        if (topicInfo != null)
        {
            // The extra is applied only when the topic is locked and a non-empty vote is cached
            // for this user and topic. Otherwise drawing.showVoteResult keeps the value carried in
            // the Topic.
            if (topicInfo.isLocked())
            {
                String cachedVote = VotePrefs.getVote(UserSessionManager.getInstance().getUserId(), topicInfo.title);
                if (!TextUtils.isEmpty(cachedVote))
                {
                    boolean showVoteResult = intent.getBooleanExtra(EXTRA_SHOW_VOTE_RESULT, false);
                    topicInfo.drawing.showVoteResult = showVoteResult;
                }
            }
            initAfterGetTopicInfo();
        }
        else
        {
            topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
            // The fetch runs asynchronously through TopicFetchListener. showLoadingLayout creates
            // the overlay that hideLoadingLayout later needs.
            fetchTopicById(topicId);
            showLoadingLayout();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy()
    {
        // The adapter is null if the activity closes before the topic arrives on the by-id path.
        if (commentAdapter != null)
        {
            commentAdapter.clear();
        }
        // Removes the topic and comment listeners before the activity is torn down, so the
        // managers stop holding references to it.
        unregisterListeners();
        super.onDestroy();
    }

    /**
     * 初始化视图
     */
    private void initViews()
    {
        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.activity_topic_detail);
        rootLayout = (RelativeLayout) findViewById(R.id.topic_detail_rl);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        postButton = (Button) findViewById(R.id.post_comment_btn);
        titleBar.setTitle(R.string.topic_detail_title);
        titleBar.setOnBackClickListener(new HeaderClickListener(this));
        titleBar.setRightButtonType(TitleBar.RIGHT_TYPE_TEXT);
        titleBar.setRightButtonText(R.string.topic_detail_whisper);
        titleBar.setRightButtonBackground(R.drawable.com_btn_head_white_bg_selector);
        int hPadding = getResources().getDimensionPixelOffset(R.dimen.title_bar_right_padding_left);
        int vPadding = getResources().getDimensionPixelOffset(R.dimen.title_bar_right_padding_top);
        titleBar.setRightButtonPadding(hPadding, vPadding, hPadding, vPadding);
        titleBar.setRightClickListener(new LoginOrReplyClickListener(this));
        // The title bar keeps its right button hidden until told; without a topic it stays so.
        titleBar.setRightButtonVisibility(topicInfo == null ? View.GONE : View.VISIBLE);

        // Starts disabled. showPostingState(false) re-enables it, and the text watcher added below
        // reacts to typing.
        postButton.setEnabled(false);
        postButton.setOnClickListener(new LoginOrCollectClickListener(this));
        // textWatcher is a field initializer, so it already exists when onCreate reaches this
        // point.
        commentEdit.addTextChangedListener(textWatcher);
        commentEdit.setOnClickListener(new CopyClickListener(this));

        commentList = (ListView) findViewById(R.id.comment_listview);
    }

    /**
     * 获取到主题信息后初始化
     */

    final void initAfterGetTopicInfo()
    {
        // Every step below dereferences topicInfo, so the method stops early without it.
        if (topicInfo == null)
        {
            AppLogger.debug(TAG, "initAfterGetTopicInfo, mTopicInfo is null! it`s error!");
            return;
        }

        // 判断当前用户是否为创建者
        if (!UserSessionManager.getInstance().isLoggedIn())
        {
            isOwner = false;
        }
        else
        {
            // Login is checked first, so getUserId is dereferenced only for a signed-in user. The
            // user is the owner when their id equals the topic's tag field.
            isOwner = UserSessionManager.getInstance().getUserId().equals(topicInfo.tag);
        }
        if (isOwner)
        {
            // Only the owner loads chat summaries. For other users, onWhisperClick opens a chat
            // directly and never needs them.
            loadSummaries();
        }

        // 注册监听器
        registerListeners();

        // 设置状态
        syncLocalTopicState();

        // 设置评论列表
        setupCommentList();

        // 加载评论内容
        loadNextPageComment();
    }

    /**
     * Must run before loadNextPageComment, whose setLoadingFooter call uses commentAdapter and
     * commentList.
     */
    private void setupCommentList()
    {

        // 增加HeaderView
        headerView = new TopicItemView(this);
        headerView.bindTopic(topicInfo);
        headerView.setListener(headerListener);
        headerView.disableClicks();
        // The header is added before setAdapter; ListView required that order before Android 4.4.
        commentList.addHeaderView(headerView);

        // 设置Adapter
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setListener(adapterListener);
        commentList.setAdapter(commentAdapter);
        commentAdapter.setTopic(topicInfo);
    }

    private void syncLocalTopicState()
    {
        // 修改本地主题的状态
        Topic commentTopic = UserTopicInfoDatabase.getInstance().getCommentTopic(topicInfo.title, UserSessionManager.getInstance().getUserId());
        // Local unread state is touched only when the database already holds this topic for the
        // user.
        if (commentTopic != null)
        {
            String userId = UserSessionManager.getInstance().getUserId();
            CommentUnreadPrefs.changeCommentUnread(userId, commentTopic.title, Integer.MIN_VALUE);

            // Keeps the later of the two times. For example, a topic at 100 with a stored record
            // at 150 is saved with 150.
            long updateTime = topicInfo.updateTime;
            if (commentTopic.updateTime > updateTime)
            {
                updateTime = commentTopic.updateTime;
            }
            UserTopicInfoDatabase.getInstance().saveCommentTopic(userId, topicInfo, updateTime);

            CommentItem ci = new CommentItem();
            // Only topicId is set on the item sent to comment listeners.
            ci.topicId = commentTopic.title;
            CommentManager.getInstance().notifyComment(2, ci);
        }
    }

    /**
     * 分页获取数据
     */
    private void loadNextPageComment()
    {
        if (isLoadingData)
        {
            AppLogger.debug(TAG, "listNextPageComment, skip as mIsLoadingData = true");
            return;
        }

        // Falls back to the id from the intent while topicInfo is still null.
        String topicId = topicInfo == null ? this.topicId : topicInfo.title;

        ListCommentRequest.ListParam listParam = new ListCommentRequest.ListParam();
        listParam.topicId = topicId;
        listParam.lastCommentId = lastCommentId;
        // Asks for up to 2000 comments, oldest first. postComment's reply number is resolved
        // against this adapter order.
        listParam.count = 2000;
        listParam.order = "asc";

        ListCommentRequest request = new ListCommentRequest();
        request.fetchComments(listParam, loadListener);

        // 标记正在加载数据，显示加载页
        isLoadingData = true;
        // Each call adds a new LoadingFooter and keeps only the latest in the field. The
        // isLoadingData guard above prevents two from stacking.
        setLoadingFooter(true);
    }

    /**
     * 发布评论
     */
    final void postComment()
    {

        String commentContent = commentEdit.getText().toString().trim();
        // Writes the trimmed text back, so the box shows what would be sent even when one of the
        // checks below rejects it.
        commentEdit.setText(commentContent);

        // 网络是否可用
        if (!NetworkUtil.isNetworkAvailable(AppEnv.getContext()))
        {
            ToastUtil.showToast(R.string.error_tips_network_unavailable);
            return;
        }
        // 当前是否有主题信息
        if (topicInfo == null)
        {
            return;
        }
        // 判断评论的内容
        if (commentContent.isEmpty())
        {
            ToastUtil.showToast(R.string.comment_tips_content_empty);
            return;
        }

        // 当前是否为回复
        String toCommentId = null;
        // The pattern comes from a string resource. Its group 1 must hold only digits, or
        // Integer.valueOf throws NumberFormatException.
        Pattern toPattern = Pattern.compile(getString(R.string.topic_detail_comment_to_pattern));
        Matcher matcher = toPattern.matcher(commentContent);
        if (matcher.find())
        {
            // 分组一为回复的次序
            String toPosition = matcher.group(1);
            int position = Integer.valueOf(toPosition);
            // The number counts from 1 over adapter items; the list header is not an adapter item.
            // Example: group 1 is "3" with 5 comments, so getItem(2), the third comment, becomes
            // the reply target. 0 or 6 leaves toCommentId null and sends a plain comment.
            if (position > 0 && position <= commentAdapter.getCount())
            {
                toCommentId = ((CommentItem) commentAdapter.getItem(position - 1)).commentId;
            }
        }

        // 构建评论参数并且提交
        PostCommentRequest.PostParam param = new PostCommentRequest.PostParam();
        param.topicId = topicInfo.title;
        param.content = commentContent;
        param.isAuthor = isOwner;
        param.toCommentId = toCommentId;

        // The callback gets both this activity and the submitted parameters.
        CommentSubmitCallback callback = new CommentSubmitCallback(this, param);

        PostCommentRequest request = new PostCommentRequest();
        request.postComment(param, callback);

        // 失去焦点并且更新状态
        commentEdit.clearFocus();
        KeyboardUtil.hideKeyboard(AppEnv.getContext(), commentEdit);
        // Disables posting and shows the dialog. showPostingState(false) is the matching call that
        // restores them.
        showPostingState(true);
    }

    void showPostingState(boolean posting)
    {
        if (posting)
        {
            postButton.setEnabled(false);
            LoadingDialog.show(this, ResourceUtil.getString2(R.string.comment_tips_posting));
        }
        else
        {
            postButton.setEnabled(true);
            LoadingDialog.hide();
        }
    }

    /**
     * 操作采集列表
     */
    final void loadSummaries()
    {
        // buildCollectItems ignores its params, so the one-element null array only fills the
        // varargs slot.
        new CommentLoadTask().execute(new ArrayList[]{null});
    }

    /**
     * A non-static inner task, so it can read topicInfo and touch titleBar. buildCollectItems runs
     * off the main thread and showCollectList runs on it.
     */
    public class CommentLoadTask extends AsyncTask<ArrayList<CollectItem>, Void, ArrayList<CollectItem>>
    {
        protected ArrayList<CollectItem> buildCollectItems(ArrayList<CollectItem>... params)
        {
            ArrayList<CollectItem> itemList = null;

            String userID = UserSessionManager.getInstance().getUserId();
            long now = System.currentTimeMillis();
            AppLogger.debug(TAG, now + "");
            // Lists this user's chat index entries for the current topic. The loop below turns
            // each entry into at most one CollectItem.
            ArrayList<ChatIndexInfo> cml = ChatInfoDatabase.getInstance().queryChatIndexList(UserSessionManager.getInstance().getUserId(), topicInfo.title, null, 0, 0);
            if (cml != null && !cml.isEmpty())
            {
                itemList = new ArrayList<CollectItem>();
                int itemListCount = cml.size();
                for (int i = 0; i < itemListCount; i++)
                {
                    ChatIndexInfo cii = cml.get(i);
                    ChatMessage myChatMsg = null;
                    // With a stored lastChatID, that one message is looked up directly. Without
                    // one, both directions of the conversation are queried below.
                    if (cii.lastChatID != null)
                    {
                        myChatMsg = ChatInfoDatabase.getInstance().queryChatInfoByChatId(userID, cii.lastChatID);
                    }
                    else
                    {

                        // One query runs from myUserID to otherUserID and the other the reverse;
                        // the first element of each result is used.
                        ArrayList<ChatMessage> aChatMessage = ChatInfoDatabase.getInstance().queryChatInfo(userID, cii.myUserID, cii.otherUserID, cii.topicID, 0, 0, 1);
                        ArrayList<ChatMessage> bChatMessage = ChatInfoDatabase.getInstance().queryChatInfo(userID, cii.otherUserID, cii.myUserID, cii.topicID, 0, 0, 1);
                        ChatMessage aSingleChatMessage = null;
                        ChatMessage bSingleChatMessage = null;
                        if (aChatMessage != null && !aChatMessage.isEmpty())
                        {
                            aSingleChatMessage = aChatMessage.get(0);
                        }
                        if (bChatMessage != null && !bChatMessage.isEmpty())
                        {
                            bSingleChatMessage = bChatMessage.get(0);
                        }
                        if (aSingleChatMessage != null && bSingleChatMessage != null)
                        {
                            // Takes the later of the two newest messages; on a tie, the message
                            // from myUserID to otherUserID wins.
                            myChatMsg = aSingleChatMessage.pubTime >= bSingleChatMessage.pubTime ? aSingleChatMessage : bSingleChatMessage;
                        }
                        else if (aSingleChatMessage != null)
                        {
                            myChatMsg = aSingleChatMessage;
                        }
                        else if (bSingleChatMessage != null)
                        {
                            myChatMsg = bSingleChatMessage;
                        }
                    }
                    // 构建对象
                    if (myChatMsg != null)
                    {
                        CollectItem ci = new CollectItem(myChatMsg);
                        // The unread flag and count both come from the index entry, not from the
                        // message.
                        ci.unread = cii.unreadCnt > 0;
                        ci.unreadCount = cii.unreadCnt;
                        itemList.add(ci);
                    }
                }
            }

            AppLogger.debug(TAG, (System.currentTimeMillis() - now) + "");

            // Null only when the index query gave nothing. Example: an owner with no chats gets
            // null, and showCollectList then hides the whisper button.
            return itemList;
        }

        protected void onCancelledWithList(ArrayList<CollectItem> result)
        {
            // Forwards to AsyncTask's own onCancelled with the result.
            super.onCancelled(result);
        }

        protected void showCollectList(ArrayList<CollectItem> result)
        {
            // A null result still gets an empty list, so the adapter always receives data. The
            // whisper button is hidden, while an empty non-null list keeps it visible.
            if (result == null)
            {
                result = new ArrayList<CollectItem>();
                titleBar.setRightButtonVisibility(View.GONE);
            }
            else
            {
                titleBar.setRightButtonVisibility(View.VISIBLE);
            }
            // Updates the unread badge from ChatUnreadPrefs independently of the list just built.
            refreshTitleBarButton();

            if (summaryAdapter == null)
            {
                // chatItemListener may still be null here; showPopupMenu attaches the item
                // listener before the dialog opens.
                summaryAdapter = new CollectListAdapter(getApplicationContext(), chatItemListener);
            }
            summaryAdapter.setData(result);
        }

        @Override
        protected ArrayList<CollectItem> doInBackground(ArrayList<CollectItem>... params)
        {
            return buildCollectItems(params);
        }

        @Override
        protected void onCancelled(ArrayList<CollectItem> result)
        {
            onCancelledWithList(result);
        }

        @Override
        protected void onPostExecute(ArrayList<CollectItem> result)
        {
            // onPostExecute runs on the main thread, which allows the view changes in
            // showCollectList.
            showCollectList(result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
    }

    final void refreshTitleBarButton()
    {
        // The badge reads the per-topic unread count stored in prefs for the signed-in user. Any
        // value above 0 shows it.
        int unreadCount = ChatUnreadPrefs.getTopicUnread(UserSessionManager.getInstance().getUserId(), topicInfo.title);
        if (unreadCount > 0)
        {
            titleBar.setUnreadBadgeVisibility(View.VISIBLE);
        }
        else
        {
            titleBar.setUnreadBadgeVisibility(View.GONE);
        }
    }

    final void onWhisperClick()
    {
        // The owner picks a conversation from the popup. Any other user starts a chat with the
        // owner, whose id is the topic's tag field.
        if (isOwner)
        {
            showPopupMenu();
        }
        else
        {
            String curUserId = UserSessionManager.getInstance().getUserId();
            // Looks up the current user's avatar on this topic among loaded comments; it is null
            // if that user has not commented.
            String ownAvatarUrl = findAvatarByUserId(curUserId);
            // Requires commentAdapter, so this works only after setupCommentList has run.
            ChatDetailActivity.start(this, topicInfo.title, curUserId, topicInfo.tag, ownAvatarUrl, UserSessionManager.getInstance().getUserIconUrl());
        }
    }

    private void registerListeners()
    {
        chatListener = new ChatRefreshListener(this);
        // Listeners are keyed by the topic's title field. unregisterListeners uses the same key,
        // so that field must not change in between.
        ChatManager.getInstance().addTopicListener(topicInfo.title, chatListener);

        commentListener = new CommentEventListener(this);
        CommentManager.getInstance().addListener(commentListener);
    }

    private void unregisterListeners()
    {
        // Both listeners stay null if the topic never arrived, because registerListeners runs only
        // from initAfterGetTopicInfo.
        if (chatListener != null)
        {
            ChatManager.getInstance().removeTopicListener(topicInfo.title, chatListener);
        }
        if (commentListener != null)
        {
            CommentManager.getInstance().removeListener(commentListener);
        }
    }

    final void showLoginDialog()
    {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitleText(ResourceUtil.getString2(R.string.tips));
        messageDialog.setContentText(ResourceUtil.getString2(R.string.error_tips_no_login));
        messageDialog.setLeftButtonText(ResourceUtil.getString2(R.string.cancel));
        messageDialog.setLeftButtonListener(new DismissDialogListener(this, messageDialog));
        messageDialog.setRightButtonText(ResourceUtil.getString2(R.string.login));
        messageDialog.setRightButtonListener(new LoginRedirectListener(this, messageDialog));
        messageDialog.show();
    }

    /**
     * Returns the avatar of the first comment by that user, or null when none is found. Each
     * comment's userId must be non-null.
     */
    public String findAvatarByUserId(String targetUserId)
    {
        String avatar = null;
        // Uses commentAdapter without a null check, so setupCommentList must have run.
        ArrayList<CommentItem> comments = commentAdapter.getComments();
        if (comments != null && comments.size() > 0)
        {
            for (CommentItem comment : comments)
            {
                if (comment.userId.equals(targetUserId))
                {
                    avatar = comment.avatar;
                    break;
                }
            }
        }

        return avatar;
    }

    void fetchTopicById(String topicId)
    {
        ArrayList<String> ids = new ArrayList<String>();
        // A one-element id list, since MultiTopicApi takes a list of ids.
        ids.add(topicId);

        MultiTopicApi.MultiTopicParams param = new MultiTopicApi.MultiTopicParams();
        param.topicIds = ids;

        MultiTopicApi listRequest = new MultiTopicApi();
        // The fetch listener is given this activity and the requested id.
        listRequest.submit(param, new TopicFetchListener(this, topicId));
    }

    /**
     * 事件处理
     */
    @Override
    public void onBackPressed()
    {
        // Routes through closeActivity so the keyboard is hidden before finishing.
        closeActivity();
    }

    final void closeActivity()
    {
        // 隐藏输入法
        KeyboardUtil.hideKeyboard(this, commentEdit);
        finish();
    }

    void showLoadingLayout()
    {
        if (commonLayout == null)
        {
            initLoadingLayout();
        }
        // Creates the overlay on first use.
        commonLayout.showLoading();
    }

    /**
     * 通过id获取到主题信息后，收起加载页并显示私聊按钮
     */
    final void initData()
    {
        // Needs the overlay that onCreate's by-id branch created through showLoadingLayout.
        hideLoadingLayout();
        // initViews hid the whisper button while no topic was known.
        titleBar.setRightButtonVisibility(View.VISIBLE);
    }

    final void hideLoadingLayout()
    {
        // No null check: showLoadingLayout must have run first.
        commonLayout.hideLoading();
    }

    private void initLoadingLayout()
    {
        commonLayout = new JDCommonLayout(this, null);
        errorListener = new ErrorRetryListener(this);
        // The error listener is created once, together with the overlay.
        commonLayout.setErrorListener(errorListener);
        // Placed BELOW the title bar, so the overlay leaves the title bar uncovered.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
        // Added as the last child of the RelativeLayout, so it draws above the list area below the
        // title bar.
        rootLayout.addView(commonLayout, layoutParams);
    }

    final void showErrorLayout()
    {
        if (commonLayout == null)
        {
            initLoadingLayout();
        }
        commonLayout.showError();
    }

    final void hideErrorLayout()
    {
        // Like hideLoadingLayout, this needs a prior showErrorLayout or showLoadingLayout.
        commonLayout.hideError();
    }

    private void showPopupMenu()
    {
        CollectDialog collectDialog = new CollectDialog(this);
        // summaryAdapter must already exist, as set by showCollectList.
        collectDialog.setAdapter(summaryAdapter);

        chatItemListener = new CollectActionListener(this, collectDialog);
        // Each dialog gets its own listener, which replaces the one the adapter had before.
        summaryAdapter.setItemListener(chatItemListener);

        // With more than four entries the dialog gets a fixed size of 250 by 290 dp converted to
        // pixels. For example, 5 entries are resized, while 4 keep the dialog's own size.
        if (summaryAdapter.getCount() > 4)
        {
            collectDialog.setSize(
                    DisplayUtil.dipToPx(getApplicationContext(), 250.0F),
                    DisplayUtil.dipToPx(getApplicationContext(), 290.0F));
        }

        // The dialog is shown against the root layout.
        collectDialog.show(rootLayout);
    }

    /**
     * UI操作
     */
    final void updateCommentCount()
    {
        // Example: 12 loaded comments with commentCount 10 sets the count to 12, rebinds the
        // header and notifies topic listeners. Equal counts do nothing.
        int size = commentAdapter.getComments().size();
        if (size != topicInfo.commentCount)
        {
            AppLogger.debug(TAG, "update comment cnt to " + size);

            topicInfo.commentCount = size;
            if (headerView != null)
            {
                // headerView is null before setupCommentList, in which case only the count and the
                // notification change.
                headerView.bindTopic(topicInfo);
            }

            // 通知主题评论数量更改
            TopicNotifier.getInstance().notifyTopicFieldChanged(1, topicInfo);
        }
    }

    void setLoadingFooter(boolean loading)
    {
        commentAdapter.setShowPraise(loading);
        if (loading)
        {
            if (emptyFooter != null)
            {
                // The empty footer is removed when loading starts, so only the loading footer
                // shows.
                commentList.removeFooterView(emptyFooter);
            }
            loadingFooter = new LoadingFooter(this);
            commentList.addFooterView(loadingFooter);
        }
        else
        {
            if (loadingFooter != null)
            {
                commentList.removeFooterView(loadingFooter);
            }
            // After a load, a non-empty adapter drops the empty footer. An empty adapter gets a
            // new EmptyFooter.
            if (!commentAdapter.getComments().isEmpty())
            {
                if (emptyFooter != null)
                {
                    commentList.removeFooterView(emptyFooter);
                    emptyFooter = null;
                }
            }
            else
            {
                emptyFooter = new EmptyFooter(this);
                commentList.addFooterView(emptyFooter);
            }
        }
    }

    /**
     * 监听器
     */
    private Handler.Callback handlerCallback = new TopicDetailHandler(this);
    /**
     * Field initializers run when the activity is constructed on the main thread, so this Handler
     * uses the main Looper.
     */
    Handler handler = new Handler(handlerCallback);

    /**
     * Created along with the activity, before onCreate, so each listener holds this activity for
     * its whole lifetime.
     */
    private OnCommentActionListener adapterListener = new ReplyTargetListener(this);

    private TopicItemListener headerListener = new TopicActionListener(this);

    private ListCommentRequest.ListCallback loadListener = new CommentListLoadCallback(this);

    /**
     * Must exist before initViews attaches it to commentEdit. Field initialization ensures this.
     */
    private TextWatcher textWatcher = new CommentLengthWatcher(this);

}
