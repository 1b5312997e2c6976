/*
 * Loads a topic's background into an ImageView according to the bkgImageMode of its style. Modes 0
 * and 2 show a bundled drawable, and mode 1 loads the uploaded image address, as a thumbnail when
 * a snapshot is asked for. Each call first clears the view's tag and sets a placeholder
 * background.
 */
package com.cynotro.jiji.model.json;

import android.widget.ImageView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ImageLoadUtil;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.TopicStyle;

public class TopicImageLoader {

    private static final String TAG = TopicImageLoader.class.getSimpleName();

    /**
     * For mode 0 or 2, a defId above 0 replaces the default drawable. For mode 1 with a null or
     * empty upload address, or for any other mode, nothing is loaded and only the placeholder
     * background remains.
     */
    public static void loadTopicBackground(ImageView imageView, Topic topic, int width, int height, int defId, boolean isSnapshot) {
        TopicStyle style = topic.style;
        String imageUrl = null;

        imageView.setTag(null);
        imageView.setBackgroundResource(R.drawable.ic_topic_item_default);
        if (style.bkgImageMode == 0) {
            int resId = R.drawable.text_topic_bg_big;
            if (defId > 0) {
                resId = defId;
            }

            imageUrl = "drawable://" + resId;
            ImageLoadUtil.loadImage(imageUrl, imageView, width, height, null);
        } else if (style.bkgImageMode == 1) {
            if (!isSnapshot) {
                imageUrl = style.uploadBkgImageUrl;
            } else {
                imageUrl = appendThumbParams(style.uploadBkgImageUrl);
            }

            if (imageUrl != null && !imageUrl.isEmpty()) {
                ImageLoadUtil.loadImage(imageUrl, imageView, width, height, null);
            }
        } else if ( style.bkgImageMode == 2) {
            int resId = R.drawable.text_topic_bg_big;
            if (defId > 0) {
                resId = defId;
            }

            imageUrl = "drawable://" + resId;
            ImageLoadUtil.loadImage(imageUrl, imageView, width, height, null);
        }
    }

    /**
     * Uses the default drawable and the full-size upload image.
     */
    public static void loadTopicBackground(ImageView imageView, Topic topic, int width, int height) {
        loadTopicBackground(imageView, topic, width, height, 0, false);
    }

    /**
     * Appends the fixed thumbnail parameter, adding "?" or "&" only when needed. For example
     * "a.jpg" becomes "a.jpg?imageView2/2/w/400" and "a.jpg?x=1" becomes
     * "a.jpg?x=1&imageView2/2/w/400", while an address already ending in "?" or "&" gets no extra
     * separator. An empty string is returned as it is.
     */
    private static String appendThumbParams(String url) {
        String thumbUrl = url;

        if (thumbUrl.isEmpty()) {
            return thumbUrl;
        }

        if (thumbUrl.indexOf("?") == -1) {
            thumbUrl += "?";
        } else if (!thumbUrl.endsWith("?") && !thumbUrl.endsWith("&")) {
            thumbUrl += "&";
        }

        StringBuilder params = new StringBuilder();
        params.append("imageView2/2/");
        params.append("w/400");
        thumbUrl += params.toString();

        return thumbUrl;
    }
}
