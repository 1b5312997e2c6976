/*
 * Shows a bitmap over the screen, optionally with a seconds countdown. show accepts a bitmap only
 * while shown is false. For a positive time in milliseconds it displays the rounded-up seconds and
 * schedules MSG_TICK messages, which ImagePreviewCountdownHandler receives; startTime, duration
 * and timeText are package-visible. hide clears the image, cancels pending ticks and resets shown
 * so the next show is accepted.
 */
package com.cynotro.jiji.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.R;

public class ChatImagePreview extends FrameLayout {
	
	private static final int MSG_TICK = 0;
	private static final long TICK_INTERVAL_MS = 1000;

	private Handler.Callback callback = new ImagePreviewCountdownHandler(this);
	Handler handler = new Handler(callback);

	private ImageView imageView;
	TextView timeText;

	private boolean shown;

	long startTime;
	long duration;	// 毫秒
	
	public ChatImagePreview(Context context) {
		super(context, null);

		initViews();
	}

	public ChatImagePreview(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	private void initViews() {
		View layout = inflate(getContext(), R.layout.chat_image_preview, this);

		imageView = (ImageView) layout.findViewById(R.id.chat_preview_image);
		timeText = (TextView) layout.findViewById(R.id.chat_preview_time_text);
	}

	public void show(Bitmap bitmap, long time) {
		// Calls made while already shown, or with a null bitmap, do nothing.
		if (time > 0 && bitmap != null && !shown) {
			setVisibility(View.VISIBLE);
			shown= true;
			imageView.setImageBitmap(bitmap);
			// Rounds up to whole seconds: 2500 ms shows "3" and 3000 ms also shows "3".
			timeText.setText(String.valueOf((time+999)/TICK_INTERVAL_MS));
			timeText.setVisibility(View.VISIBLE);
			startTime = System.currentTimeMillis();
			duration = time;
			// The first tick waits only the fractional part, so later ticks fall on whole seconds.
			// Example: 2500 ms waits 500 ms first, leaving 2000; 3000 ms has remainder 0 and waits
			// the full 1000.
			long remainder = duration % TICK_INTERVAL_MS;
			// 预防整除情况
			if (remainder <= 0) {
				remainder = TICK_INTERVAL_MS;
			}
			
			handler.sendEmptyMessageDelayed(MSG_TICK, remainder);
		} else if (bitmap != null && !shown) {
			// A time of zero or less shows the image without a countdown and cancels any tick
			// still queued.
			handler.removeMessages(MSG_TICK);
			setVisibility(View.VISIBLE);
			shown= true;
			imageView.setImageBitmap(bitmap);
			timeText.setVisibility(View.GONE);
		}
	}

	public void hide() {
		shown = false;
		imageView.setImageBitmap(null);
		handler.removeMessages(MSG_TICK);
		setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AppLogger.debug("test","ChatImagePreview onTouchEvent"+event.getAction());
		int action=event.getAction();
        if(action==MotionEvent.ACTION_CANCEL||action==MotionEvent.ACTION_UP){
        	return super.onTouchEvent(event);
        }
        return  true;
    }
}
