package com.ixlefen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.ixlefen.data.EmojiItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the emojis of EmojiLoader as their icons inside text.
 */
public class EmojiUtils {

    private static Map<String, Integer> icons;

    /**
     * Puts an ImageSpan of size x size pixels over every known emoji in text that has no ImageSpan
     * yet, so calling it again on the same text adds nothing. size <= 0 keeps the icon's own size.
     */
    public static void replaceEmojis(Context context, Spannable text, int size) {
        if (context == null || text == null) {
            return;
        }
        Map<String, Integer> iconMap = getIcons(context);

        int length = text.length();
        int i = 0;
        while (i < length) {
            int codePoint = Character.codePointAt(text, i);
            int charCount = Character.charCount(codePoint);
            Integer icon = iconMap.get(new String(Character.toChars(codePoint)));
            if (icon != null && text.getSpans(i, i + charCount, ImageSpan.class).length == 0) {
                Drawable drawable = context.getResources().getDrawable(icon);
                if (size > 0) {
                    drawable.setBounds(0, 0, size, size);
                } else {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                text.setSpan(new ImageSpan(drawable), i, i + charCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += charCount;
        }
    }

    private static synchronized Map<String, Integer> getIcons(Context context) {
        if (icons == null) {
            Map<String, Integer> map = new HashMap<String, Integer>();
            for (EmojiItem item : EmojiLoader.getAllEmojis(context)) {
                map.put(item.getEmoji(), item.getIcon());
            }
            icons = map;
        }
        return icons;
    }
}
