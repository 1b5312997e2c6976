/*
 * Runs a once-per-second countdown on the activity's get-code text. While the count stays above
 * zero, the text is unclickable and gray, shows the count, and the handler posts itself again
 * after 1000 ms. When the count reaches zero or below, the green clickable label is restored.
 */
package com.cynotro.jiji.account.ui;

import android.os.Handler;
import android.os.Message;

import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;

class VerifyCodeCountdownHandler extends Handler {

	final OpenBindMobileActivity activity;

	VerifyCodeCountdownHandler(OpenBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The count is decremented before it is checked. A start value of 60 therefore shows 59
		// first, and the message that takes it to 0 ends the loop.
		activity.remainingSeconds--;
		if (activity.remainingSeconds > 0) {
			activity.getVerifyCodeText.setClickable(false);
			activity.getVerifyCodeText.setTextColor(ResourceUtil.getColor(R.color.com_text_gray_0));
			activity.getVerifyCodeText.setText(String.format(ResourceUtil.getString2(R.string.account_get_verify_code_count_down_tips), activity.remainingSeconds));
			activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			activity.getVerifyCodeText.setClickable(true);
			activity.getVerifyCodeText.setTextColor(ResourceUtil.getColor(R.color.com_bg_green));
			activity.getVerifyCodeText.setText(ResourceUtil.getString2(R.string.account_get_verify_code));
		}
	}

}
