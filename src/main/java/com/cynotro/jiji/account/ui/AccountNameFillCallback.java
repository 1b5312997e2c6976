/*
 * Fills the registration screen's verification code field from an incoming SMS body, using the
 * code that SmsCodeParser extracts from it.
 */
package com.cynotro.jiji.account.ui;

import com.cynotro.jiji.account.api.SmsCodeParser;
import com.cynotro.jiji.account.api.SmsObserver.SmsListener;

// implement for the interface SmsListener to deal with the received sms
class AccountNameFillCallback implements SmsListener {

	final RegisterAccountActivity activity;
	
	AccountNameFillCallback(RegisterAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSmsReceived(String sender, String message) {
		
		String verifyCode = SmsCodeParser.extractCode(message);
		
		// A null code leaves whatever the user typed in place, and the sender is never examined.
		if ( null != verifyCode ) {
			this.activity.verifyCodeEdit.setText(verifyCode);
		}
		
	}

}
