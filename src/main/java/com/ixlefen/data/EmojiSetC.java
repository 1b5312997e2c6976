package com.ixlefen.data;

import com.cynotro.jiji.R;

/**
 * Emoji set C: hands and people. Each item is one Unicode code point and its icon.
 */
public class EmojiSetC {
    public static final EmojiItem[] DATA = {
            EmojiItem.fromResource(R.drawable.emoji_1f44d, 0x1F44D),
            EmojiItem.fromResource(R.drawable.emoji_1f44e, 0x1F44E),
            EmojiItem.fromResource(R.drawable.emoji_1f44c, 0x1F44C),
            EmojiItem.fromResource(R.drawable.emoji_1f44a, 0x1F44A),
            EmojiItem.fromResource(R.drawable.emoji_1f44b, 0x1F44B),
            EmojiItem.fromResource(R.drawable.emoji_1f44f, 0x1F44F),
            EmojiItem.fromResource(R.drawable.emoji_1f450, 0x1F450),
            EmojiItem.fromResource(R.drawable.emoji_1f64f, 0x1F64F),
            EmojiItem.fromResource(R.drawable.emoji_1f4aa, 0x1F4AA),
            EmojiItem.fromResource(R.drawable.emoji_1f446, 0x1F446),
            EmojiItem.fromResource(R.drawable.emoji_1f447, 0x1F447),
            EmojiItem.fromResource(R.drawable.emoji_1f448, 0x1F448),
            EmojiItem.fromResource(R.drawable.emoji_1f449, 0x1F449),
            EmojiItem.fromResource(R.drawable.emoji_1f466, 0x1F466),
            EmojiItem.fromResource(R.drawable.emoji_1f467, 0x1F467),
            EmojiItem.fromResource(R.drawable.emoji_1f468, 0x1F468),
            EmojiItem.fromResource(R.drawable.emoji_1f469, 0x1F469),
            EmojiItem.fromResource(R.drawable.emoji_1f474, 0x1F474),
            EmojiItem.fromResource(R.drawable.emoji_1f475, 0x1F475),
            EmojiItem.fromResource(R.drawable.emoji_1f476, 0x1F476)
    };
}
