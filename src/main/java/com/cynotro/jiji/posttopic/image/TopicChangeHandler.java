package com.cynotro.jiji.posttopic.image;

import android.content.Context;
import android.widget.Toast;

import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.model.Topic;

/**
 * Runs for every topic change before the listeners are told. It gives the feedback of a post that
 * no screen shows: a short toast once a topic is posted (flag 4). Failures are shown by the tips bar,
 * and other flags, including unknown ones, are ignored. topic may be null.
 */
public class TopicChangeHandler {

	public static void handleChange(Context context, int flag, Topic topic) {
		if (flag == 4 && context != null) {
			ToastUtil.makeText(context, context.getString(R.string.post_topic_success), Toast.LENGTH_SHORT).show();
		}
	}
}
