package com.cynotro.jiji.account.ui;

import android.widget.EditText;
import android.widget.ImageView;

// the general class to bind a clear button to the EditText
public class ClearButtonBinder {
	
	public static void bindClearButton(EditText editText , ImageView clearButton) {
		
		// setOnFocusChangeListener replaces any focus listener already set on the field, while the
		// text watcher is added alongside any existing ones.
		editText.setOnFocusChangeListener(new ClearButtonFocusListener(editText,clearButton));
		
		editText.addTextChangedListener(new ClearButtonTextWatcher (clearButton , editText));
		
		clearButton.setOnClickListener(new ClearTextClickListener(editText));
		
	}
	
}
