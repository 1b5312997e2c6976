/*
 * Shows a subject's topics in a pull-to-refresh list, with the subject as a header row.
 * onCreateView reads the Subject argument and builds the views, shows any cached page at once, and
 * posts a delayed MSG_RELOAD that makes FragmentMessageCallback fetch fresh data. Pages come back
 * through SubjectLoadCallback into applyResult, which filters hidden topics, merges by title and
 * rebinds TopicListAdapter. loadedResult holds the accumulated pages, loading blocks overlapping
 * requests, and SubjectEventListener edits loadedResult when topics change elsewhere. The fragment
 * also hosts a contact picker overlay answered by ContactPickListener.
 */
package com.cynotro.jiji.discover.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cynotro.common.contact.ContactLoader;
import com.cynotro.common.contact.PinyinComparator;
import com.cynotro.common.contact.PinyinConverter;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.TextUtil;
import com.cynotro.jiji.BaseFragment;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.JDCommonLayout;
import com.cynotro.jiji.prefs.SubjectPageCache;
import com.cynotro.jiji.discover.api.SubjectTopicApi;
import com.cynotro.jiji.model.Draft;
import com.cynotro.jiji.model.Subject;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.json.TopicJson;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.topic.ui.TopicItemListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubjectDetailFragment extends BaseFragment {

    /* 静态常量 */
    protected static final int MSG_RELOAD = 1;
    /**
     * Milliseconds between showing the cached page in setupAdapter and the first network reload.
     */
    private static final long RELOAD_DELAY_MS = 300;

    public static final String TAG = SubjectDetailFragment.class.getSimpleName();

    /* 界面元素及资源 */
    private Handler handler;
    /**
     * Created with the fragment; the Handler that uses it is built at the start of onCreateView.
     */
    private Handler.Callback handlerCallback = new FragmentMessageCallback(this);

    private TopicItemListener topicListener = new SubjectTopicClickListener(this);
    /**
     * Assigned in setupListeners; onCreateView registers it only after that call, and onDestroy
     * unregisters it.
     */
    private TopicNotifier.TopicListener subjectChangeListener;

    /**
     * Package-private so the listener and callback classes in this package can reach these views.
     */
    JDCommonLayout commonLayout;
    PullToRefreshListView listView;
    TopicListAdapter adapter;

    private RelativeLayout contentLayout;

    private ContactSelectView contactView;

    /* 数据变量 */
    Subject subjectInfo;

    /**
     * All pages loaded so far, merged into the first response; null means the next request asks
     * for page 0.
     */
    SubjectTopicApi.SubjectTopicResponse loadedResult;
    /**
     * True from issuing a request until SubjectLoadCallback answers; requestTopics returns early
     * while it is set.
     */
    boolean loading;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The Handler must exist before setupAdapter posts MSG_RELOAD to it.
        this.handler = new Handler(this.handlerCallback);

        // Must run before setupAdapter, because loadLocalCache reads subjectInfo.subjectID.
        loadArguments();

        // Views must exist before setupAdapter, which attaches to listView and may show the
        // loading state on commonLayout.
        initViews();

        setupAdapter();

        setupListeners();

        // Registration follows setupListeners because subjectChangeListener is null before it.
        TopicNotifier.getInstance().addListener(this.subjectChangeListener);

        return this.contentLayout;
    }

    private void loadArguments() {
        // The arguments must hold a Subject under this key; otherwise every later subjectID read
        // throws.
        this.subjectInfo = (Subject) getArguments().getSerializable(SubjectDetailActivity.EXTRA_SUBJECT_INFO_KEY);
    }

    private void initViews() {
        this.contentLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_subject_detail, null);

        this.listView = (PullToRefreshListView) this.contentLayout.findViewById(R.id.listview);
        this.listView.setLoadingDrawable(getResources().getDrawable(R.drawable.pull_bird_fly1));
        // Starts with pull-up paging only; applyResult switches between this mode and DISABLED.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        this.commonLayout = (JDCommonLayout) this.contentLayout.findViewById(R.id.empty_layout);
        this.commonLayout.setMode(4);

        this.commonLayout.setErrorListener(new ErrorRetryListener(this));
    }

    private void setupAdapter() {
        this.adapter = new TopicListAdapter(getActivity());
        this.listView.setAdapter(this.adapter);

        // The cached page, or the loading state when there is none, is shown before the reload is
        // scheduled.
        loadLocalCache();

        // After 300 ms, FragmentMessageCallback calls requestTopics(true), so the fresh first page
        // replaces the cached one.
        this.handler.sendEmptyMessageDelayed(MSG_RELOAD, RELOAD_DELAY_MS);
    }

    private void setupListeners() {
        this.adapter.setTopicListener(this.topicListener);

        this.listView.setOnRefreshListener(new PullRefreshListener(this));

        this.subjectChangeListener = new SubjectEventListener(this);
    }

    /**
     * Requests one page of 20 topics. Reset true forgets loaded pages so page 0 is asked;
     * otherwise it asks for the page after the last loaded one. Nothing happens while a request is
     * pending.
     */
    void requestTopics(boolean reset) {
        if (this.loading) {
            return;
        }

        if (reset) {
            // With no result kept, the next page is 0 and applyResult takes the reply as the whole
            // list instead of merging it.
            this.loadedResult = null;
        }

        SubjectTopicApi.SubjectTopicRequest request = new SubjectTopicApi.SubjectTopicRequest();
        request.count = 20; // 每页的条数

        if (this.loadedResult == null) {
            request.page = 0;
        } else {
            // For example, if page 2 has been merged, this asks for page 3.
            request.page = this.loadedResult.payload.page + 1;
        }

        request.subjectId = this.subjectInfo.subjectID;  // 编号-唯一标识
        request.voteType = SubjectTopicApi.SubjectTopicRequest.VOTE_SELECTED;

        (new SubjectTopicApi()).requestSubjectTopics(request, new SubjectLoadCallback(this));

        // Cleared again by SubjectLoadCallback on both success and failure.
        this.loading = true;
    }

    /**
     * Hidden topics are filtered out first. The response then either becomes the whole result
     * (first page, or after a reset) or has its topics appended to loadedResult with duplicate
     * titles dropped while its paging fields are copied over. Last, the pull mode is set and the
     * adapter is rebound. isCache marks data read from local storage.
     */
    void applyResult(SubjectTopicApi.SubjectTopicResponse response, boolean isCache) {

        response.payload.topics = filterBlockedTopics(response.payload.topics);

        if (this.loadedResult == null) {
            this.loadedResult = response;
        } else {
            mergeTopics(this.loadedResult.payload.topics, response.payload.topics);
            this.loadedResult.payload.isEnd = response.payload.isEnd;
            this.loadedResult.payload.page = response.payload.page;
            this.loadedResult.payload.count = response.payload.count;
        }

        // A nonzero isEnd means the server has no later page.
        boolean noMore = this.loadedResult.payload.isEnd != 0;

        // Cached data never disables pull-up, even when it claims to be the end; only a network
        // reply can turn paging off.
        if (noMore && !isCache) {
            this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        // The adapter receives the same list object that SubjectEventListener later edits in
        // place.
        this.adapter.setData(this.loadedResult.payload.topics, this.subjectInfo);
    }

    /**
     * Returns an empty list for null or empty input, so later pages and new topics can still be
     * added to it. Hidden topics are left out.
     */
    private List<Topic> filterBlockedTopics(List<Topic> topics) {
        ArrayList<Topic> result = new ArrayList<Topic>();

        if (topics != null && topics.size() != 0) {
            for (Topic topic : topics) {
                // Whether a topic is hidden is decided from its title alone.
                if (!TopicJson.isHiddenTopic(topic.title)) {
                    result.add(topic);
                }
            }
        }

        return result;
    }

    /**
     * 去掉newTopics中与oldTopics标题重复的数据，再追加到oldTopics
     */
    private void mergeTopics(List<Topic> oldTopics, List<Topic> newTopics) {
        // For each old topic, the first new topic with the same title is dropped; for example, old
        // [A, B] and new [B, C] leave old as [A, B, C]. oldTopics is never null here, because the
        // first response went through filterBlockedTopics. New titles must be non-null, since
        // equals is called on them.
        if (newTopics != null) {
            for (Topic topic : oldTopics) {
                String topicTitle = topic.title;
                Topic target = null;
                for(Topic t : newTopics) {
                    if (t.title.equals(topicTitle)) {
                        target = t;
                        break;
                    }
                }
                if (target != null) {
                    // Removal happens after the inner loop has stopped, so the for-each over
                    // newTopics is not running when the list changes.
                    newTopics.remove(target);
                }
            }

            oldTopics.addAll(newTopics);
        }
    }

    /**
     * Without a cached page, the loading view is shown; otherwise a page that parses with rtn 0 is
     * applied as cache.
     */
    private void loadLocalCache() {
        String cacheJson = SubjectPageCache.loadPage(AppEnv.getContext(), UserSessionManager.getInstance().getUserId(), this.subjectInfo.subjectID);

        if (cacheJson == null || cacheJson.isEmpty()) {
            this.commonLayout.showLoading();
        } else {
            SubjectTopicApi.SubjectTopicResponse cacheResult = (new SubjectTopicApi()).parseResponse(cacheJson);
            if (cacheResult != null && cacheResult.rtn == 0) {
                // This runs before any request, so loadedResult starts as the cached page until
                // the delayed reset reload replaces it.
                applyResult(cacheResult, true);
            }
        }
    }

    /**
     * Called by SubjectLoadCallback for page 0; the write runs in ContactSearchTask on a new
     * thread.
     */
    public void saveLocalCache(String json) {
        ContactSearchTask task = new ContactSearchTask(this, json);
        (new Thread(task)).start();
    }

    @Override
    public void onDestroy() {

        // Undoes the registration made in onCreateView.
        TopicNotifier.getInstance().removeListener(this.subjectChangeListener);

        super.onDestroy();
    }

    /**
     * Builds the picker only once, then adds it to contentLayout on every call. hideContactPicker
     * must run before the next call, since addView throws for a view that already has a parent.
     */
    public void showContactPicker() {

        if (this.contactView == null) {

            ArrayList<Draft> contacts = ContactLoader.loadContacts(AppEnv.getContext());
            for (Draft contact : contacts) {
                contact.path = PinyinConverter.getInstance().getPinyin(contact.title).toUpperCase();
                // kind is the first letter of the upper-cased pinyin of the title; for example, a
                // pinyin starting with "L" gives 'L', and any non-ASCII-letter start becomes '#'.
                // path must be non-empty for charAt(0).
                contact.kind = contact.path.charAt(0);
                if (!TextUtil.isAsciiLetter(contact.kind)) {
                    contact.kind = '#';
                }
            }
            Collections.sort(contacts, new PinyinComparator());

            this.contactView = new ContactSelectView(getActivity(), contacts);
            this.contactView.setListener(new ContactPickListener(this));
        }

        // Match-parent params make the picker cover the whole content layout above the list.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.contentLayout.addView(this.contactView, lp);
    }

    /**
     * Only detaches the picker; the view and its sorted contacts are kept for the next
     * showContactPicker.
     */
    final void hideContactPicker() {
        if (this.contactView != null) {
            this.contentLayout.removeView(this.contactView);
        }
    }
}
