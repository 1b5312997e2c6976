package com.ixlefen.data;

import com.cynotro.jiji.R;

/**
 * Emoji set B: animals and plants. Each item is one Unicode code point and its icon.
 */
public class EmojiSetB {
    public static final EmojiItem[] DATA = {
            EmojiItem.fromResource(R.drawable.emoji_1f436, 0x1F436),
            EmojiItem.fromResource(R.drawable.emoji_1f431, 0x1F431),
            EmojiItem.fromResource(R.drawable.emoji_1f42d, 0x1F42D),
            EmojiItem.fromResource(R.drawable.emoji_1f439, 0x1F439),
            EmojiItem.fromResource(R.drawable.emoji_1f430, 0x1F430),
            EmojiItem.fromResource(R.drawable.emoji_1f43b, 0x1F43B),
            EmojiItem.fromResource(R.drawable.emoji_1f43c, 0x1F43C),
            EmojiItem.fromResource(R.drawable.emoji_1f428, 0x1F428),
            EmojiItem.fromResource(R.drawable.emoji_1f42f, 0x1F42F),
            EmojiItem.fromResource(R.drawable.emoji_1f42e, 0x1F42E),
            EmojiItem.fromResource(R.drawable.emoji_1f437, 0x1F437),
            EmojiItem.fromResource(R.drawable.emoji_1f438, 0x1F438),
            EmojiItem.fromResource(R.drawable.emoji_1f435, 0x1F435),
            EmojiItem.fromResource(R.drawable.emoji_1f414, 0x1F414),
            EmojiItem.fromResource(R.drawable.emoji_1f427, 0x1F427),
            EmojiItem.fromResource(R.drawable.emoji_1f426, 0x1F426),
            EmojiItem.fromResource(R.drawable.emoji_1f41f, 0x1F41F),
            EmojiItem.fromResource(R.drawable.emoji_1f338, 0x1F338),
            EmojiItem.fromResource(R.drawable.emoji_1f339, 0x1F339),
            EmojiItem.fromResource(R.drawable.emoji_1f33b, 0x1F33B)
    };
}
