/*
 * Redraws the chat list whenever an image finishes downloading, so each row binds again and can
 * find the image in the cache.
 */
package com.cynotro.jiji.chat.ui;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.chat.message.ChatImageCache;

class ChatImageDownloadListener implements ChatImageCache.ImageDownloadListener {
    final ChatDetailActivity activity;

    ChatImageDownloadListener(ChatDetailActivity outer) {
        activity = outer;
    }

    public void onDownloadedImage(String url) {
        AppLogger.debug(ChatDetailActivity.TAG, (new StringBuilder()).append("onDownloadedImage url = ").append(url).toString());
        // The whole list is refreshed because the url is never mapped back to a single row.
        activity.adapter.notifyDataSetChanged();
    }
}
