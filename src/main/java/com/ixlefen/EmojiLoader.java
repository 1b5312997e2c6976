/*
 * Builds a new LinkedList of every emoji by joining the static DATA arrays of five sets in the
 * fixed order D, C, B, E, F. That order becomes the order of the emojis on the panel pages. Each
 * call returns its own list.
 */
package com.ixlefen;

import android.content.Context;

import com.ixlefen.data.EmojiItem;
import com.ixlefen.data.EmojiSetB;
import com.ixlefen.data.EmojiSetC;
import com.ixlefen.data.EmojiSetD;
import com.ixlefen.data.EmojiSetE;
import com.ixlefen.data.EmojiSetF;

import java.util.LinkedList;
import java.util.List;

public class EmojiLoader {
	public static  List<EmojiItem> getAllEmojis(Context context) {
		List<EmojiItem> emojis = new LinkedList<EmojiItem>();
		
		for (EmojiItem emoji : EmojiSetD.DATA) {
			emojis.add(emoji);
		}
		
		for (EmojiItem emoji : EmojiSetC.DATA) {
			emojis.add(emoji);
		}
		
		for (EmojiItem emoji : EmojiSetB.DATA) {
			emojis.add(emoji);
		}
		
		for (EmojiItem emoji : EmojiSetE.DATA) {
			emojis.add(emoji);
		}
		
		for (EmojiItem emoji : EmojiSetF.DATA) {
			emojis.add(emoji);
		}
	
		return emojis;
	}
}
