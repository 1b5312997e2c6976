/*
 * Drives the once-a-second countdown on the registration screen's get-code button. It shares
 * remainingSeconds with the activity and posts each next tick to the activity's countdownHandler
 * until the count runs out.
 */
package com.cynotro.jiji.account.ui;

import android.os.Handler;
import android.os.Message;

import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;

class RegisterCountDownHandler extends Handler {

	final RegisterAccountActivity activity;
	
	RegisterCountDownHandler(RegisterAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// The value is decremented before the check, so from 60 the first tick shows 59. The tick
		// that reaches 0 restores the button and posts nothing further, which stops the countdown.
		this.activity.remainingSeconds--;
		
		if ( this.activity.remainingSeconds > 0 ) {
			
			this.activity.getVerifyCodeText.setClickable(false);
			this.activity.getVerifyCodeText.setTextColor(ResourceUtil.getColor(R.color.com_text_gray_0));
			this.activity.getVerifyCodeText.setText(String.format(ResourceUtil.getString2(R.string.account_get_verify_code_count_down_tips), this.activity.remainingSeconds));
			
			this.activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
			
		} else {
			
			this.activity.getVerifyCodeText.setClickable(true);
			this.activity.getVerifyCodeText.setTextColor(ResourceUtil.getColor(R.color.com_bg_green));
			this.activity.getVerifyCodeText.setText(ResourceUtil.getString2(R.string.account_get_verify_code));
			
		}
		
	}
}
