/*
 * A bar that inflates post_topic_tips_bar into itself and registers a TipsBarTopicListener with
 * the shared TopicNotifier during construction. It keeps a Topic request and a resendable flag
 * that package classes can set. TipsBarClickListener handles taps on the text and
 * TipsBarActionListener handles the close image. resend posts the held Topic again through a new
 * PostTask, and reset clears the state and hides the bar. The listener is removed in finalize.
 */
package com.cynotro.jiji.posttopic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.posttopic.image.PostTask;

public class PostTopicTipsBar extends RelativeLayout {
	private static final String LOG_TAG = PostTopicTipsBar.class.getSimpleName();
	
	TextView tipsText;
	private ImageView closeImage;
	private TopicNotifier.TopicListener dataListener;
	
	Topic request;
	boolean resendable = false;

	public PostTopicTipsBar(Context context) {
		super(context);
		// Both constructors run the same setup, so a bar built from code or from XML registers
		// with TopicNotifier the same way.
		initView(context);
	}

	public PostTopicTipsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Inflates with this as root, so the layout's views become children of the bar itself.
		LayoutInflater.from(getContext()).inflate(
				R.layout.post_topic_tips_bar, this);

		tipsText = (TextView) findViewById(R.id.tips_text);
		closeImage = (ImageView) findViewById(R.id.close_image);
		
		tipsText.setOnClickListener(new TipsBarClickListener(this));
		closeImage.setOnClickListener(new TipsBarActionListener(this));
		
		// Registration comes last, after the child views are found and their click handlers set.
		this.registerListener();
	}
	
	final void resend(){
		// Nothing happens when no request is held.
		if (request != null) {
			PostTask postTask = new PostTask(request);
			postTask.execute();
		}
	}
	
	final void reset(){
		request = null;
		// Clears the request along with the flag, so a later resend does nothing until a new
		// request is set.
		resendable = false;
		this.setVisibility(View.GONE);
	}
	
	private void registerListener() {
		dataListener = new TipsBarTopicListener(this);
		TopicNotifier.getInstance().addListener(dataListener);
	}
	
	private void unregisterListener(){
		// Guards against the listener never having been created.
		if(dataListener != null){
			TopicNotifier.getInstance().removeListener(dataListener);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		this.unregisterListener();
		super.finalize();
	}
}
