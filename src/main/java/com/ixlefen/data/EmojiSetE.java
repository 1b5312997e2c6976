package com.ixlefen.data;

import com.cynotro.jiji.R;

/**
 * Emoji set E: food and things. Each item is one Unicode code point and its icon.
 */
public class EmojiSetE {
    public static final EmojiItem[] DATA = {
            EmojiItem.fromResource(R.drawable.emoji_1f34e, 0x1F34E),
            EmojiItem.fromResource(R.drawable.emoji_1f34a, 0x1F34A),
            EmojiItem.fromResource(R.drawable.emoji_1f34c, 0x1F34C),
            EmojiItem.fromResource(R.drawable.emoji_1f349, 0x1F349),
            EmojiItem.fromResource(R.drawable.emoji_1f347, 0x1F347),
            EmojiItem.fromResource(R.drawable.emoji_1f353, 0x1F353),
            EmojiItem.fromResource(R.drawable.emoji_1f352, 0x1F352),
            EmojiItem.fromResource(R.drawable.emoji_1f351, 0x1F351),
            EmojiItem.fromResource(R.drawable.emoji_1f35e, 0x1F35E),
            EmojiItem.fromResource(R.drawable.emoji_1f354, 0x1F354),
            EmojiItem.fromResource(R.drawable.emoji_1f35f, 0x1F35F),
            EmojiItem.fromResource(R.drawable.emoji_1f355, 0x1F355),
            EmojiItem.fromResource(R.drawable.emoji_1f35c, 0x1F35C),
            EmojiItem.fromResource(R.drawable.emoji_1f370, 0x1F370),
            EmojiItem.fromResource(R.drawable.emoji_1f382, 0x1F382),
            EmojiItem.fromResource(R.drawable.emoji_1f381, 0x1F381),
            EmojiItem.fromResource(R.drawable.emoji_1f388, 0x1F388),
            EmojiItem.fromResource(R.drawable.emoji_1f389, 0x1F389),
            EmojiItem.fromResource(R.drawable.emoji_1f3b5, 0x1F3B5),
            EmojiItem.fromResource(R.drawable.emoji_1f4f1, 0x1F4F1)
    };
}
