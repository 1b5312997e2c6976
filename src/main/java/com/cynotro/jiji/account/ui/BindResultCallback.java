/*
 * Fills the activity's verification-code field from incoming SMS messages by passing each message
 * text to SmsCodeParser.
 */
package com.cynotro.jiji.account.ui;

import com.cynotro.jiji.account.api.SmsCodeParser;
import com.cynotro.jiji.account.api.SmsObserver;

class BindResultCallback implements SmsObserver.SmsListener {

	final OpenBindMobileActivity activity;

	BindResultCallback(OpenBindMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSmsReceived(String number, String message) {
		//判断短信的合法性，从中分离出verifycode
		String verifyCode = SmsCodeParser.extractCode(message);
		// A null result means no code was extracted, and the field keeps its current text.
		if (verifyCode != null) {
			activity.verifyCodeEdit.setText(verifyCode);
		}
	}

}
