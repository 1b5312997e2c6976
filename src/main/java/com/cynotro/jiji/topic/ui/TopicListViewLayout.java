/*
 * A pull-to-refresh topic list shared by several pages and configured by page type. setPageType
 * sets the page name and selection flags, then fills the adapter from the cached first page.
 * refreshTopics and loadNextPage build list requests from those flags and from the oldest loaded
 * topics, and isLoadingData blocks requests from overlapping. The homepage and friend page fetch
 * operation answers first, and addOperationItems inserts them as one synthetic topic. On the
 * homepage, a bind-mobile header is added while no mobile number is set.
 */
package com.cynotro.jiji.topic.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.location.BaiduLocator;
import com.cynotro.jiji.R;
import com.cynotro.jiji.account.ui.BindMobileEnterItemView;
import com.cynotro.jiji.commonview.JDEmptyLayout;
import com.cynotro.jiji.prefs.TopicPageCache;
import com.cynotro.jiji.model.Media;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.operation.answer.data.OperationAnswerCache;
import com.cynotro.jiji.operation.answer.data.OperationAnswerFetcher;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.topic.api.TopicListApi;

import java.util.ArrayList;

/**
 * 展示话题列表的控件，被首页、好友页和发现页复用
 */
public class TopicListViewLayout extends RelativeLayout
{
    /**
     * These are the page type values that setPageType acts on; any other value, PAGE_TYPE_UNKNOWN
     * included, leaves the page unconfigured.
     */
    public static final int PAGE_TYPE_UNKNOWN = 0;
    public static final int PAGE_TYPE_HOMEPAGE = 1;                 // 首页
    public static final int PAGE_TYPE_FRIEND = 2;                   // 好友页
    public static final int PAGE_TYPE_DISCOVER_NEIGHBOR = 3;        // 发现-附近
    public static final int PAGE_TYPE_DISCOVER_NEW = 4;             // 发现-新话题

    /**
     * Lists longer than this get the operation-answer item at index 5; lists of this length or
     * shorter get it appended at the end.
     */
    private static final int OPERATION_INSERT_THRESHOLD = 6;

    static final String TAG = TopicListViewLayout.class.getSimpleName();

    /* 控件列表 */
    PullToRefreshListView topicListView;
    TextView dropMessageText;
    JDEmptyLayout emptyLayout;

    /* UI自适应数据 */
    TopicListAdapter adapter;

    /* 页面类型 */
    int pageType = PAGE_TYPE_UNKNOWN;
    /**
     * Sent as the page parameter of each request and used as the cache key; it stays empty for an
     * unknown page type.
     */
    String pageName = "";

    /* 绑定手机控件 */
    private BindMobileEnterItemView bindMobileEnterItemView;

    /* 交互标记 */
    private boolean isHomepageOrFriend = false;         // 首页和好友页
    private boolean hasUserFilter = false;              // 首页和好友页
    private boolean isHomepage = false;                 // 只有首页
    private boolean isDiscoverNew = false;              // 发现-新内容
    private boolean isDiscoverNeighbor = false;         // 发现-附近内容
    private boolean hasPageFilter = false;              // 所有有效的页面类型

    /* 加载逻辑数据 */
    boolean isLoadingData = false;
    /**
     * Records whether the pending request is a refresh or a next-page load.
     */
    boolean isRefreshing = false;
    private TopicListApi.TopicListCallback topicListCallback = new TopicLoadHandler(this);

    public TopicListViewLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
        registerUpdateListener();
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Interface
    ////////////////////////////////////////////////////////////////////////////////////
    public void setPageType(int pageType)
    {
        // Flags are only ever set to true here, so a second call with another type keeps the flags
        // of the first. An unknown type leaves every flag false and the page name empty. The
        // cached first page is then loaded for the resulting page name.
        this.pageType = pageType;

        if (this.pageType == PAGE_TYPE_HOMEPAGE)
        {
            pageName = "homepage";
            isHomepageOrFriend = true;
            hasUserFilter = true;
            isHomepage = true;
            hasPageFilter = true;
        }
        else if (this.pageType == PAGE_TYPE_DISCOVER_NEW)
        {
            pageName = "discover_new";
            isDiscoverNew = true;
            hasPageFilter = true;
        }
        else if (this.pageType == PAGE_TYPE_DISCOVER_NEIGHBOR)
        {
            pageName = "discover_neighbor";
            isDiscoverNeighbor = true;
            hasPageFilter = true;
        }
        else if (this.pageType == PAGE_TYPE_FRIEND)
        {
            pageName = "friend";
            isHomepageOrFriend = true;
            hasUserFilter = true;
            hasPageFilter = true;
        }
        else
        {
            AppLogger.debug(TAG, "invalid page type : " + this.pageType);
        }

        preloadFirstPageCache();
    }

    public void refreshAdapter()
    {
        if (null != adapter)
        {
            // Only empties the adapter; no request is started.
            adapter.clear();
        }
    }

    private void initViews()
    {
        // Inflates into this layout itself, so the views found below are this layout's own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.topic_listview_layout, this);

        topicListView = (PullToRefreshListView) findViewById(R.id.topic_listview);
        dropMessageText = (TextView) findViewById(R.id.drop_message_text);
        emptyLayout = (JDEmptyLayout) findViewById(R.id.empty_layout);

        // The adapter is built with the application context from AppEnv, not with this view's
        // context.
        adapter = new TopicListAdapter(AppEnv.getContext());

        // BOTH allows pulling down at the top of the list and pulling up at the bottom.
        topicListView.setMode(PullToRefreshBase.Mode.BOTH);
        topicListView.setGravity(Gravity.TOP);
        topicListView.setAdapter(adapter);

        /* 设置刷新控件的图片 */
        topicListView.setLoadingDrawable(getResources().getDrawable(R.drawable.pull_bird_fly1));

        /* 设置刷新监听器 */
        initRefreshListener();

        /* 设置滚动监听器 */
        topicListView.setOnScrollListener(new TopicListScrollListener(this));

        /* 给空布局设置一个重新加载Click监听器 */
        emptyLayout.setOnRetryListener(new TopicEmptyRetryListener(this));
    }

    /**
     * 设置刷新监听器
     */
    private void initRefreshListener()
    {
        topicListView.setOnRefreshListener(new TopicRefreshListener(this));
    }

    /**
     * 刷新话题：首页和好友页先加载运营回答，其他页面直接刷新第一页
     */
    public void refreshTopics()
    {
        // The homepage always starts by fetching operation answers, and so does the friend page
        // unless the user level is 0. Other page types, unknown ones included, refresh the first
        // page directly.
        if (pageType == PAGE_TYPE_HOMEPAGE)
        {
            listFirstPageTopicForHomePage();
        }
        else if (pageType == PAGE_TYPE_FRIEND)
        {
            // A friend page whose user level is 0 starts after a 300 ms delay, through a runnable
            // posted on a new Handler, so the calling thread needs a Looper.
            if (UserSessionManager.getInstance().getLevel() == 0)
            {
                new Handler().postDelayed(new TopicInitRunnable(this), 
                        300);
            }
            else
            {
                listFirstPageTopicForHomePage();
            }
        }
        else
        {
            listTopicPage(true);
        }
    }

    public void loadNextPage()
    {
        // Next-page loads take their cursors from the items now held by the adapter.
        listTopicPage(false);
    }

    /**
     * 加载话题信息请求
     * @param isRefresh 是否为刷新操作，false代表加载更多操作
     */
    void listTopicPage(boolean isRefresh)
    {
        // 判断是否正在加载数据
        if (isLoadingData)
        {
            AppLogger.debug(TAG, "listNextPageTopic, skip as mIsLoadingData = true");
            return;
        }
        // 获取各个时间戳
        String lastTopicId = "0";
        // A refresh keeps all three ids at "0" and the three times below at 0; only a next-page
        // load replaces them.
        String lastOperationTopicId = "0";
        String lastHotTopicId = "0";

        long lastTopicPubTime = 0;
        long lastOperationTopicPrdTime = 0;
        long lastHotTopicPrdTime = 0;

        if (!isRefresh)
        {/* 不是刷新页面（加载更多） */
            ArrayList<Topic> list = adapter.getAllItems();
            int size = list.size();

            if (size > 0)
            {// 找到最后一个非运营、非最热、非运营回答且id非空的话题，把它的创建时间作为lastTopicPubTime，id作为lastTopicId
                // Each of the three scans walks backward and stops at its first match, so each
                // cursor comes from the last such item in the list. For items [A, hot H, operation
                // O], the regular cursor is A, the hot cursor H and the operation cursor O. A kind
                // with no match keeps its defaults.
                for (int i = size-1; i >= 0; i--)
                {
                    Topic topic = list.get(i);
                    // Items with an empty title are skipped too, so the regular id cursor is never
                    // empty.
                    if (!topic.isOperation && !topic.isHot && !topic.isOperationAnswer && !TextUtils.isEmpty(topic.title))
                    {
                        lastTopicId = topic.title;
                        lastTopicPubTime = topic.createTime;
                        break;
                    }
                }
            }

            // 找到最后一个运营话题的prdTime作为下一页要加载话题的lastOperationTopicPrdTime并把该话题的id作为lastOperationTopicId
            if (size > 0)
            {
                for (int i = size-1; i >= 0; i--)
                {
                    Topic topic = list.get(i);
                    if (topic.isOperation)
                    {
                        lastOperationTopicId = topic.title;
                        lastOperationTopicPrdTime = topic.prdTime;
                        break;
                    }
                }
            }

            // 找到最后一个最热话题的prdTime作为下一页要加载话题的lastHotTopicPrdTime并把该话题的id作为lastHotTopicId
            if (size > 0)
            {
                for (int i = size-1; i >= 0; i--)
                {
                    Topic topic = list.get(i);
                    if (topic.isHot)
                    {
                        lastHotTopicId = topic.title;
                        lastHotTopicPrdTime = topic.prdTime;
                        break;
                    }
                }
            }
        }

        // 获取参数对象
        TopicListApi.TopicListParams params = new TopicListApi.TopicListParams();

        params.page = pageName;

        // 各个时间戳和id
        params.lastTopicId = lastTopicId;
        params.lastOperationTopicId = lastOperationTopicId;
        params.lastHotTopicId = lastHotTopicId;

        params.lastTopicPubTime = lastTopicPubTime;
        params.lastOperationTopicPrdTime = lastOperationTopicPrdTime;
        params.lastHotTopicPrdTime = lastHotTopicPrdTime;

        // Every request asks for 20 topics and carries the locator's current longitude and
        // latitude, whatever the page type.
        params.requestCount = 20;
        params.longitude = BaiduLocator.getInstance().getLongitude();
        params.latitude = BaiduLocator.getInstance().getLatitude();

        // 显示选项
        params.selectFriend = isHomepageOrFriend;
        // The homepage sets friend, friend-of-friend, hot and vote. The friend page sets friend,
        // friend-of-friend and vote. Discover-new sets new and vote, and discover-neighbor sets
        // neighbor and vote.
        params.selectFriendFriend = hasUserFilter;
        params.selectNeighbor = isDiscoverNeighbor;
        params.selectHot = isHomepage;
        params.selectNew = isDiscoverNew;
        params.selectVote = hasPageFilter;

        new TopicListApi().load(params, topicListCallback);

        // The flag is set only after load() returns and stays set until something clears it. While
        // it is set, further list and operation-answer requests are skipped.
        isLoadingData = true;
        isRefreshing = isRefresh;

        // Shows the refreshing indicator for both refresh and next-page requests.
        topicListView.setRefreshing();
    }

    /**
     * 检查当前第一个话题的id、更新时间和排序是否与新列表的第一个相同；
     * 当前第一个为占位话题时返回false
     */
    boolean isSameFirstTopic(ArrayList<Topic> topicList)
    {
        final boolean result;

        ArrayList<Topic> items = adapter.getAllItems();

        // A placeholder as the first item makes the result false without comparing any field.
        if (items.size() > 0 && items.get(0).isPlaceholder)
        {
            result = false;
        }
        else
        {
            // A missing first item falls back to an empty title and zero values, so two empty
            // lists compare as the same. An empty current list matches a non-empty new one only if
            // the new first topic has an empty title and zero time and ranks.
            String title0 = "";
            long updateTime0 = 0;
            int rankIndex0 = 0;
            int rankSubIndex0 = 0;

            if (items.size() > 0)
            {
                Topic topic0 = items.get(0);
                title0 = topic0.title;
                updateTime0 = topic0.updateTime;
                rankIndex0 = topic0.rankIndex;
                rankSubIndex0 = topic0.rankSubIndex;
            }

            String title1 = "";
            long updateTime1 = 0;
            int rankIndex1 = 0;
            int rankSubIndex1 = 0;

            if (topicList.size() > 0)
            {
                Topic topic1 = topicList.get(0);
                title1 = topic1.title;
                updateTime1 = topic1.updateTime;
                rankIndex1 = topic1.rankIndex;
                rankSubIndex1 = topic1.rankSubIndex;
            }

            // All four fields must match; the same title with a newer updateTime, for example,
            // gives false.
            result = title0.equals(title1) && updateTime0 == updateTime1
                    && rankIndex0 == rankIndex1 && rankSubIndex0 == rankSubIndex1;
        }

        return result;
    }

    /**
     * 当前列表第一个话题在新列表中的位置，找不到时返回新列表的长度
     */
    final int indexOfFirstTopic(ArrayList<Topic> topicList)
    {
        // Example: with "b" as the current first title and new titles [a, b, c], the result is 1.
        // With new titles [a, c, d], the loop never breaks and the result is 3. An empty current
        // list searches for the title "0".
        int result = 0;
        ArrayList<Topic> items = adapter.getAllItems();
        String firstTopicId = (items.size() > 0 ? items.get(0).title
                : "0");

        for (Topic topic : topicList)
        {
            if (topic.title.equals(firstTopicId))
            {
                break;
            }
            else
            {
                result++;
            }
        }

        return result;
    }

    /**
     * 显示下拉提示
     */
    final void showDropMessage(int type, String message)
    {
        dropMessageText.setVisibility(View.VISIBLE);
        dropMessageText.setText(message);

        // The animation is loaded from resources on each call, so every message gets a fresh
        // animation with its own listener.
        Animation animation = AnimationUtils.loadAnimation(AppEnv.getContext(),
                R.anim.drop_message);
        animation.setAnimationListener(new DropMessageAnimationListener(dropMessageText));
        dropMessageText.startAnimation(animation);
    }

    /**
     * 缓存第一页topic（在当前线程中执行）
     */
    public void saveFirstPageCache(String json)
    {
        FirstPageCacheSaver cacheSaver = new FirstPageCacheSaver(this, json);
        // Because run() is called rather than start(), the save completes before this method
        // returns.
        new Thread(cacheSaver).run();
    }

    /**
     * 预加载第一页话题
     */
    private void preloadFirstPageCache()
    {
        /* 读取缓存第一页话题 */
        String cacheData = TopicPageCache.loadPage(
                AppEnv.getContext(),
                UserSessionManager.getInstance().getUserId(),
                pageName);

        // The cache is read per user id and page name, so a different user or page type reads a
        // different entry.
        if (TextUtils.isEmpty(cacheData))
        {
            AppLogger.debug(TAG, "preloadFirstPageCache, cache is null, " + pageName);
        }
        else
        {
            /* 解析缓存数据 */
            TopicListApi.TopicListResponse response = new TopicListApi().parseResponse(cacheData);

            // Only a parsed response with code 0 replaces the adapter data; a cache that cannot be
            // parsed or has a non-zero code leaves the adapter as it was.
            if (null != response && response.code == 0)
            {// 把缓存话题数据组织到适配器中
                AppLogger.debug(TAG, "preloadFirstPageCache, cache is preload success, " + pageName);
                adapter.setData(response.page.topics);
            }
            else
            {
                AppLogger.debug(TAG, "preloadFirstPageCache, cache is invalid, " + pageName);
            }
        }
    }

    /**
     * 添加话题数据发生变化的监听器
     */
    private void registerUpdateListener()
    {
        TopicItemEventHandler topicEventListener = new TopicItemEventHandler(this);
        TopicNotifier.getInstance().addListener(topicEventListener);
    }

    /**
     * 从服务器加载运营回答
     */
    public void listFirstPageTopicForHomePage()
    {
        // 既不是首页，也不是好友页
        if (pageType != PAGE_TYPE_HOMEPAGE && pageType != PAGE_TYPE_FRIEND)
        {
            AppLogger.debug(TAG, "listFirstPageTopicForHomePage, skip as mPageType != PAGE_TYPE_HOMEPAGE");
            return;
        }
        // 正在加载数据中
        if (isLoadingData)
        {
            AppLogger.debug(TAG, "listFirstPageTopicForHomePage, skip as mIsLoadingData = true");
            return;
        }
        // The request is sent with default values, and its result goes to a handler that holds
        // this layout.
        OperationAnswerFetcher.OperationAnswerRequest opRequest = new OperationAnswerFetcher.OperationAnswerRequest();
        TopicOperationResultHandler handler = new TopicOperationResultHandler(this);
        OperationAnswerFetcher operationAnswerFetcher = new OperationAnswerFetcher();
        operationAnswerFetcher.fetchAnswers(opRequest, handler);
        // Setting the flag here also makes listTopicPage skip until the flag is cleared.
        isLoadingData = true;
    }

    /**
     * Returns a new list with one synthetic topic that holds all cached operation answers. The
     * same list object comes back when the page is neither the homepage nor the friend page, or
     * when the cache is null or empty.
     */
    final ArrayList<Topic> addOperationItems(ArrayList<Topic> topicList)
    {
        // 只有首页和好友页插入运营回答
        if (pageType == PAGE_TYPE_HOMEPAGE || pageType == PAGE_TYPE_FRIEND)
        {
            // 取出运营回答
            ArrayList<Media> operationAnswerInfoList = OperationAnswerCache.get();
            // 如果回答向量不为空，则加入
            if (operationAnswerInfoList != null && operationAnswerInfoList.size() != 0)
            {
                // The list is copied so the caller's list is left unchanged.
                ArrayList<Topic> itemList = new ArrayList<Topic>(topicList);

                // Example: 10 topics put the item at index 5, the sixth slot. 6 topics put it at
                // index 6, the end. 0 topics give a one-item list.
                int position = itemList.size() > OPERATION_INSERT_THRESHOLD ? 5 : itemList.size();

                Topic topic = new Topic();
                // The title joins a fixed prefix with the current time in milliseconds. The item
                // is flagged as an operation answer, so the next-page cursor scans skip it.
                topic.title = "OperationAnswerInfo" + System.currentTimeMillis();
                topic.isOperationAnswer = true;
                topic.mediaList = operationAnswerInfoList;
                itemList.add(position, topic);

                return itemList;
            }
            else
            {
                AppLogger.debug(TAG, "tryAddOperation, skip as operationAnswerInfoList is empty");
            }
        }
        else
        {
            AppLogger.debug(TAG, "tryAddOperation, skip as mPageType != PAGE_TYPE_HOMEPAGE");
        }

        return topicList;
    }

    /**
     * 仅首页：手机号为空时在列表顶部显示绑定手机入口
     * 如果已经有绑定手机入口就删除再重新添加，保证每次都在第一个显示
     */
    final void updateBindMobileHeader()
    {
        if (pageType != PAGE_TYPE_HOMEPAGE)
        {
            AppLogger.debug(TAG, "tryAddOperation, skip as mPageType != PAGE_TYPE_HOMEPAGE");
            return;
        }
        // The header is added only while the mobile number is empty. A non-empty number leaves any
        // existing header in place.
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getMobileNum()))
        {
            // Removing the header before adding it again keeps a single copy of it in the list.
            if (bindMobileEnterItemView != null)
            {
                ListView listView = topicListView.getRefreshableView();
                listView.removeHeaderView(bindMobileEnterItemView);
            }
            else
            {// 新建
                bindMobileEnterItemView = new BindMobileEnterItemView(AppEnv.getContext());
            }

            // Older ListView versions refuse addHeaderView once an adapter is set, so the adapter
            // is detached here and set again after the header is added.
            topicListView.setAdapter((ListAdapter) null);

            ListView listView = topicListView.getRefreshableView();
            listView.addHeaderView(bindMobileEnterItemView);// 至少保证在第一条显示

            topicListView.setAdapter(adapter);
        }
    }

    public void removeBindMobileHeader()
    {
        // The view is kept, so a later updateBindMobileHeader reuses it instead of creating
        // another.
        if (bindMobileEnterItemView != null)
        {
            ListView listView = topicListView.getRefreshableView();
            listView.removeHeaderView(bindMobileEnterItemView);
        }
    }

    public void scrollToTop()
    {
        if(adapter.getAllItems().size() > 0)
        {
            // Position 0 is the first row of the underlying ListView, and any header view counts
            // among those rows.
            topicListView.getRefreshableView().setSelection(0);
        }
    }

    public boolean isAtTop()
    {
        AppLogger.debug(TAG, "postion:" + topicListView.getRefreshableView().getFirstVisiblePosition());
        // An empty list is never reported as at the top, even when the first visible position is
        // 0.
        return adapter.getAllItems().size() > 0 && topicListView.getRefreshableView().getFirstVisiblePosition() == 0;
    }

    public boolean hasTopics()
    {
        return adapter.getAllItems().size() > 0;
    }
}
