/*
 * An EditText that reruns EmojiUtils.replaceEmojis over its own editable text on every text
 * change. Emojis are drawn at emojiSize, taken from the first EmojiView styleable attribute, or
 * else from the text size.
 */
package com.ixlefen;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cynotro.jiji.R;

public class EmojiEditText extends EditText {
	private int emojiSize;

	public EmojiEditText(Context context) {
		super(context);
		// With no attributes, the emoji size is the current text size in pixels.
		emojiSize = (int) getTextSize();
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
        initAttributes(attrs);
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initAttributes(attrs);
	}

    private void initAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.EmojiView);
        emojiSize = (int) ta.getDimension(0, getTextSize());
        ta.recycle();
        // Setting the same text again fires onTextChanged, so text set before emojiSize was known
        // is reprocessed at the right size.
        setText(getText());
    }

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		// Works on the live Editable rather than the text argument, so spans land in the field
		// itself.
		EmojiUtils.replaceEmojis(getContext(), this.getText(), this.emojiSize);
	}
	
	public void setEmojiSize(int size){
		emojiSize = size;
	}
}
