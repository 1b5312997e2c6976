/*
 * Ignores every vote result and failure, so callers learn only whether the request was sent.
 */
package com.cynotro.jiji.vote.api;

final class VoteEmptyCallback implements VoteApi.VoteCallback {

    @Override
    public void onResult(int httpCode, VoteApi.VoteResult result) {
        if (httpCode == 200 && result.code == VoteApi.VoteResult.CODE_OK) {

        }
    }

    @Override
    public void onFailure(int httpCode) {
    }
}
