/*
 * Sends a vote for one item only when the network is available, returning false without sending
 * otherwise; true means only that the request started, since its result is ignored.
 */
package com.cynotro.jiji.vote.api;

import android.content.Context;

import com.cynotro.common.util.NetworkUtil;

/**
 * 对外的接口定义
 */
public class VoteHelper {

    public static boolean postVote(Context context, final String voteItemId) {

        if (!NetworkUtil.isNetworkAvailable(context)) {
            return false;
        }

        VoteApi.VoteRequest request = new VoteApi.VoteRequest();
        request.voteItemId = voteItemId;

        VoteApi api = new VoteApi();
        api.postVote(request, new VoteEmptyCallback());

        return true;
    }
}
