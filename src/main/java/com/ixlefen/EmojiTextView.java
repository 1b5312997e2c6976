/*
 * A TextView that runs every setText call through EmojiUtils.replaceEmojis on a copy of the text,
 * so emojis are drawn at emojiSize. The size comes from the EmojiView styleable attribute, or else
 * from the text size.
 */
package com.ixlefen;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cynotro.jiji.R;

public class EmojiTextView extends TextView {
	private int emojiSize;

	public EmojiTextView(Context context) {
		super(context);
        initAttributes(null);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initAttributes(attrs);
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initAttributes(attrs);
	}

    private void initAttributes(AttributeSet attrs) {
        if (attrs == null) {
            emojiSize = (int) getTextSize();
        }else {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.EmojiView);
            emojiSize = (int) ta.getDimension(0, getTextSize());
            ta.recycle();
        }

        // The super constructor's call to this overridden setText ran while emojiSize was still 0.
        // Setting the current text again reruns the replacement at the real size.
        setText(getText());
    }

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null becomes empty. The builder copies the text, so spans are added to the copy and the
		// caller's text is left unchanged.
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text == null ? "" : text);
		EmojiUtils.replaceEmojis(this.getContext(), stringBuilder, this.emojiSize);
		super.setText(stringBuilder, type);
	}
	
	public void setEmojiSize(int size){
		// The new size applies only to text set after this call.
		this.emojiSize = size;
	}
}
