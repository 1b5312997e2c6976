/*
 * Empties the bound EditText on click; with ClearButtonBinder's text watcher attached, the
 * now-empty field then hides its clear button.
 */
package com.cynotro.jiji.account.ui;

import android.view.View;
import android.widget.EditText;

// Clear text button listener
final class ClearTextClickListener implements View.OnClickListener {
	
	final EditText editText;
	
	ClearTextClickListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		
		this.editText.setText("");
		
	}
	
}
