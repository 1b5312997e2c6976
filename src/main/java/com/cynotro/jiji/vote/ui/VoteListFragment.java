/*
 * Shows a pull-to-refresh list of vote topics for one subject, requested from SubjectTopicApi
 * twenty at a time. When the view is created it fills the list from the cached first page, starts
 * a fresh first-page load and subscribes to topic notifications. VoteDataListener passes those
 * notifications to the adapter until onDestroy unsubscribes. Results arrive in
 * VoteRequestCallback, which reads and updates the shared loading, refreshing and pageIndex fields
 * and drives the loading, empty and error overlays created here on demand. The adapter keys topics
 * by title, so a repeated title is shown only once.
 */
package com.cynotro.jiji.vote.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.BaseFragment;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.JDCommonLayout;
import com.cynotro.jiji.commonview.JDErrorLayout;
import com.cynotro.jiji.prefs.SubjectPageCache;
import com.cynotro.jiji.prefs.TopicRemovePrefs;
import com.cynotro.jiji.discover.api.SubjectTopicApi;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.topic.ui.DropMessageAnimationListener;
import com.cynotro.jiji.topic.ui.TopicItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoteListFragment extends BaseFragment {
    /**
     * Log tag, also used by CacheSaveTask.
     */
    public final static String TAG = VoteListFragment.class.getSimpleName();

    public final static int PAGE_SIZE = 20;

    /**
     * Bundle key for subjectId: onSaveInstanceState writes it, and onCreateView reads it back only
     * when no subjectId was set.
     */
    public final static String TYPE_KEY = "type_vote";


    //---------------------------------------------------- views -----------------------------------------------------
    private FrameLayout rootView;

    /**
     * Package-visible so that VoteRequestCallback can stop the refresh indicator and switch pull
     * modes.
     */
    PullToRefreshListView listView;

    /**
     * onCreateView replaces this instance before the list uses it, so each new view starts with an
     * empty adapter.
     */
    VoteAdapter adapter = new VoteAdapter();

    /**
     * Banner that reports the count of new topics after a refresh; showDropMessage shows and
     * animates it.
     */
    TextView dropMessageView;

    /**
     * Created on first use by any show method and placed over the list; hide calls made before
     * then do nothing.
     */
    private JDCommonLayout commonLayout;
    //--------------------------------------------------- listeners -------------------------------------------------
    private JDErrorLayout.ErrorLayoutListener errorListener;

    /**
     * Created on the first registration and reused afterward, so registering and unregistering
     * always use the same instance.
     */
    private TopicNotifier.TopicListener dataListener;
    //--------------------------------------------------- API ----------------------------------------------------
    String subjectId;

    //--------------------------------------------------- state -------------------------------------------------
    boolean loading = false;

    /**
     * Next page to request on pull-up. At 0 nothing has been shown yet, so load results drive the
     * full-screen overlays; it becomes 1 after a cache preload or a refresh and grows by one for
     * each appended page.
     */
    int pageIndex = 0;

    /**
     * Set by loadPage to tell VoteRequestCallback whether the result replaces the list or is
     * appended to it.
     */
    boolean refreshing = false;


    //
    // basic method
    //
    public void setSubjectId(String subjectId) {
        // Must be set before onCreateView, since the cache preload and the first load there both
        // read it.
        this.subjectId = subjectId;
    }



    //
    // Life cycle
    //
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vote, null);
        // A subjectId set through the setter takes precedence; the saved value is used only when
        // the fragment is re-created without a setter call.
        if (subjectId == null && savedInstanceState != null) {
            subjectId = savedInstanceState.getString(TYPE_KEY);
        }
        this.rootView = (FrameLayout) rootView.findViewById(R.id.vote_root_view);
        this.dropMessageView = (TextView) rootView.findViewById(R.id.drop_message_text);

        this.listView = (PullToRefreshListView) rootView.findViewById(R.id.vote_listview);
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.setOnRefreshListener(new ListRefreshListener(this));
        adapter = new VoteAdapter();
        this.listView.setAdapter(adapter);

        // The preload runs before loadPage, so pageIndex is already 1 when a cache exists, and the
        // loading overlay stays hidden while the network request runs.
        preloadFirstPageCache();

        // 直接请求
        loadPage(true);

        registerDataListener();

        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TYPE_KEY, subjectId);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing here stops notifications from reaching this fragment's adapter once it is
        // destroyed.
        unregisterDataListener();

        super.onDestroy();
    }

    //
    // Topic listener
    //
    private void registerDataListener() {
        if (dataListener == null)
            dataListener = new VoteDataListener(this);

        TopicNotifier.getInstance().addListener(dataListener);
    }

    private void unregisterDataListener() {
        if (dataListener != null) {
            TopicNotifier.getInstance().removeListener(dataListener);
        }
    }

    //
    // common layout action
    //
    final void showLoadingLayout() {
        if (commonLayout == null)
            createCommonLayout();
        commonLayout.showLoading();
    }

    final void hideLoadingLayout() {
        if (commonLayout != null)
            commonLayout.hideLoading();
    }



    private void createCommonLayout() {
        // The overlay carries the retry listener, so a retry from the error view calls back into
        // loadPage.
        commonLayout = new JDCommonLayout(getActivity(), null);
        errorListener = new ErrorRetryListener(this);
        commonLayout.setErrorListener(errorListener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootView.addView(commonLayout, params);
    }

    final void showEmptyLayout() {
        if (commonLayout == null) {
            createCommonLayout();
        }

        commonLayout.showEmpty();
    }

    private void hideEmptyLayout() {
        if (commonLayout != null) {
            commonLayout.hideEmpty();
        }
    }

    // common error layout
    final void showErrorLayout() {
        if (commonLayout == null) {
            createCommonLayout();
        }

        commonLayout.showError();
    }

    final void hideErrorLayout() {
        if (commonLayout != null) {
            commonLayout.hideError();
        }
    }




    // drop message
    final void showDropMessage(int type, String msg) {
        // Makes the banner visible before the animation starts; DropMessageAnimationListener
        // receives the same view when the animation runs.
        dropMessageView.setVisibility(View.VISIBLE);
        dropMessageView.setText(msg);
        Animation animation = AnimationUtils.loadAnimation(AppEnv.getContext(), R.anim.drop_message);
        animation.setAnimationListener(new DropMessageAnimationListener(dropMessageView));
        dropMessageView.startAnimation(animation);
    }


    /**
     * Ignored while a request is in flight, so a second pull during a load sends nothing until
     * VoteRequestCallback clears loading. A refresh asks for page 0, and a pull-up asks for
     * pageIndex.
     */
    void loadPage(boolean refresh) {
        if (!loading) {
            SubjectTopicApi api = new SubjectTopicApi();
            SubjectTopicApi.SubjectTopicRequest request = new SubjectTopicApi.SubjectTopicRequest();
            request.count = PAGE_SIZE;
            if (refresh) {
                refreshing = true;
                request.page = 0;
            } else {
                refreshing = false;
                request.page = pageIndex;
            }
            request.subjectId = subjectId;
            request.voteType = SubjectTopicApi.SubjectTopicRequest.VOTE_SELECTED;

            api.requestSubjectTopics(request, new VoteRequestCallback(this));

            loading = true;

            // The full loading overlay shows only while nothing has been loaded; once items are
            // showing, pulls rely on the list's own indicator.
            if (pageIndex == 0) {
                showLoadingLayout();
            }
        }
    }



    public void saveCache(String cache) {
        // Each call writes the cache on a new thread, so the caller is not blocked; the user ID is
        // read when that thread runs.
        CacheSaveTask task = new CacheSaveTask(this, cache);
        (new Thread(task)).start();
    }

    //---------------------------------------------------- Cache ----------------------------------------------------
    private void preloadFirstPageCache() {
        // The key subjectId must match CacheSaveTask. A missing or empty cache, or a parsed response
        // that is null or has a non-zero code, leaves the list empty and pageIndex at 0.
        String cache = SubjectPageCache.loadPage(AppEnv.getContext(), UserSessionManager.getInstance().getUserId(), subjectId);
        if (cache != null && !cache.isEmpty()) {
            SubjectTopicApi api = new SubjectTopicApi();
            SubjectTopicApi.SubjectTopicResponse response = api.parseResponse(cache);
            if (response != null && response.rtn == 0) {
                AppLogger.debug(TAG, "preloadFirstPageCache, cache is preload success, 17");
                // Cached topics go through addItems, so removed and duplicate titles are filtered
                // just as they are for network data.
                adapter.addItems(response.payload.topics);
                // Marks the first page as shown, so the upcoming load skips the loading overlay
                // and appends to the next page on pull-up.
                pageIndex = 1;
            } else {
                AppLogger.debug(TAG, "preloadFirstPageCache, cache is invalid, 17");
            }
        } else {
            AppLogger.debug(TAG, "preloadFirstPageCache, cache is null, 17");
        }
    }


    //---------------------------------------------------- data handle ---------------------------------------------
    // counts the items of the new page that come before the current first item
    int countNewItems(List<Topic> newPage) {
        int count = 0;
        ArrayList<Topic> items = adapter.getItems();
        // With an empty list the sentinel matches only a topic titled "0", so usually every topic
        // counts; a 20-item page then gives 20.
        String firstTitle = "0";
        if (items.size() > 0) {
            Topic topic = items.get(0);
            firstTitle = topic.title;
        }

        // Counting stops at the first match: if the current first title is third in the new page,
        // the result is 2. With no match, the whole page size is returned.
        for (Topic topic : newPage) {
            if (topic.title.equals(firstTitle)) {
                break;
            }
            count++;
        }

        return count;
    }


    //---------------------------------------------------- List adapter ---------------------------------------------
    public class VoteAdapter extends BaseAdapter {
        /**
         * Keyed by title, not by ID, so two topics with the same title cannot both be listed, and
         * update and remove look items up by title.
         */
        private HashMap<String, Topic> itemsById;
        /**
         * Display order; every add and remove keeps it in step with itemsById.
         */
        private ArrayList<Topic> items;

        public VoteAdapter() {
            itemsById = new HashMap<String, Topic>();
            items = new ArrayList<Topic>();
        }

        VoteListFragment getFragment() {
            return VoteListFragment.this;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public void addItems(List<Topic> newItems) {
            String userId = UserSessionManager.getInstance().getUserId();
            for (Topic topic : newItems) {
                // Skips titles already present and titles recorded as removed for the current
                // user; notifyDataSetChanged runs once for each topic added.
                if (!itemsById.containsKey(topic.title) && !TopicRemovePrefs.isRemoved(AppEnv.getContext(), userId, topic.title)) {
                    items.add(topic);
                    itemsById.put(topic.title, topic);

                    this.notifyDataSetChanged();
                }
            }
        }

        public void addItemToTop(Topic topic) {
            if (!itemsById.containsKey(topic.title)) {
                // Inserts at the top; a title that is already present keeps its current position.
                items.add(0, topic);
                itemsById.put(topic.title, topic);

                this.notifyDataSetChanged();
            }
        }

        /**
         * Copies the counts, praise state, update time and drawing onto the listed instance, so
         * the row keeps its object and its position.
         */
        public void updateItem(Topic topic) {
            Topic dest = itemsById.get(topic.title);
            if (dest != null) {
                dest.praiseCount = topic.praiseCount;
                dest.isPraised = topic.isPraised;
                dest.updateTime = topic.updateTime;

                dest.commentCount = topic.commentCount;
                dest.drawing = topic.drawing;

                this.notifyDataSetChanged();
            }
        }

        public void removeItem(Topic topic) {
            Topic dest = itemsById.get(topic.title);
            // A topic that is not in the list is ignored.
            if (dest != null) {
                items.remove(dest);
                itemsById.remove(topic.title);

                this.notifyDataSetChanged();
            }
        }

        public ArrayList<Topic> getItems() {
            return items;
        }

        /**
         * Does not notify the list; VoteRequestCallback calls addItems right after this, and
         * addItems notifies when it adds anything.
         */
        public void clearItems() {
            items.clear();
            itemsById.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }


        public Topic getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the ID, so IDs shift when items are inserted above.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = null;
            // A listener is attached only when a new row view is created; recycled rows keep
            // theirs and are rebound to the topic at this position.
            if (convertView == null) {
                itemView = new TopicItemView(getActivity());
                ((TopicItemView) itemView).setListener(new VoteTopicItemListener(this));
            } else {
                itemView = convertView;
            }

            Topic topic = getItemAt(position);
            ((TopicItemView) itemView).bindTopic(topic);

            return itemView;
        }
    }
}
