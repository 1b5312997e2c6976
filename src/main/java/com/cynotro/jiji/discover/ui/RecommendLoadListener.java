/*
 * Reply handler for RecommendFragment's recommend request. Only when both code is 200 and rtn is 0
 * does it load the recommend list into the carousel adapter, reload the carousel view and pass the
 * raw JSON on to be saved as first-page cache. Any other reply, and every failure, leaves the view
 * unchanged.
 */
package com.cynotro.jiji.discover.ui;

import com.cynotro.jiji.discover.api.RecommendApi;

class RecommendLoadListener implements RecommendApi.RecommendCallback {

    final RecommendFragment owner;

    RecommendLoadListener(RecommendFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSuccess(int code, RecommendApi.RecommendResponse response) {
        if (code != 200 || response.rtn != 0) {
            return;
        }

        this.owner.carouselAdapter.setItems(response.payload.recommendList);
        this.owner.carouselView.reload();

        this.owner.saveFirstPageCacheAsync(response.json);
    }

    @Override
    public void onFailure(int code) {

    }
}
