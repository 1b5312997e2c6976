package com.ixlefen.data;

import com.cynotro.jiji.R;

/**
 * Emoji set F: hearts and symbols. Each item is one Unicode code point and its icon.
 */
public class EmojiSetF {
    public static final EmojiItem[] DATA = {
            EmojiItem.fromResource(R.drawable.emoji_1f494, 0x1F494),
            EmojiItem.fromResource(R.drawable.emoji_1f495, 0x1F495),
            EmojiItem.fromResource(R.drawable.emoji_1f496, 0x1F496),
            EmojiItem.fromResource(R.drawable.emoji_1f497, 0x1F497),
            EmojiItem.fromResource(R.drawable.emoji_1f498, 0x1F498),
            EmojiItem.fromResource(R.drawable.emoji_1f499, 0x1F499),
            EmojiItem.fromResource(R.drawable.emoji_1f49a, 0x1F49A),
            EmojiItem.fromResource(R.drawable.emoji_1f49b, 0x1F49B),
            EmojiItem.fromResource(R.drawable.emoji_1f49c, 0x1F49C),
            EmojiItem.fromResource(R.drawable.emoji_1f4a2, 0x1F4A2),
            EmojiItem.fromResource(R.drawable.emoji_1f4a4, 0x1F4A4),
            EmojiItem.fromResource(R.drawable.emoji_1f4a5, 0x1F4A5),
            EmojiItem.fromResource(R.drawable.emoji_1f4a6, 0x1F4A6),
            EmojiItem.fromResource(R.drawable.emoji_1f4af, 0x1F4AF),
            EmojiItem.fromResource(R.drawable.emoji_1f525, 0x1F525)
    };
}
