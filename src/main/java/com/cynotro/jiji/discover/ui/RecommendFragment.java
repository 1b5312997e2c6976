/*
 * Fills a carousel with recommendations, first from a cached first page for the current user and
 * then from a fresh network request. onCreateView builds the view tree before loading data,
 * because preloadFirstPageCache writes into carouselAdapter, which only initViews creates. The
 * network reply goes to a RecommendLoadListener holding this fragment. saveFirstPageCacheAsync
 * runs a SubjectUploadTask on a new thread.
 */
package com.cynotro.jiji.discover.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cynotro.common.CarouselFigure.CarouselFigureView;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.BaseFragment;
import com.cynotro.jiji.R;
import com.cynotro.jiji.discover.api.RecommendApi;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.prefs.SubjectFirstPageCache;

public class RecommendFragment extends BaseFragment {

    private static final String TAG = RecommendFragment.class.getSimpleName();

    CarouselFigureAdapter carouselAdapter;
    CarouselFigureView carouselView;
    private LinearLayout rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initViews();

        loadData();

        return rootView;
    }

    private void initViews() {
        // Inflated with a null parent, so the layout_ attributes on the layout's root element are
        // not applied.
        rootView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_discover_recommend, null);

        // load carousel view
        carouselView = new CarouselFigureView(getActivity());
        // Inserted at index 0, so the carousel comes before whatever the layout already contains,
        // with MATCH_PARENT in both directions.
        rootView.addView(carouselView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        carouselAdapter = new CarouselFigureAdapter(getActivity());
        carouselView.setAdapter(carouselAdapter);
    }

    private void loadData() {

        preloadFirstPageCache();

        loadRecommendList();
    }

    private void loadRecommendList() {
        RecommendApi.RecommendRequest requestParam = new RecommendApi.RecommendRequest();
        requestParam.timestamp = 0;

        RecommendLoadListener listener = new RecommendLoadListener(this);

        RecommendApi requestTask = new RecommendApi();
        requestTask.requestRecommend(requestParam, listener);
    }

    /**
     * 预加载本地的该用户的第一页缓存数据
     */
    private void preloadFirstPageCache() {
        String cachePageString = SubjectFirstPageCache.loadFirstPage(AppEnv.getContext(), UserSessionManager.getInstance().getUserId());
        // A null or empty cache for this user leaves the adapter untouched.
        if (cachePageString == null || cachePageString.isEmpty()) {
            return;
        }

        RecommendApi api = new RecommendApi();
        RecommendApi.RecommendResponse response = api.parseResponse(cachePageString);
        // A null parse result or any rtn other than 0 counts as an invalid cache and is only
        // logged; the adapter is not cleared.
        if (response != null && response.rtn == 0) {
            carouselAdapter.setItems(response.payload.recommendList);
        } else {
            AppLogger.debug(TAG, "preloadFirstPageCache, cache is invalid");
        }
    }

    public void saveFirstPageCacheAsync(String body) {
        SubjectUploadTask saveTask = new SubjectUploadTask(this, body);
        new Thread(saveTask).start();
    }


}
