/*
 * Handles the response to a topic list request. A pull-down refresh replaces the adapter data,
 * reports how many new topics arrived, caches the raw page when the first topic changed, and adds
 * unlock and operation items on the home and friend pages. A pull-up load appends the page at the
 * end. Error codes either signal an expired session or show a toast; onSuccess then enables
 * pull-up only when the server says more pages remain.
 */
package com.cynotro.jiji.topic.ui;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.operation.unlock.logic.UnlockHelper;
import com.cynotro.jiji.operation.unlock.logic.UnlockStatus;
import com.cynotro.jiji.topic.api.TopicListApi;
import com.cynotro.jiji.user.UserSessionManager;

import java.util.ArrayList;

class TopicLoadHandler implements TopicListApi.TopicListCallback {
    final TopicListViewLayout layout;

    TopicLoadHandler(TopicListViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSuccess(int httpCode, TopicListApi.TopicListResponse response) {
        // Cleared first, whatever the outcome below turns out to be.
        layout.isLoadingData = false;
        boolean isEnd = false;

        // response.page is read only on this path. isEnd stays false on every other path, so those
        // end with pull-up enabled.
        if (httpCode == 200 && response.code == 0) {
            ArrayList<Topic> rtnItems = response.page.topics;
            isEnd = response.page.isEnd;

            if (layout.isRefreshing) {
                // 正常的刷新
                if (rtnItems.size() > 0) {
                    layout.emptyLayout.hideEmptyView();

                    // When the first topic is unchanged, newCount stays 0. Otherwise the result of
                    // indexOfFirstTopic is shown as the number of new topics, and 0 or below shows
                    // the no-new-topics message.
                    boolean sameFirst = layout.isSameFirstTopic(rtnItems);

                    int newCount = 0;
                    if (!sameFirst) {
                        newCount = layout.indexOfFirstTopic(rtnItems);
                    }

                    if (newCount > 0) { // 拉取到新话题
                        layout.showDropMessage(
                                0, String.format(ResourceUtil.getString(R.string.topic_list_more_topic),
                                        newCount));
                    } else { // 没拉取到新话题
                        layout.showDropMessage(
                                0, String.format(ResourceUtil.getString(R.string.topic_list_no_more_topic)));
                    }

                    // 只有在第一个话题不一样的时候才处理返回的原始数据
                    if (!sameFirst) {
                        // The raw page is cached only when the first topic changed, so an
                        // unchanged page skips the write.
                        layout.saveFirstPageCache(response.rawJson);
                    }

                    // Order matters. The home page runs the unlock step, adds operation items,
                    // then updates the bind-mobile header. The friend page first puts an unlock
                    // prompt at the head when not unlocked, so that prompt also goes through
                    // applyUnlock. Other page types keep the plain list.
                    if (layout.pageType == TopicListViewLayout.PAGE_TYPE_HOMEPAGE) {
                        rtnItems = UnlockHelper.applyUnlock(rtnItems);
                        rtnItems = layout.addOperationItems(rtnItems);
                        layout.updateBindMobileHeader();
                    } else if (layout.pageType == TopicListViewLayout.PAGE_TYPE_FRIEND) {
                        // 未解锁时在列表头部添加一条解锁的item
                        if (!UnlockStatus.isUnlocked()) {
                            rtnItems.add(0, UnlockStatus.createUnlockTopic());
                        }

                        rtnItems = UnlockHelper.applyUnlock(rtnItems);
                        rtnItems = layout.addOperationItems(rtnItems);
                    }

                    // The extended list goes to setData, so the added items become part of
                    // allItems as well.
                    layout.adapter.setData(rtnItems);
                } else { // 没有新内容
                    // An empty refresh still calls setData with the empty list, which clears any
                    // earlier topics behind the empty view.
                    layout.emptyLayout.showEmptyView();
                    layout.adapter.setData(rtnItems);
                }
            } else { // 用户上拉的时候加载下一组的数据
                // Appends at the tail; titles that are already shown are dropped by insertData.
                layout.adapter.insertData(rtnItems, false);

                // allItems also counts hidden topics, so the empty view appears only when nothing
                // at all has been loaded.
                if (layout.adapter.getAllItems().size() == 0) {
                    layout.emptyLayout.showEmptyView();
                }
            }
        } else if (response.code == 9999) {
            // An expired session shows no toast and leaves the list unchanged.
            UserSessionManager.getInstance().notifyUserSessionExpired();
        } else {
            // 显示未知错误的Toast
            ToastUtil.makeText(AppEnv.getContext(),
                    ResourceUtil.getString(R.string.error_tips_unknow),
                    Toast.LENGTH_SHORT)
                    .show();

            if (layout.adapter.getAllItems().size() == 0) {
                layout.emptyLayout.showEmptyView();
            }
        }

        layout.topicListView.onRefreshComplete();

        // The last page turns pull-up off.
        if (isEnd) {
            layout.topicListView
                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            // More pages remain, so both pull directions are enabled.
            layout.topicListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onFailure(int httpCode) {
        // Unlike onSuccess, this leaves the pull-to-refresh mode unchanged.
        layout.isLoadingData = false;
        layout.topicListView.onRefreshComplete();

        // 显示当前网络错误的Toast
        ToastUtil.makeText(AppEnv.getContext(),
                ResourceUtil.getString(R.string.error_tips_network),
                Toast.LENGTH_SHORT)
                .show();

        if (layout.adapter.getAllItems().size() == 0) {
            layout.emptyLayout.showEmptyView();
        }
    }

}
