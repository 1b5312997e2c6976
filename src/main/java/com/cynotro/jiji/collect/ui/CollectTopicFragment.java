package com.cynotro.jiji.collect.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.BaseFragment;
import com.cynotro.jiji.R;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.comment.CommentManager;
import com.cynotro.jiji.commonview.JDCommonLayout;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.chatdb.UserTopicInfoDatabase;
import com.cynotro.jiji.prefs.CommentUnreadPrefs;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.topic.api.UserTopicListApi;
import com.cynotro.jiji.topic.ui.TopicDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectTopicFragment extends BaseFragment {

    public static final String TAG = CollectTopicFragment.class.getSimpleName();

    private static final int MSG_ITEM_UPDATED = 0;
    private static final int MSG_ITEM_CHANGED = 1;
    private static final int MSG_LOAD_FAILED = 2;
    static final int MSG_SCROLL_TOP = 3;

    private View rootView;

    PullToRefreshListView topicListView;

    JDCommonLayout stateLayout;

    TopicAdapter adapter;
    private CollectItemView.OnItemActionListener itemListener;
    private CommentManager.CommentListener topicStateListener;
    private TopicNotifier.TopicListener collectStateListener;

    ArrayList<Topic> topics = new ArrayList<Topic>();
    HashMap<String, Topic> topicsById = new HashMap<String, Topic>();

    private int pageSize = 20;
    int page = 0;
    boolean isEnd = false;

    private Handler.Callback handlerCallback = new TopicHandlerCallback(this);
    Handler handler = new Handler(handlerCallback);

    private  CollectActionDialog.OnDeleteListener removeListener = new TopicRemoveListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create view
        rootView = inflater.inflate(R.layout.fragment_collect, null);

        // Create item listener
        itemListener = new TopicItemListener(this);

        // Create topic collect listener
        collectStateListener = new TopicChangeListener(this);

        // Do some initialize
        initListView();

        registerListeners();

        updateStateView();

        loadTopics();

        return rootView;
    }

    /**
     * scroll to top
     */
    public void scrollToTop() {
        handler.sendEmptyMessage(MSG_SCROLL_TOP);
    }

    private void initListView() {
        topicListView = (PullToRefreshListView) rootView.findViewById(R.id.collect_list);
        topicListView.getRefreshableView().setDividerHeight(1);
        topicListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.pull_to_refresh_listview_divider));
        adapter = new TopicAdapter();

        topicListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        topicListView.setAdapter(adapter);
        topicListView.setOnRefreshListener(new TopicLoadMoreListener(this));

        stateLayout = (JDCommonLayout) rootView.findViewById(R.id.collect_state_view);
        stateLayout.setStateVisibility(View.GONE);

        TopicErrorRetryListener errorRetryListener = new TopicErrorRetryListener(this);
        stateLayout.setErrorListener(errorRetryListener);
    }

    /**
     * load topics
     */
    final void loadTopics() {
        UserTopicListApi.UserTopicListParams params = new UserTopicListApi.UserTopicListParams();
        params.requestCount = pageSize;
        params.lastTopicId = getLastTopicId();
        params.requestPage = page;
        UserTopicListApi api = new UserTopicListApi();
        api.submit(params, new TopicListCallback(this));
    }

    /**
     * reload from the first page
     */
    final void reloadTopics() {
        topics.clear();
        topicsById.clear();
        page = 0;
        isEnd = false;
        topicListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter.notifyDataSetChanged();
        updateStateView();
        loadTopics();
    }

    /**
     * register all topic listener
     */
    private void registerListeners() {
        topicStateListener = new TopicStateListener(this);
        CommentManager.getInstance().addListener(topicStateListener);
        TopicNotifier.getInstance().addListener(collectStateListener);
    }

    /**
     * unregister all topic listener
     */
    private void unregisterListeners() {
        CommentManager.getInstance().removeListener(topicStateListener);
        TopicNotifier.getInstance().removeListener(collectStateListener);
    }

    private String getLastTopicId() {
        return topics.isEmpty() ? "0" : topics.get(topics.size() - 1).title;
    }

    @Override
    public void onDestroyView() {
        unregisterListeners();
        super.onDestroyView();
    }



    /**
     * Open topic detail page
     */
    final void openTopicDetail(Topic topic) {
        TopicDetailActivity.startTopicDetailShowVote(getActivity(), topic);
        EventTracker.trackCollectItemClick("comment", topic.title);
    }

    /**
     * show topic menu dialog
     */
    final void showTopicMenu(Topic topic) {
        CollectActionDialog dialog = new CollectActionDialog(getActivity(), topic, removeListener);
        dialog.show();
    }

    /**
     * update state view ( loading )
     */
    private void updateStateView() {
        if (topics.isEmpty()) {
            stateLayout.showLoading();
        } else {
            topicListView.setRefreshing();
        }
    }

    final void onLoadSuccess() {
        stateLayout.hideLoading();
        topicListView.onRefreshComplete();
        if (isEnd) {
            topicListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    final void onLoadFailed() {
        // show error
        if (topics.isEmpty()) {
            stateLayout.showError();
        } else {
            ToastUtil.show(R.string.collect_get_data_error);
            topicListView.onRefreshComplete();
        }
    }

    private void hideError() {
        stateLayout.hideError();
    }

    final void showNoMore() {
        if (topics.isEmpty()) {
            stateLayout.showEmpty();
        } else {
            ToastUtil.show(R.string.collect_no_more);
        }
    }

    private void hideEmpty() {
        stateLayout.hideEmpty();
    }

    /**
     * Merge task
     */
    public class TopicMergeTask extends AsyncTask<ArrayList<Topic>, Integer, ArrayList<Topic>> {

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected ArrayList<Topic> doInBackground(ArrayList<Topic>... params) {
            return mergeWithLocal(params);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onCancelled(java.lang.Object)
         */
        @Override
        protected void onCancelled(ArrayList<Topic> result) {
            handleCancelled(result);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(ArrayList<Topic> result) {
            applyResult(result);
        }

        protected ArrayList<Topic> mergeWithLocal(ArrayList<Topic>... params) {
            String userId = UserSessionManager.getInstance().getUserId();
            ArrayList<Topic> topics = params[0];
            for (Topic topic : topics) {
                //获取本地话题信息
                Topic localTopic = UserTopicInfoDatabase.getInstance().getCommentTopic(topic.title, userId);
                if (localTopic != null) {
                    topic.unreadCount = topic.commentCount - localTopic.commentCount;
                    topic.unreadCount = topic.unreadCount > 0 ? topic.unreadCount : 0;
                    AppLogger.warn(TAG, "remote Topic:" + TopicJson.toJson(topic).toString());
                    AppLogger.warn(TAG, "local Topic:" + TopicJson.toJson(localTopic).toString());
                    if (topic.isLocked()) {
                        if (topic.drawing != null && localTopic.drawing != null) {
                            if (null != localTopic.drawing.items) {
                                int newPointCount = topic.drawing.items.size();
                                int localPointCount = localTopic.drawing.items.size();
                                for (int i = 0; i < newPointCount && i < localPointCount; ++i) {
                                    if (topic.drawing.items.get(i).color > localTopic.drawing.items.get(i).color) {
                                        topic.hasUpdate = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    topic.unreadCount = CommentUnreadPrefs.getTopicCommentUnread(userId, topic.title);
                }
            }
            return topics;
        }

        protected void handleCancelled(ArrayList<Topic> result) {
            super.onCancelled(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void applyResult( ArrayList<Topic> result) {
            if (result != null && result.size() > 0) {
                onLoadSuccess();

                for (Topic topic : result) {
                    if (!topicsById.containsKey(topic.title)) {
                        topicsById.put(topic.title, topic);
                        topics.add(topic);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * topic adapter
     */
    public class TopicAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getTopic(position);
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        public Topic getTopic(int pos) {
            return topics.get(pos);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Topic topic = getTopic(position);

            CollectItemView topicItemView;
            if (convertView == null) {
                topicItemView = new CollectItemView(getActivity(), CollectItemView.TYPE_TOPIC);
                topicItemView.setListener(itemListener);
            } else {
                topicItemView = (CollectItemView) convertView;
            }

            topicItemView.bind(topic);

            return topicItemView;
        }
    }
}
