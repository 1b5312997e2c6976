/*
 * Runs the reset screen's once-a-second get-code countdown, sharing remainingSeconds with the
 * activity and posting each next tick to the activity's handler field.
 */
package com.cynotro.jiji.account.ui;

import android.os.Handler;
import android.os.Message;

import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;

class ResetPasswordCountDownHandler extends Handler {
	
	final ResetPasswordActivity activity;
	
	ResetPasswordCountDownHandler(ResetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// The value is decremented first, so from 60 the first tick shows 59. The tick that
		// reaches 0 makes the button clickable again and posts no further tick.
		activity.remainingSeconds--;
		
		if ( activity.remainingSeconds > 0 ) {
			
			activity.getVerifyCodeText.setClickable(false);
			activity.getVerifyCodeText.setTextColor(ResourceUtil.getColor(R.color.com_text_gray_0));
			activity.getVerifyCodeText.setText(String.format(ResourceUtil.getString2(R.string.account_get_verify_code_count_down_tips), activity.remainingSeconds));
			
			activity.handler.sendEmptyMessageDelayed(0, 1000);
			
		} else {
			
			activity.getVerifyCodeText.setClickable(true);
			activity.getVerifyCodeText.setTextColor(ResourceUtil.getColor(R.color.com_bg_green));
			activity.getVerifyCodeText.setText(ResourceUtil.getString2(R.string.account_get_verify_code));
			
		}
		
	}
}
