/*
 * Fragment that shows a list of subjects, first from a cached page 0 and then from SubjectListApi,
 * and loads more pages as the user pulls up. onCreateView builds the handler before setupListView,
 * because setupListView posts MSG_LOAD to it; FragmentHandlerCallback turns that message into
 * requestPage(true) 300 ms later. Package-private fields are shared with the listener and callback
 * classes. requestPage sets loading, and SubjectLoadResultCallback clears it and calls applyPage,
 * which merges the page into subjectPage and feeds the adapter. A good reply for page 0 goes back
 * to the cache through cacheFirstPage.
 */
package com.cynotro.jiji.discover.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.BaseFragment;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.JDEmptyLayout;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.prefs.DiscoverFirstPagePrefs;
import com.cynotro.jiji.discover.api.SubjectListApi;
import com.cynotro.jiji.model.Subject;
import com.cynotro.jiji.user.UserSessionManager;

import java.util.List;

public class DiscoverFragment extends BaseFragment {

    static final String TAG = DiscoverFragment.class.getSimpleName();

    /*
     * UI
     */
    DiscoverSubjectPullToRefreshListView listView;
    DiscoverListAdapter adapter;

    /*
     * Status
     */
    boolean loading;

    /*
     * Views
     */
    JDEmptyLayout emptyLayout;
    /**
     * Created on first need here or in EmptyRetryListener, and dismissed by
     * SubjectLoadResultCallback once a reply arrives.
     */
    LoadingDialog loadingDialog;
    // Root view of the fragment
    private View rootView;

    /*
     * Data in page
     */
    protected SubjectListApi.SubjectListResponse subjectPage;

    /*
     * Handler for auto load when created
     */
    private final int refreshDelay = 300;
    /**
     * Created in onCreateView from callback, so it is null before the view exists.
     */
    Handler handler;
    static final int MSG_LOAD = 1;
    Handler.Callback callback;

    public DiscoverFragment() {
        super();
        callback = new FragmentHandlerCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        handler = new Handler(callback);

        initViews();
        setupListView();
        bindListeners();

        return rootView;
    }

    private void initViews() {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_discover, null);

        listView = (DiscoverSubjectPullToRefreshListView) rootView.findViewById(R.id.listview);
        emptyLayout = (JDEmptyLayout) rootView.findViewById(R.id.empty_layout);
    }

    private void setupListView() {
        adapter = new DiscoverListAdapter(getActivity());
        listView.setAdapter(adapter);

        // In pull-from-end mode only pulling up, which asks for the next page, is enabled.
        listView.setMode(Mode.PULL_FROM_END);
        listView.setLoadingDrawable(getResources().getDrawable(R.drawable.pull_bird_fly1));

        // Read cached
        loadCachedSubjects();
        // Cached rows, if any, show at once; the network load of page 0 follows 300 ms later.
        handler.sendEmptyMessageDelayed(MSG_LOAD, refreshDelay);
    }

    private void bindListeners() {
        // Item click
        adapter.setOnItemClickListener(new DiscoverItemClickListener(this));

        // Empty layout
        emptyLayout.setOnRetryListener(new EmptyRetryListener(this));

        // Pull refresh
        listView.setOnRefreshListener(new PullRefreshListener2(this));
    }

    /**
     * The first page, or the first page after a refresh cleared subjectPage, becomes the held page
     * itself. Later pages append their new subjects and pass on their page number and isEnd.
     */
    void applyPage(SubjectListApi.SubjectListResponse page, boolean cache) {
        // Merge data
        if (subjectPage == null) {
            subjectPage = page;
        } else {
            // e.g. shown IDs a, b plus a new page with b, c give a, b, c.
            mergeLists(subjectPage.payload.subjects, page.payload.subjects);

            // Move page to the latest
            subjectPage.payload.page = page.payload.page;
            subjectPage.payload.isEnd = page.payload.isEnd;
        }

        // Apply data adapter
        adapter.setData(subjectPage.payload.subjects);

        // Disable pulling from the end once the last page is reached, unless the page came from cache
        boolean isEnd = subjectPage.payload.isEnd != 0;
        if (isEnd && !cache) {
            listView.setMode(Mode.DISABLED);
        } else {
            listView.setMode(Mode.PULL_FROM_END);
        }
    }

    /**
     * Load cached first page data, or show the loading dialog when there is none.
     */
    private void loadCachedSubjects() {
        String cacheData = DiscoverFirstPagePrefs.getFirstPage(AppEnv.getContext(),
                UserSessionManager.getInstance().getUserId());
        if (cacheData != null && !cacheData.isEmpty()) {
            // Cache data then refresh
            SubjectListApi api = new SubjectListApi();
            SubjectListApi.SubjectListResponse response = api.parseResponse(cacheData);
            // A cache that fails to parse or holds an error reply is skipped, and then no loading
            // dialog is shown either; the delayed load still runs.
            if (response == null || response.rtn != 0) {
                return;
            }
            applyPage(response, true);
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    /**
     * Cache the first page data
     * 
     * @param json raw response of the first page
     */
    public void cacheFirstPage(String json) {
        // Each call starts its own thread, and nothing waits for the save to finish.
        new Thread(new CacheRefreshTask(this, json)).start();
    }

    /**
     * Merge 2 lists, if contain the same topic, remove from second list
     * 
     * @param src list that receives the new items
     * @param tail items to append
     */
    private void mergeLists(List<Subject> src, List<Subject> tail) {
        if (tail == null) {
            return;
        }

        // Merge
        for (Subject subject : src) {
            // For each shown subject, the first tail entry with the same subjectID is removed from
            // tail in place; duplicates within tail itself stay.
            String subjectId = subject.subjectID;

            Subject sameSubject = null;
            for (Subject s : tail) {
                if (s.subjectID.equals(subjectId)) {
                    sameSubject = s;
                    break;
                }
            }
            if (sameSubject != null) {
                tail.remove(sameSubject);
            }
        }

        src.addAll(tail);
    }

    void requestPage(boolean isRefresh) {
        // One request at a time: a call made while one is in flight is dropped, not queued.
        if (loading) {
            return;
        }

        if (isRefresh) {
            // A refresh drops the held page, so the reply replaces the list and page 0 is asked
            // for.
            subjectPage = null;
        }

        SubjectListApi api = new SubjectListApi();
        SubjectListApi.SubjectListRequest request = new SubjectListApi.SubjectListRequest();
        request.count = 15;
        if (subjectPage == null) {
            request.page = 0;
        } else {
            // e.g. when page 2 is held, page 3 is asked for.
            request.page = subjectPage.payload.page + 1;
        }

        request.voteType = SubjectListApi.SubjectListRequest.VOTE_SELECTED;

        api.requestSubjects(request, new SubjectLoadResultCallback(this));

        // Cleared again by SubjectLoadResultCallback on success or failure.
        loading = true;
    }

}
