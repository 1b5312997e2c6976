/*
 * Callback for the operation answer fetch. Both outcomes clear the loading flag, track the result
 * code, and then list the topic page. Answers are cached only when rtn is 0, and a failed fetch is
 * tracked as -1 but still loads topics, so this fetch never holds back the list.
 */
package com.cynotro.jiji.topic.ui;

import com.cynotro.jiji.operation.answer.data.OperationAnswerCache;
import com.cynotro.jiji.operation.answer.data.OperationAnswerFetcher;
import com.cynotro.jiji.statistics.EventTracker;

/**
 * 拉取运营消息之后的回调方法
 */
class TopicOperationResultHandler implements OperationAnswerFetcher.AnswerCallback {

    final TopicListViewLayout layout;

    TopicOperationResultHandler(TopicListViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSuccess(int statusCode, OperationAnswerFetcher.AnswerResult result) {
        layout.isLoadingData = false;

        EventTracker.trackOperateGetOperationAnswer(result.rtn);

        if (result.rtn == 0) {
            // 保存运营消息结果
            OperationAnswerCache.save(result.data.answers);
        }

        layout.listTopicPage(true);
    }

    @Override
    public void onError(int errorCode) {
        layout.isLoadingData = false;

        EventTracker.trackOperateGetOperationAnswer(-1);

        layout.listTopicPage(true);
    }

}
